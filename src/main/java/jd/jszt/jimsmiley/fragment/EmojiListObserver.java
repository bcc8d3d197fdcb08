/*
 * Applies a tab's emoji list to a GifEmojiFragment, ignoring lists for other tabs. An empty list
 * means the pack is not available, so the download panel is filled with the tab's icon and name
 * and the view model is asked to resume the download. Otherwise the adapter gets the emojis and
 * the grid replaces the panel.
 */
package jd.jszt.jimsmiley.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.viewmodel.EmojiCategory;

final class EmojiListObserver implements Observer<EmojiCategory> {

    final GifEmojiFragment owner;

    EmojiListObserver(GifEmojiFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(@Nullable EmojiCategory emojiCategory) {
        if (emojiCategory.tabId != owner.getTabId()) {
            return;
        }
        if (emojiCategory.emojis.isEmpty()) {
            owner.downloadContent.setVisibility(View.VISIBLE);

            ImageOptions options = new ImageOptions();
            Context context = owner.getContext();
            if (context != null) {
                // The fallback drawable is set only while a context is attached; the icon load
                // still runs without it.
                options.setDefaultDrawable(ContextCompat.getDrawable(context, R.drawable.jim_smiley_default_gif_emoji));
            }
            ImageLoader.getInstance().displayImage(owner.tab.icon, owner.icon, options);

            owner.title.setText(owner.tab.name);

            owner.viewModel.resumeDownload(owner.tab);

        } else {
            owner.gifAdapter.setEmojis(emojiCategory.emojis);
            owner.emojiList.setVisibility(View.VISIBLE);
            owner.downloadContent.setVisibility(View.GONE);
        }
    }
}
