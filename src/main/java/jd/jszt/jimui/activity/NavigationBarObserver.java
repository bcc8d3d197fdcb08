/*
 * Content observer that, on each change it is told about, reads the navigationbar_is_min setting
 * and tells the chat bottom view whether the navigation bar is minimized. The handler passed to
 * the constructor decides the thread on which onChange runs.
 */
package jd.jszt.jimui.activity;

import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import jd.jszt.common.log.Logger;

final class NavigationBarObserver extends ContentObserver {
    final ActivityChatting chatting;

    NavigationBarObserver(ActivityChatting chatting, Handler handler) {
        super(handler);
        this.chatting = chatting;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            // Changes that arrive after the activity is destroyed are ignored.
            if (chatting.isActivityDestroyed()) {
                return;
            }

            int isMin = 0;
            // Before Lollipop the value is read from Settings.System, and from Lollipop on from
            // Settings.Global; a missing key reads as 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                isMin = Settings.System.getInt(chatting.getContentResolver(),
                    "navigationbar_is_min", 0);
            } else {
                isMin = Settings.Global.getInt(chatting.getContentResolver(),
                    "navigationbar_is_min", 0);
            }

            Logger.info("mNavigationBarObserver", "onChange: " + isMin);

            boolean isMinimalNavBar = isMin == 1;
            // Only 1 counts as minimized; any other value, including the default 0, passes false.
            if (isMinimalNavBar) {
                if (chatting.chatBottomView != null) {
                    chatting.chatBottomView.setNavigationBarMin(true);
                }
            } else {
                if (chatting.chatBottomView != null) {
                    chatting.chatBottomView.setNavigationBarMin(false);
                }
            }

            Logger.debug("ActivityChatting", "mNavigationBarIsMin:" + isMin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
