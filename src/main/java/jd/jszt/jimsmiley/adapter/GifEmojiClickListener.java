/*
 * Click handler shared by GifEmojiAdapter rows: reads the MessageRecord stored as the view tag and
 * passes it to the adapter's callback, doing nothing while none is set.
 */
package jd.jszt.jimsmiley.adapter;

import android.view.View;

import jd.jszt.chatmodel.bean.record.MessageRecord;

final class GifEmojiClickListener implements View.OnClickListener {

    final GifEmojiAdapter adapter;

    GifEmojiClickListener(GifEmojiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectCallback != null) {
            MessageRecord record = (MessageRecord) v.getTag();
            adapter.selectCallback.onEmojiSelected(record);
        }
    }
}
