/*
 * Immutable snapshot of one page of card content: the request that produced it, the page number, a
 * loading flag, the items and whether more pages follow.
 */
package chat;

import java.util.Collections;
import java.util.List;

import jd.jszt.chatmodel.data.CardContent;

public final class ChatPageState {

    public final long requestId;
    public final int page;
    public final boolean loading;
    public final List<CardContent.CardContentDetail> messages;
    public final boolean hasMore;

    ChatPageState(long requestId, int page, boolean loading, List<CardContent.CardContentDetail> messages, boolean hasMore) {
        this.requestId = requestId;
        this.page = page;
        this.loading = loading;
        // The list is wrapped, not copied, so later edits to the caller's list still show through
        // this read-only view; a null list stays null.
        this.messages = messages != null ? Collections.unmodifiableList(messages) : null;
        this.hasMore = hasMore;
    }

    /**
     * Reuses the already-wrapped list instead of wrapping it a second time.
     */
    private ChatPageState(ChatPageState ChatPageState, boolean loading) {
        this.requestId = ChatPageState.requestId;
        this.page = ChatPageState.page;
        this.loading = loading;
        this.messages = ChatPageState.messages;
        this.hasMore = ChatPageState.hasMore;
    }

    /**
     * Changes loading only. The new state shares the same messages view and keeps every other
     * field.
     */
    final ChatPageState withLoading(boolean loading) {
        return new ChatPageState(this, loading);
    }
}
