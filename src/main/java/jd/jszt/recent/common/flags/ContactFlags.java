/*
 * Bit masks over a session's opt int, and a test for the mute bit.
 */
package jd.jszt.recent.common.flags;

/**
 * Bits of a session's opt column.
 */
public final class ContactFlags {
    /** A muted session: it rings no notification and its unread count is left out of the total. */
    public static final int OPT_IGNORE_UNREAD = 1;

    private ContactFlags() {
    }

    public static boolean isDoNotDisturb(int opt) {
        // Example: opt 3 gives true and opt 2 gives false.
        return (opt & OPT_IGNORE_UNREAD) != 0;
    }
}
