/*
 * Pager adapter that supplies CardPageView pages, reusing them from the dialog's pages cache by
 * position. It moves LiveData observation to whichever page the ViewPager marks as primary.
 */
package jd.jszt.jimui.cardlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jd.jszt.jimui.activity.ChatController;
import chat.CardListHeader;

final class CardPagerAdapter extends PagerAdapter {
    final CardListDialog dialog;
    /**
     * Raw list of CardListHeader items, cast when a page is built.
     */
    final List cards;
    final Context context;
    final ChatController host;

    CardPagerAdapter(CardListDialog dialog, List cards, Context context, ChatController controller) {
        this.dialog = dialog;
        this.cards = cards;
        this.context = context;
        this.host = controller;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardPageView cardView = dialog.pages.get(position);
        if (cardView == null) {
            CardListHeader cardTab = (CardListHeader) this.cards.get(position);
            cardView = new CardPageView(context, host, cardTab);
            dialog.pages.put(position, cardView);
        }
        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        container.addView(cardView, new ViewGroup.LayoutParams(-1, -1));
        return cardView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        CardPageView next = (CardPageView) object;
        // ViewPager calls setPrimaryItem repeatedly. The identity check switches observation only
        // when the page changes, stopping the old page before starting the new one.
        if (dialog.currentPage != next) {
            if (dialog.currentPage != null) {
                dialog.currentPage.stopObserving();
            }
            next.startObserving();
            dialog.currentPage = next;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in dialog.pages, so returning to this position re-adds the same page with
        // its state.
        container.removeView((CardPageView) object);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
