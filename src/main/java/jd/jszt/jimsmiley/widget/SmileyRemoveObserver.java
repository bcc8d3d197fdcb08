/*
 * Removes pager tabs for each emoji package in a list from the view model. Each package is matched
 * to a tab by id. The indicator at that same index is dropped first, and the adapter tab is
 * removed only if that succeeded, so indicators and tabs stay aligned. Positions are looked up
 * again for every package because each removal shifts the later ones. The adapter is notified
 * once, and only when the list is non-empty.
 */
package jd.jszt.jimsmiley.widget;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import jd.jszt.chatmodel.http.protocol.emoji.EmojiPackage;

final class SmileyRemoveObserver implements Observer<List<EmojiPackage>>
{
    SmileyRemoveObserver(SmileyView smileyView)
    {
        this.host = smileyView;
    }

    @Override
    public final void onChanged(@Nullable List<EmojiPackage> smileys)
    {
        if (smileys == null || smileys.isEmpty())
        {
            return;
        }

        for (EmojiPackage smiley : smileys)
        {
            // -1 means no tab has this id, and the package is skipped.
            int index = this.host.adapter.findTabPosition(smiley.id);
            if (index != -1)
            {
                if (this.host.removeIndicator(index))
                {
                    this.host.adapter.removeTab(smiley.id);
                }
            }
        }

        this.host.adapter.notifyDataSetChanged();
    }

    private void removeSmileys(@Nullable List<EmojiPackage> smileys)
    {
        if (smileys == null || smileys.isEmpty())
        {
            return;
        }

        for (EmojiPackage smiley : smileys)
        {
            int index = this.host.adapter.findTabPosition(smiley.id);
            if (index != -1)
            {
                if (this.host.removeIndicator(index))
                {
                    this.host.adapter.removeTab(smiley.id);
                }
            }
        }

        this.host.adapter.notifyDataSetChanged();
    }

    final SmileyView host;
}
