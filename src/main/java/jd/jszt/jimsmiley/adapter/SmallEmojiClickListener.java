/*
 * Shared click handler for small emoji icons: casts the icon's tag to EmojiRef and passes it to
 * the adapter's callback, ignoring taps while none is set.
 */
package jd.jszt.jimsmiley.adapter;

import android.view.View;

import jd.jszt.jimsmiley.model.EmojiRef;

final class SmallEmojiClickListener implements View.OnClickListener {

    final SmallEmojiAdapter adapter;

    SmallEmojiClickListener(SmallEmojiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectCallback != null) {
            EmojiRef ref = (EmojiRef) v.getTag();
            adapter.selectCallback.onSmallEmojiSelected(ref);
        }
    }
}
