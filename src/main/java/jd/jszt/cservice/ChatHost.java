/*
 * Gives chat components the active chat theme and their hosting Activity.
 */
package jd.jszt.cservice;

import android.app.Activity;

import jd.jszt.im.model.ChatTheme;

public interface ChatHost {
    ChatTheme getImClient();
    Activity getActivity();
}
