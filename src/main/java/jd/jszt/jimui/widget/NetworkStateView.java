/*
 * Inflates jim_view_network into itself and keeps its message TextView. show sets the text from a
 * string resource and makes the bar visible. The click listener gets this view so it can hide the
 * bar again.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jd.jszt.cservice.thlib.R;

/**
 * The bar under the toolbar that tells why the chat is not connected; a tap hides it.
 */
public final class NetworkStateView extends FrameLayout {
    private final TextView text;

    public NetworkStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jim_view_network, this, true);
        text = findViewById(R.id.message);
        setOnClickListener(new HideOnClickListener(this));
    }

    public void show(int textRes) {
        // Each call replaces the previous text, so only the latest reason is shown.
        text.setText(textRes);
        setVisibility(VISIBLE);
    }
}
