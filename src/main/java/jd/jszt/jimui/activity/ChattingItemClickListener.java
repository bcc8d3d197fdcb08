/*
 * Click listener bound to one TitleState captured at construction; each click asks the chatting
 * view model to relogin with that state's title and subtitle.
 */
package jd.jszt.jimui.activity;

import android.view.View;

import chat.TitleState;

final class ChattingItemClickListener implements View.OnClickListener {

    final ActivityChatting chatting;
    final TitleState item;

    ChattingItemClickListener(ActivityChatting activityChatting, TitleState titleState) {
        chatting = activityChatting;
        item = titleState;
    }

    @Override
    public final void onClick(View v) {
        chatting.chatViewModel.relogin(item.title, item.subtitle);
    }

}
