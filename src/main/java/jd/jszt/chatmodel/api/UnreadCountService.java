/*
 * Counts are keyed by the sender id, and removeCount drops that sender's entry.
 */
package jd.jszt.chatmodel.api;

/**
 * Unread counts kept per sender.
 */
public interface UnreadCountService {

    int getCount(String from);

    void setCount(String from, int count);

    void removeCount(String from);
}
