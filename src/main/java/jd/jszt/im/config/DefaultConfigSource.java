/*
 * Resolves colour and drawable ids against the context it was built with, through ContextCompat,
 * so callers need no API-level checks.
 */
package jd.jszt.im.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The default theme's values: this bundle's own colour and drawable resources.
 */
public final class DefaultConfigSource {
    private final Context context;

    public DefaultConfigSource(Context context) {
        this.context = context;
    }

    public int getColor(int resId) {
        // An unknown id throws Resources.NotFoundException.
        return ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
