/*
 * Passes the picked small emoji's text to the owner's view model through setTabName, the same call
 * the delete button uses with its marker.
 */
package jd.jszt.jimsmiley.fragment;

import jd.jszt.jimsmiley.adapter.SmallEmojiAdapter;
import jd.jszt.jimsmiley.model.EmojiRef;

final class SmallEmojiSelectListener implements SmallEmojiAdapter.SmallEmojiSelectCallback {

    final SmallEmojiFragment owner;

    SmallEmojiSelectListener(SmallEmojiFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSmallEmojiSelected(EmojiRef emojiRef) {
        owner.viewModel.setTabName(emojiRef.text);
    }
}
