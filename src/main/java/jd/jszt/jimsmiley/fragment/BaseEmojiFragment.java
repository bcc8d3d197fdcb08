/*
 * Keeps one inflated view per fragment instance and runs view setup at most once. onCreateView
 * inflates through createView only while no view is cached and otherwise returns the cached one.
 * onViewCreated calls initViews only on its first call, so subclasses bind widgets and observers a
 * single time even when the view is shown again.
 */
package jd.jszt.jimsmiley.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

abstract class BaseEmojiFragment extends Fragment {

    private View rootView;
    private boolean initialized;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container);
        }
        return rootView;
    }

    @NonNull
    protected abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            initViews(view);
        }
    }

    protected abstract void initViews(@NonNull View view);

}
