/*
 * Base of rows for messages this user sent. Each holder wraps the ChatController in a Presenter,
 * which subclasses call for menus, resends and card reloads. touchListener feeds every touch on a
 * registered view into one gesture detector and remembers that view. On a long press, onLongClick
 * may take it; otherwise the presenter's recall menu opens at that view. A click on the
 * failed-send button resends the bound message.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.jimui.widget.HorizontalPopupMenu;

/**
 * A row of a message this user sent. A long press on a view that takes touchListener runs
 * onLongClick, or else opens the message menu (recall); the failed-send button sends the message
 * again.
 */
public abstract class BaseRightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final Context context;
    protected final Presenter presenter;
    protected final View contentLayout;
    protected ChatMessage item;
    protected final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Saved so the long-press callback can anchor the menu on the view that was pressed.
            pressedView = v;
            gestureDetector.onTouchEvent(event);
            // Returning false lets the view keep its own handling, such as link taps in text.
            return false;
        }
    };
    private final GestureDetector gestureDetector;
    private View pressedView;

    protected BaseRightViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Each holder gets its own Presenter over the controller that the row's context provides
        // under ChatController.CLASS_NAME.
        presenter = new Presenter((ChatController) context.getSystemService(ChatController.CLASS_NAME));
        // The bubble area; the menu falls back to it when no anchor is given.
        contentLayout = itemView.findViewById(R.id.chat_message_content_right_ll);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // pressedView is set by touchListener before the detector it feeds can report a
                // long press.
                if (!onLongClick()) {
                    presenter.showMessageMenu(pressedView, item);
                }
            }
        });
    }

    public void bind(ChatMessage message) {
        item = message;
    }

    /** A partial rebind with the changed fields (MessageListResult.PayloadKeys). */
    public void bindPayload(ChatMessage message, Bundle payload) {
        // The base only stores the message; subclasses that show send state override this to
        // redraw.
        item = message;
    }

    @Override
    public void onClick(View v) {
        // Only the send-fail button acts here; clicks on any other view are ignored unless a
        // subclass overrides onClick.
        if (v.getId() == R.id.chat_message_right_send_fail_iv) {
            presenter.controller.resendMessage(item);
        }
    }

    /** True when the long press was handled and no menu should open. */
    protected boolean onLongClick() {
        return false;
    }

    /** What the rows ask of the chat screen. */
    protected final class Presenter {
        final ChatController controller;

        Presenter(ChatController controller) {
            this.controller = controller;
        }

        ThemeConfig getUiConfig() {
            // Read from the controller on every call, not cached.
            return controller.getThemeConfig();
        }

        /** The recall menu at the row's content. */
        void showMessageMenu(ChatMessage message) {
            // Anchors on contentLayout for callers that have no pressed view.
            showMessageMenu(contentLayout, message);
        }

        void showMessageMenu(View anchor, final ChatMessage message) {
            HorizontalPopupMenu popup = new HorizontalPopupMenu(context);
            popup.getMenuInflater().inflate(R.menu.jim_ui_right_msg_menu_base, popup.getMenu());
            if (popup.buildPopup()) {
                // A null anchor falls back to contentLayout.
                popup.show(anchor != null ? anchor : contentLayout, Gravity.TOP, new HorizontalPopupMenu.ItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem menuItem) {
                        // Only the recall item id is acted on; any other id does nothing.
                        if (menuItem.getItemId() == R.id.jim_msg_action_revoke) {
                            controller.revokeMessage(message);
                        }
                    }
                }, null);
            }
        }

        /** Fetches a card's content again. */
        void reloadCard(String msgId, String portalType, long portalId, String portalParams) {
            // Passes the card's portal fields through unchanged.
            controller.reloadCard(msgId, portalType, portalId, portalParams);
        }
    }
}
