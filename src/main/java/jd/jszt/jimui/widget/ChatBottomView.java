/*
 * The constructor builds the input bar from its layout, and initViews then wires the listeners;
 * initViews must run before the bar is used. Text changes drive the send button state and the
 * typing callback. The emoji and plus buttons go through togglePanel, and every panel open or
 * close goes through changePanel, so LayoutListener hears both ends of the change. The panel
 * height comes from the saved keyboard height and is applied again on page start and when the
 * navigation bar leaves its minimal form.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimsmiley.widget.SmileyView;
import jd.jszt.jimui.util.LengthInputFilter;
import jd.jszt.jimui.widget.toolview.ToolView;

/**
 * The chat page's input bar: the text input and send button, and below them one panel at a
 * time, the emoji panel or the tool panel, as tall as the soft keyboard last was.
 */
public final class ChatBottomView extends LinearLayout {
    /**
     * Passed to LengthInputFilter as the limit on the input's text.
     */
    private static final int MAX_INPUT_LENGTH = 1000;

    private final EditText input;
    private final View sendButton;
    private final View panel;
    private final SmileyView smileyView;
    private final ToolView toolView;
    private LayoutListener layoutListener;
    private ActionListener actionListener;
    private int visibleBottom;
    private boolean navigationBarMin;

    public ChatBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates with this view as parent, so the layout's children become children of the bar
        // and the findViewById calls below can reach them.
        inflate(context, R.layout.jim_ui_chat_bottom_bar, this);
        input = findViewById(R.id.editTextMiddle);
        sendButton = findViewById(R.id.sendRight);
        panel = findViewById(R.id.panel_content);
        smileyView = findViewById(R.id.smily_view);
        toolView = findViewById(R.id.tool_view);
    }

    public void initViews() {
        // Replaces any filters set in the layout with the single length filter.
        input.setFilters(new InputFilter[]{new LengthInputFilter(getContext(), MAX_INPUT_LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so input of only spaces leaves send disabled.
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                // Fires on every change that leaves text behind, including setInputText with
                // non-empty text, not only on keystrokes; emptying the input does not fire it.
                if (actionListener != null && s.length() > 0) {
                    actionListener.onExtraClick();
                }
            }
        });
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input closes any open panel.
                hidePanel();
            }
        });
        // Disabled until afterTextChanged sees non-blank text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPending();
            }
        });
        smileyView.bindEditText(input);
        findViewById(R.id.smileyRight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(smileyView, toolView);
            }
        });
        findViewById(R.id.plusActionRight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(toolView, smileyView);
            }
        });
        // Applies any saved keyboard height right away.
        onSoftInputHeightChanged();
    }

    public void setTheme(ThemeConfig theme) {
        smileyView.setTheme(theme);
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The panel takes the keyboard's last height (the "jd_im_ui_sp" preference). */
    public void onSoftInputHeightChanged() {
        int height = PreferenceUtils.getInt(getContext(), "jd_im_ui_sp", "softInputHeight", 0);
        // 0 means no height has been saved yet, and the panel keeps its layout height.
        if (height > 0) {
            panel.getLayoutParams().height = height;
            panel.requestLayout();
        }
    }

    /** The keyboard went down: the bar keeps its panel as it is. */
    public void onSoftInputHidden() {
        input.clearFocus();
    }

    public void onPageStart() {
        onSoftInputHeightChanged();
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public void setInputText(String text) {
        input.setText(text);
        // Moves the cursor to the end of the new text.
        input.setSelection(input.getText().length());
    }

    /** The text in the input, waiting to be sent. */
    public String getPendingText() {
        return getInputText();
    }

    /** Sends the input's text, unless blank, and empties the input. */
    public void sendPending() {
        String text = getInputText();
        // Blank means empty after trimming, but the text is sent untrimmed: " hi " goes out as "
        // hi ".
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The input is cleared before the callbacks run, which disables send through
        // afterTextChanged; with no listener set, the text is still cleared and goes nowhere.
        input.setText("");
        if (actionListener != null) {
            actionListener.onSendText(text);
            actionListener.onSendClick();
        }
    }

    public boolean isPanelShowing() {
        return panel.getVisibility() == VISIBLE;
    }

    public void hidePanel() {
        if (isPanelShowing()) {
            changePanel(GONE);
        }
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public int getVisibleBottom() {
        return visibleBottom;
    }

    public void setVisibleBottom(int visibleBottom) {
        this.visibleBottom = visibleBottom;
    }

    /** Whether the system navigation bar is in its minimal form; the panel then keeps its height. */
    public void setNavigationBarMin(boolean navigationBarMin) {
        this.navigationBarMin = navigationBarMin;
        // The saved height is applied again only when leaving the minimal form; turning the
        // minimal form on keeps the current height.
        if (!navigationBarMin) {
            onSoftInputHeightChanged();
        }
    }

    public void updateItems(List<ToolItem> items) {
        toolView.setItems(items);
    }

    /** Shows the given panel content, or closes the panel when it already shows it. */
    private void togglePanel(View show, View hide) {
        // Example: with the emoji panel open, tapping emoji again closes it; tapping plus instead
        // swaps the content to tools while the panel stays open, with no LayoutListener calls.
        if (isPanelShowing() && show.getVisibility() == VISIBLE) {
            changePanel(GONE);
            return;
        }
        // Hides the keyboard before showing the panel.
        hideSoftInput();
        show.setVisibility(VISIBLE);
        hide.setVisibility(GONE);
        if (!isPanelShowing()) {
            changePanel(VISIBLE);
        }
    }

    /**
     * Every panel visibility change goes through here; with no LayoutListener set, it only changes
     * the visibility.
     */
    private void changePanel(int visibility) {
        if (layoutListener != null) {
            layoutListener.onPanelChangeStart();
        }
        panel.setVisibility(visibility);
        if (layoutListener != null) {
            layoutListener.onPanelChangeEnd();
        }
    }

    /** Told around a panel change, so the chat list can keep its height meanwhile. */
    public interface LayoutListener {
        void onPanelChangeStart();

        void onPanelChangeEnd();
    }

    public interface ActionListener {
        /** After a send: the list goes back to its newest message. */
        void onSendClick();

        void onSendText(String content);

        /** The user typed. */
        void onExtraClick();
    }
}
