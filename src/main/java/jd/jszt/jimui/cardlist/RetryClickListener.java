/*
 * Retry from the error label: disables the label against repeated taps and reloads the tab
 * starting from the first batch.
 */
package jd.jszt.jimui.cardlist;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CardPageView page;

    RetryClickListener(CardPageView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        page.host.loadCardPage(page.tab.time, 1);
    }
}
