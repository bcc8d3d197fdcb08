/*
 * Forwards each LiveData update to the page's renderState. Null results are dropped, because
 * renderState calls methods on the result without checking for null.
 */
package jd.jszt.jimui.cardlist;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import chat.ChatPageState;
import chat.Result;

final class PageDataObserver implements Observer<Result<ChatPageState>> {
    final CardPageView page;

    PageDataObserver(CardPageView page) {
        this.page = page;
    }

    @Override
    public void onChanged(@Nullable Result<ChatPageState> result) {
        handleState(result);
    }

    private void handleState(@Nullable Result<ChatPageState> result) {
        if (result == null) {
            return;
        }
        page.renderState(result);
    }
}
