/*
 * Wraps an AppCompat Toolbar inflated from jim_ui_toolbar_base and drives it from outside.
 * applyTheme colours it, setTitle and setSubtitleText fill its text, and setActions turns each
 * ToolbarActionHolder into either an overflow menu entry or an end-aligned ImageButton whose image
 * loads through two callbacks. The click listeners and image callbacks all receive this view, so
 * they can reach the hosting screen through getSessionInfo.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.im.theme.ThemeConfig;

/**
 * The screens' toolbar: back navigation, title and subtitle, and the host's actions (an icon
 * button each, or a menu entry when an action has no icon).
 */
public final class IMBaseToolbar extends FrameLayout {
    private final Toolbar toolbar;

    public IMBaseToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated layout a child of this FrameLayout, so the
        // findViewById on the next line finds the toolbar and the field is set once construction
        // ends.
        LayoutInflater.from(context).inflate(R.layout.jim_ui_toolbar_base, this, true);
        toolbar = findViewById(R.id.toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void applyTheme(ThemeConfig theme) {
        ViewCompat.setBackground(this, theme.getBackground());
        toolbar.setTitleTextColor(theme.getTextColor());
        toolbar.setSubtitleTextColor(theme.getTextColor());
        // A light status bar gets the dark back arrow and any other theme gets the light one.
        toolbar.setNavigationIcon(theme.isLightStatusBar() ? R.drawable.jim_theme_back_dark : R.drawable.jim_theme_back_light);
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setSubtitleText(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    /**
     * Actions are appended, not replaced, so a second call adds a second set of menu items and
     * buttons.
     */
    public void setActions(ToolbarActionHolder... actionHolders) {
        for (ToolbarActionHolder holder : actionHolders) {
            // An action with no icon cannot be drawn as a button, so it goes into the toolbar's
            // overflow menu under its title and the loop moves on.
            if (holder.icon == null) {
                MenuItem item = toolbar.getMenu().add(holder.title);
                item.setOnMenuItemClickListener(new MenuItemClickListener(this, holder));
                continue;
            }
            // attachToRoot false, because the button is added below with its own
            // Toolbar.LayoutParams and gravity END, so buttons line up on the right in array
            // order.
            ImageButton button = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.jim_ui_toolbar_action, toolbar, false);
            // The title becomes the content description, which gives an icon-only button readable
            // text for accessibility services.
            button.setContentDescription(holder.title);
            // The icon is handed both a string callback and a resource callback, and either one
            // puts the loaded image on this button.
            holder.icon.load(new ToolbarStringImageCallback(this, button), new ToolbarResourceImageCallback(this, button));
            button.setOnClickListener(new ToolbarClickListener(this, holder));
            toolbar.addView(button, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
        }
    }

    /** The screen as chat host, or null when it is not one. */
    @Nullable
    public static ChatHost getSessionInfo(IMBaseToolbar toolbar) {
        Context context = toolbar.getContext();
        // A context that wraps the screen rather than being the ChatHost itself fails the
        // instanceof test and gives null.
        return context instanceof ChatHost ? (ChatHost) context : null;
    }
}
