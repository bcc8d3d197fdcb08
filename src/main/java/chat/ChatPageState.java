package chat;

import java.util.Collections;
import java.util.List;

import jd.jszt.chatmodel.data.CardContent;

public final class ChatPageState {

    public final long sessionId;
    public final int unreadCount;
    public final boolean hasMore;
    public final List<CardContent.CardContentDetail> messages;
    public final boolean complete;

    ChatPageState(long sessionId, int unreadCount, boolean hasMore, List<CardContent.CardContentDetail> messages, boolean complete) {
        this.sessionId = sessionId;
        this.unreadCount = unreadCount;
        this.hasMore = hasMore;
        // This is a read-only view over the caller's list, so later changes to that list still
        // show through. A null list stays null.
        this.messages = messages != null ? Collections.unmodifiableList(messages) : null;
        this.complete = complete;
    }

    private ChatPageState(ChatPageState ChatPageState, boolean hasMore) {
        this.sessionId = ChatPageState.sessionId;
        this.unreadCount = ChatPageState.unreadCount;
        this.hasMore = hasMore;
        this.messages = ChatPageState.messages;
        this.complete = ChatPageState.complete;
    }

    /**
     * Changes hasMore only. The new state shares the same messages view and keeps every other
     * field.
     */
    final ChatPageState withHasMore(boolean hasMore) {
        return new ChatPageState(this, hasMore);
    }
}
