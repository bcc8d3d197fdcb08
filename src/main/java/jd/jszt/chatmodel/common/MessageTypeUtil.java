package jd.jszt.chatmodel.common;

/**
 * A stored message type joins the main type (1 text, 2 image, ..., 10 revoked, 1009 evaluation,
 * 10000 system) with the direction (1 sent by this user, 2 received): a sent message stores its
 * main type as it is, a received one INCOMING + main type.
 */
public final class MessageTypeUtil {
    private static final int INCOMING = 100000;

    private MessageTypeUtil() {
    }

    public static int compose(int mainType, int direction) {
        return direction == 2 ? INCOMING + mainType : mainType;
    }

    public static int getMainType(int type) {
        return type % INCOMING;
    }

    public static boolean isOutgoing(int type) {
        return type < INCOMING;
    }
}
