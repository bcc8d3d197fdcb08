/*
 * Shows a horizontally scrolling row of quick-entry items built from QuickEntry data and turns
 * taps into ChatController calls. setEntries inflates one item per entry, tags it with that entry
 * and sets this view as its click listener. onClick reads the tag back and picks a call from the
 * entry's action. The theme from setTheme is applied only while items are built, so it must be set
 * before setEntries to affect them.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.List;

import jd.jszt.chatmodel.http.model.QuickEntryConfig.QuickEntry;
import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeAware;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.im.theme.ThemeStyle;
import jd.jszt.jimui.activity.ChatController;

public class QuickEntryView extends HorizontalScrollView implements View.OnClickListener, ThemeAware {

    private final LinearLayout container;
    private ThemeStyle themeStyle;
    private final ChatController entryService;

    public QuickEntryView(Context context) {
        this(context, null);
    }

    public QuickEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scroll bar is hidden, and the row is moved by swiping.
        setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.jim_ui_divider_transparent_8dp));
        // A transparent 8 dp divider at the start, between items and at the end spaces the items
        // evenly.
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int margin = DensityUtil.dp2px(context, 8f);
        container.setPadding(0, margin, 0, margin);
        // Wrap-content width lets the row grow wider than the screen, so the scroll view can
        // scroll it.
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The context must return a ChatController from getSystemService for this name, or the
        // cast fails.
        entryService = (ChatController) context.getSystemService(ChatController.CLASS_NAME);
    }


    @Override
    public final void setTheme(ThemeConfig themeConfig) {
        themeStyle = themeConfig.getStyle();
    }

    public final void setEntries(List<QuickEntry> entries) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Old items are removed first, so each call replaces the row instead of appending to it.
        container.removeAllViews();
        for (QuickEntry entry : entries) {
            View entryView = inflater.inflate(R.layout.jim_ui_quick_entry_item, container, false);
            entryView.setTag(entry);
            ImageView dotView = (ImageView) entryView.findViewById(R.id.dot);
            // The dot shows only for entries of type 1.
            dotView.setVisibility(1 == entry.type ? VISIBLE : GONE);
            TextView labelView = (TextView) entryView.findViewById(R.id.label);
            labelView.setText(entry.label);
            // Without a theme, the item keeps the styling from its layout.
            if (themeStyle != null) {
                ViewCompat.setBackground(entryView, themeStyle.getBackground());
                labelView.setTextColor(themeStyle.getTextColor());
                labelView.setTextSize(14f);
            }

            entryView.setOnClickListener(this);

            container.addView(entryView);
        }
    }

    /**
     * Builds one item the same way the loop in setEntries does and returns it unattached.
     */
    private View createEntryView(LayoutInflater inflater, ViewGroup parent, QuickEntry entry) {
        View view = inflater.inflate(R.layout.jim_ui_quick_entry_item, parent, false);
        view.setTag(entry);
        ImageView dotView = (ImageView) view.findViewById(R.id.dot);
        dotView.setVisibility(1 == entry.type ? VISIBLE : GONE);
        TextView labelView = (TextView) view.findViewById(R.id.label);
        labelView.setText(entry.label);
        if (themeStyle != null) {
            ViewCompat.setBackground(view, themeStyle.getBackground());
            labelView.setTextColor(themeStyle.getTextColor());
            labelView.setTextSize(14f);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag set when the item was built carries the entry back here.
        QuickEntry entry = (QuickEntry) v.getTag();
        final String target = entry.target;
        final int action = entry.action;
        // Action 1 opens target as a web page, 2 sends it as text and 3 shows the evaluation. Any
        // other action sends target only when it is non-empty, so an unknown action with no target
        // does nothing.
        if (1 == action) {
            entryService.openWebPage(target);
        } else if (2 == action) {
            entryService.sendText(target);
        } else if (3 == action) {
            entryService.showEvaluation();
        } else {
            if (!TextUtils.isEmpty(target)) {
                entryService.sendText(target);
            }
        }
    }
}
