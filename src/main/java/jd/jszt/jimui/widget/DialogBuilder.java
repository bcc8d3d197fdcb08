/*
 * Collects string resource ids and click listeners through chained setters; build then turns the
 * ids into text and hands everything to DialogFactory.createTwoButtonDialog.
 */
package jd.jszt.jimui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import jd.jszt.jimui.util.DialogFactory;

/**
 * Builds the two-button message dialog.
 */
public final class DialogBuilder {
    private final Context context;
    /**
     * A resource id that stays 0 until set. build resolves each id with getString, which throws
     * for 0, so the message and both button texts must be set first.
     */
    private int message;
    private int negativeText;
    private View.OnClickListener negativeListener;
    private int positiveText;
    private View.OnClickListener positiveListener;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setMessage(int message) {
        this.message = message;
        return this;
    }

    /** The message dialog has no title row. */
    public DialogBuilder hideTitle() {
        return this;
    }

    public DialogBuilder setNegativeButton(int text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public Dialog build() {
        // Each call makes a new dialog from the current fields, so one builder can build again.
        return DialogFactory.createTwoButtonDialog(context, context.getString(message),
                context.getString(positiveText), positiveListener,
                context.getString(negativeText), negativeListener);
    }
}
