/*
 * Declares only an empty, package-private final class with no members.
 */
package jd.jszt.chatmodel.notify;

final class Placeholder{}
