/*
 * Forwards a click on one answer row to the owning AnswerAdapter's listener, with the row position
 * fixed when this object was built. The listener is read at click time, not at construction.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final AnswerAdapter adapter;

    final AnswerAdapter.ItemHolder holder;

    final int position;

    ItemClickListener(AnswerAdapter adapter, AnswerAdapter.ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onItemSelected(position);
    }

}
