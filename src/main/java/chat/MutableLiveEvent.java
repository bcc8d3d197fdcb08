/*
 * Marks each setValue as pending and wraps every observer passed to observe in a
 * SingleShotObserver that receives this object, so all the wrappers share one flag.
 */
package chat;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for an event: each value set is delivered once, to the first observer that takes it.
 */
public class MutableLiveEvent<T> extends MutableLiveData<T> {
    final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, new SingleShotObserver(this, observer));
    }

    @Override
    public void setValue(T value) {
        // The flag is set before super.setValue because LiveData dispatches to active observers
        // inside that call; postValue also ends up here.
        pending.set(true);
        super.setValue(value);
    }
}
