/*
 * Defers one dispatchRefresh call on the owning list and passes its stored flag through unchanged.
 */
package chat;

final class RefreshRunnable implements Runnable {
    final MessageListLiveData owner;
    final boolean forceRefresh;

    RefreshRunnable(MessageListLiveData owner, boolean forceRefresh) {
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        owner.dispatchRefresh(this.forceRefresh);
    }
}
