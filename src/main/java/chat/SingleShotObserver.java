package chat;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Wraps the delegate so that each pending event is delivered at most once.
 */
final class SingleShotObserver implements Observer {
    final MutableLiveEvent owner;
    final Observer delegate;

    SingleShotObserver(MutableLiveEvent owner, Observer delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onChanged(@Nullable Object value) {
        // Only deliver if pending flag was true and is now atomically cleared
        if (this.owner.pending.compareAndSet(true, false)) {
            // With several wrappers on the same owner, only the first one to clear the flag
            // delivers the value.
            this.delegate.onChanged(value);
        }
    }
}
