/*
 * Builds a bottom dialog with a scrollable TabLayout above a ViewPager, one tab and one page for
 * each CardListHeader. TabSelectListener and PageChangeListener keep the tab and the page in step.
 * CardPagerAdapter creates CardPageView pages on demand and caches them in pages. currentPage
 * tracks the single page observing its data, and DismissListener stops that observation when the
 * dialog closes.
 */
package jd.jszt.jimui.cardlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.activity.ChatController;
import chat.CardListHeader;
import jd.jszt.jimui.widget.BottomDialog;

public final class CardListDialog {
    private final BottomDialog dialog;
    final TabLayout tabLayout;
    final ViewPager viewPager;
    /**
     * Pages cached by pager position, so a page the pager removes and later re-adds is the same
     * view with the same LiveData.
     */
    final SparseArrayCompat<CardPageView> pages = new SparseArrayCompat<>();

    /**
     * The page whose LiveData is being observed; set by CardPagerAdapter.setPrimaryItem and
     * cleared by DismissListener.
     */
    CardPageView currentPage;

    public CardListDialog(final ChatController host, List<CardListHeader> tabs, int index) {
        final Activity activity = host.getActivity();
        dialog = new BottomDialog(activity);
        dialog.setTitle(R.string.jim_ui_card_list_title);
        dialog.setHeaderBackground(R.drawable.jim_ui_bg_dialog_bottom_header_f8);
        dialog.setContentView(R.layout.jim_ui_panel_card_list);
        dialog.setTallHeight();
        dialog.setOnDismissListener(new DismissListener(this));

        tabLayout = (TabLayout) dialog.findViewById(R.id.tab_layout);
        if (tabLayout == null) throw new IllegalStateException("Impossible");

        viewPager = (ViewPager) dialog.findViewById(R.id.view_pager);
        if (viewPager == null) throw new IllegalStateException("Impossible");

        final ThemeConfig config = host.getThemeConfig();

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setSelectedTabIndicatorColor(config.getAccentColor());

        LayoutInflater inflater = LayoutInflater.from(activity);
        for (CardListHeader tab : tabs) {
            TextView item = (TextView) inflater.inflate(R.layout.jim_view_card_list_tab, tabLayout, false);
            item.setText(tab.key);
            item.setTextColor(config.getTextColor());
            tabLayout.addTab(tabLayout.newTab().setCustomView(item));
        }

        // The adapter and both listeners are attached before the initial selection, so selecting a
        // tab below also moves the pager.
        viewPager.setAdapter(new CardPagerAdapter(this, tabs, activity, host));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // An index outside the tab range makes getTabAt return null, leaving TabLayout's default
        // first-tab selection.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) tab.select();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
