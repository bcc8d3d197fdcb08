/*
 * Declares an empty package-private final utility class with no members.
 */
package jd.jszt.chatmodel.message;

final class ChatMessageUtil {
}
