package jd.jszt.chatmodel.common;

/**
 * A stored message type joins the main type (1 text, 2 image, ..., 10 revoked, 1009 evaluation,
 * 10000 system) with the direction (1 sent by this user, 2 received): direction * 100000 + main.
 */
public final class MessageTypeUtil {
    private static final int DIRECTION = 100000;

    private MessageTypeUtil() {
    }

    public static int compose(int mainType, int direction) {
        return direction * DIRECTION + mainType;
    }

    public static int getMainType(int type) {
        return type % DIRECTION;
    }

    public static boolean isOutgoing(int type) {
        return type / DIRECTION == 1;
    }
}
