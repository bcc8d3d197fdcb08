/*
 * Packs the direction into the stored type by adding 100000 for received messages. It splits the
 * type back apart with % and <.
 */
package jd.jszt.chatmodel.common;

/**
 * A stored message type joins the main type (1 text, 2 image, ..., 10 revoked, 1009 evaluation,
 * 10000 system) with the direction (1 sent by this user, 2 received): a sent message stores its
 * main type as it is, a received one INCOMING + main type.
 */
public final class MessageTypeUtil {
    /**
     * Main types must stay below 100000, or getMainType and isOutgoing would misread them.
     */
    private static final int INCOMING = 100000;

    private MessageTypeUtil() {
    }

    /**
     * Any direction other than 2 counts as sent. For example, compose(2, 2) gives 100002 and
     * compose(2, 1) gives 2.
     */
    public static int compose(int mainType, int direction) {
        return direction == 2 ? INCOMING + mainType : mainType;
    }

    public static int getMainType(int type) {
        // For example, 100001 % 100000 gives 1, and a sent 10000 stays 10000.
        return type % INCOMING;
    }

    public static boolean isOutgoing(int type) {
        // For example, 100002 is not outgoing, while 1009 is.
        return type < INCOMING;
    }

    /** A stored message's type; the chat list's own rows (time divider, typing) have none. */
    public static boolean isSupported(int type) {
        return type != 0;
    }

    /**
     * Only text can be translated; every other main type is left out of the read-state rules.
     */
    public static boolean isIgnored(int type) {
        // For example, 100001 has main type 1, so it is not ignored, while 2 is ignored.
        return getMainType(type) != 1;
    }

    /** A server state saying the peer has read the message. */
    public static boolean isCategoryOne(int state) {
        return state == 7;
    }

    /** A server state saying the message was delivered and is not read yet. */
    public static boolean isCategoryTwo(int state) {
        return state == 4;
    }

    /** A server state saying this user has already read the message on another device. */
    public static boolean isCategoryThree(int state) {
        return state == 7;
    }
}
