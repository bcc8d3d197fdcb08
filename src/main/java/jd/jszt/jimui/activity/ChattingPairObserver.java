/*
 * Unpacks a pair of Boolean flags and passes first and second, in that order, to the activity's
 * onRevokeResult. It uses android.util.Pair, not the androidx Pair, so the observed LiveData must
 * carry that type.
 */
package jd.jszt.jimui.activity;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

final class ChattingPairObserver implements Observer<Pair<Boolean, Boolean>> {

    final ActivityChatting chatting;

    ChattingPairObserver(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onChanged(@Nullable Pair<Boolean, Boolean> pair) {
        chatting.onRevokeResult(pair.first, pair.second);
    }

    private void handleFlags(@Nullable Pair<Boolean, Boolean> flags) {
        chatting.onRevokeResult(flags.first, flags.second);
    }

}
