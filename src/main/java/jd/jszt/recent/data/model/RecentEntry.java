/*
 * Plain holder with public fields and no behavior; callers read and set the fields directly.
 */
package jd.jszt.recent.data.model;

/**
 * A row of the recent table: one session of the session list.
 */
public class RecentEntry {
    public long id;
    public String sessionId;
    public String tPin;
    public String tApp;
    public int type;
    public String name;
    public String avatar;
    public String msgId;
    public String draft;
    public long mid;
    public long maxReadMid;
    public long lastMid;
    public long timestamp;
    public long sortTimestamp;
    public int opt;
    /**
     * After one incoming agent text in a fresh session, MessagingTest finds 1 here, with msgId and
     * content holding that message.
     */
    public int unreadCount;
    public String content;
    public int state;
    public int mediaState;
    public String venderId;
    public String reserve1;
    public String reserve2;
    public int reserve3;
}
