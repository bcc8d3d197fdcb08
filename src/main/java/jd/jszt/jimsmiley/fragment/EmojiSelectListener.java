/*
 * Forwards a sticker tapped in the GIF grid to the owner fragment's view model as the selected
 * package.
 */
package jd.jszt.jimsmiley.fragment;

import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.jimsmiley.adapter.GifEmojiAdapter;

final class EmojiSelectListener implements GifEmojiAdapter.EmojiSelectCallback {

    final GifEmojiFragment owner;

    EmojiSelectListener(GifEmojiFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onEmojiSelected(MessageRecord emoji) {
        owner.viewModel.setSelectedPackage(emoji);
    }
}
