/*
 * Base of chat rows that keep the bound message and the ChatController. touchListener records the
 * touched view, lets onTouch feed the gesture detector, and calls onRelease when the finger lifts
 * or the gesture is cancelled. On a long press, onLongClick may claim it. Otherwise showMenu
 * builds a popup from createMenu and prepareMenu and routes taps to onMenuItemClick.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.jimui.widget.HorizontalPopupMenu;

/**
 * A chat row. Views that take touchListener report presses (onTouch, onRelease); a long press
 * runs onLongClick, or, when that does not take it, opens the row's menu (createMenu,
 * prepareMenu, onMenuItemClick).
 */
public abstract class BaseMessageViewHolder<T extends ChatMessage> extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    protected final Context context;
    protected final ChatController controller;
    protected T message;
    protected final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Saved first, because the long-press callback gets no view and needs one to anchor
            // the menu.
            pressedView = v;
            // A subclass that overrides onTouch without calling super keeps the detector from
            // seeing events, and then no long press is reported.
            boolean handled = BaseMessageViewHolder.this.onTouch(v, event);
            int action = event.getActionMasked();
            // ACTION_CANCEL counts too, so a press taken over by a scrolling parent still ends
            // with onRelease.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onRelease(v);
            }
            return handled;
        }
    };
    private final GestureDetector gestureDetector;
    private View pressedView;

    protected BaseMessageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Expects the row's context to provide the chat controller under
        // ChatController.CLASS_NAME.
        controller = (ChatController) context.getSystemService(ChatController.CLASS_NAME);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A subclass that returns true from onLongClick stops the menu from opening.
                if (!onLongClick()) {
                    showMenu(pressedView);
                }
            }
        });
    }

    public void bind(T message) {
        this.message = message;
    }

    /** A partial rebind with the changed fields (MessageListResult.PayloadKeys). */
    public void bindWithExtras(T message, Bundle payloads) {
        // The base ignores the payload; subclasses read the changed fields from it.
        this.message = message;
    }

    protected boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returns false so the view keeps its own touch handling, such as clicks.
        return false;
    }

    protected void onRelease(View v) {
    }

    /** True when the long press was handled and no menu should open. */
    protected boolean onLongClick() {
        return false;
    }

    protected void createMenu(MenuInflater inflater, Menu menu) {
    }

    protected void prepareMenu(@Nullable View targetView, Menu menu) {
    }

    protected void onMenuItemClick(View targetView, MenuItem item) {
    }

    /**
     * Built anew on every long press. createMenu fills the menu, then prepareMenu may adjust it
     * for the pressed view. Nothing shows when buildPopup returns false.
     */
    void showMenu(final View targetView) {
        HorizontalPopupMenu popup = new HorizontalPopupMenu(context);
        createMenu(popup.getMenuInflater(), popup.getMenu());
        prepareMenu(targetView, popup.getMenu());
        if (popup.buildPopup()) {
            popup.show(targetView, Gravity.TOP, new HorizontalPopupMenu.ItemClickListener() {
                @Override
                public void onItemClick(MenuItem menuItem) {
                    // targetView is final, so the click callback reports the same view the menu
                    // opened on.
                    onMenuItemClick(targetView, menuItem);
                }
            }, null);
        }
    }
}
