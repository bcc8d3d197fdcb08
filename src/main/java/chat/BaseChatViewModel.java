/*
 * Holds one Context, fixed at construction, which subclasses read through the final getAppContext.
 */
package chat;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

/**
 * Base ViewModel that keeps a Context.
 */
public class BaseChatViewModel extends ViewModel {

    /**
     * This Context lives as long as the ViewModel, so passing an activity Context here would keep
     * that screen alive past its end.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context appContext;

    public BaseChatViewModel(@NonNull Context appContext) {
        this.appContext = appContext;
    }

    public final Context getAppContext() {
        return appContext;
    }
}
