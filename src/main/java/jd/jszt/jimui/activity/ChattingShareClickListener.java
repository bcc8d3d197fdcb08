/*
 * On click, it makes sure the activity registry is initialized, empties it, and then runs the
 * login configuration's init with the chatting activity as context.
 */
package jd.jszt.jimui.activity;

import android.view.View;

import jd.jszt.cservice.LoginConfigHolder;
import jd.jszt.jimui.util.ActivityRegistry;

final class ChattingShareClickListener implements View.OnClickListener {

    final ActivityChatting chatting;

    ChattingShareClickListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onClick(View v) {
        ActivityRegistry.ensureInitialized();
        ActivityRegistry.clear();
        LoginConfigHolder.getConfig().init(chatting);
    }

}
