/*
 * Emoji panel built from a ViewPager of tabs and a row of indicator icons. Indicator child i
 * always stands for adapter position i. Construction inflates the layout, adds the built-in tab
 * and the tabs stored in ChatStore, then subscribes to the activity's EmojiViewModel. Three
 * observers share this view's package-private fields: one inserts or deletes smiley text in the
 * bound EditText, one appends downloaded tabs, and one removes tabs. Indicator clicks and page
 * swipes both go through the pager, and PageSelectListener keeps the highlighted indicator in
 * step.
 */
package jd.jszt.jimsmiley.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeAware;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimsmiley.adapter.EmojiPagerAdapter;
import jd.jszt.jimsmiley.model.SmileyConfig;
import jd.jszt.jimsmiley.viewmodel.EmojiViewModel;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;

public class SmileyView extends FrameLayout implements ThemeAware
{
    public SmileyView(@NonNull Context context)
    {
        this(context, null);
    }

    public SmileyView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SmileyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the panel's views become children of this FrameLayout and root
        // is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.jim_smiley_panel, this, true);
        this.initViews(root);
        // Must run after initViews, because the observers it registers use adapter, pager and
        // indicatorPanel.
        this.bindViewModel();
    }

    private void initViews(View view)
    {
        this.indicatorPanel = view.findViewById(R.id.panel_indicator);
        this.pager = view.findViewById(R.id.panel_page);

        // The adapter uses the hosting activity's fragment manager, found through the context
        // chain.
        this.adapter = new EmojiPagerAdapter(getActivity(getContext()).getSupportFragmentManager());
        this.pager.setAdapter(this.adapter);
        this.pager.addOnPageChangeListener(new PageSelectListener(this));

        this.setupPanels();
    }

    private void setupPanels()
    {
        //第一个tab固定为内置表情
        SmileyConfig emoji = new SmileyConfig();
        emoji.tabType = SmileyConfig.sequence;
        this.adapter.addTab(emoji);
        // Added right after the built-in tab so it becomes indicator child 0, matching
        // FirstPageClickListener's jump to position 0.
        this.addDrawableIndicator(R.drawable.jim_smiley_small_indicator);

        //读取本地表情配置
        ChatStore emojiService = ServiceLocator.get(ChatStore.class);
        List<EmojiTab> configs = emojiService.getTabs();
        for (EmojiTab tabConfig : configs)
        {
            SmileyConfig config = new SmileyConfig();
            config.tabType = SmileyConfig.defaultTab; //默认表情
            config.tabInfo = tabConfig;

            this.adapter.addTab(config);
            this.addPageIndicator(tabConfig.id, tabConfig.icon);
        }

        //通知数据模型更新
        this.adapter.notifyDataSetChanged();
        // The first indicator starts highlighted. Later highlighting comes from
        // PageSelectListener.
        this.selectIndicator(0);
    }

    private void addDrawableIndicator(@DrawableRes int res)
    {
        // Each indicator is inflated unattached and then appended, so its index equals the count
        // of indicators added before it.
        IndicatorHolder holder = IndicatorHolder.create(this.indicatorPanel);
        holder.icon.setImageResource(res);
        holder.root.setOnClickListener(new FirstPageClickListener(this));

        this.indicatorPanel.addView(holder.root);
    }

    final void addPageIndicator(int id, String link)
    {
        IndicatorHolder holder = IndicatorHolder.create(this.indicatorPanel);
        ImageLoader.getInstance().displayImage(link, holder.icon, new ImageOptions());
        // Clicks are bound to the tab id rather than to a position, which stays correct after
        // earlier tabs are removed.
        holder.root.setOnClickListener(new PageClickListener(this, id));

        this.indicatorPanel.addView(holder.root);
    }

    /**
     * Only the upper bound is checked, so callers pass a non-negative position. The result tells
     * SmileyRemoveObserver whether to remove the matching tab.
     */
    boolean removeIndicator(int positon)
    {
        if (positon < this.indicatorPanel.getChildCount())
        {
            this.indicatorPanel.removeViewAt(positon);
            return true;
        }

        return false;
    }

    final void selectIndicator(int index)
    {
        // Example: with 4 indicators and index 2, only child 2 is selected. An index outside 0..3
        // clears them all.
        int count = this.indicatorPanel.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = this.indicatorPanel.getChildAt(i);
            if (i == index)
            {
                child.setSelected(true);
            }
            else
            {
                child.setSelected(false);
            }
        }
    }

    private void bindViewModel()
    {
        FragmentActivity activity = getActivity(getContext());
        // The ViewModel is scoped to the activity, and the observers follow the activity's
        // lifecycle rather than this view's.
        this.viewModel = ViewModelProviders.of(activity).get(EmojiViewModel.class);
        this.viewModel.getTabName().observe(activity, new SmileyInsertObserver(this));
        this.viewModel.getDynamicEmojis().observe(activity, new SmileyListObserver(this));
        this.viewModel.getOtherEmojis().observe(activity, new SmileyRemoveObserver(this));
    }

    /**
     * Required before any smiley insert or delete event. The length cap is fixed at 1000
     * characters.
     */
    public final void bindEditText(EditText editText)
    {
        this.editText = editText;
        this.maxLength = 1000;
    }

    //沿ContextWrapper链查找宿主Activity
    private static FragmentActivity getActivity(Context context)
    {
        // Unwraps ContextWrapper layers until a FragmentActivity is found, and throws
        // IllegalStateException when a non-wrapper context is reached first.
        while (!(context instanceof FragmentActivity))
        {
            if (context instanceof ContextWrapper)
            {
                context = ((ContextWrapper)context).getBaseContext();
            }
            else
            {
                throw new IllegalStateException("Ops, No Activity");
            }
        }

        return (FragmentActivity)context;
    }

    @Override
    public final void setTheme(ThemeConfig theme)
    {
        // The theme goes to the adapter only once it exists. The background is always replaced, so
        // theme must be non-null.
        if (this.adapter != null)
        {
            this.adapter.setThemeConfig(theme);
        }

        ViewCompat.setBackground(this, theme.getBackground());
    }

    /**
     * Package-private so the listener and observer classes in this package can work on the pager,
     * adapter and indicator row directly.
     */
    ViewPager pager;
    LinearLayout indicatorPanel;
    EmojiPagerAdapter adapter;
    private EmojiViewModel viewModel;

    EditText editText;
    int maxLength;

    /**
     * Holds one inflated indicator view and its icon, found by id inside that view.
     */
    static final class IndicatorHolder
    {
        private IndicatorHolder(View root)
        {
            this.root = root;
            this.icon = root.findViewById(R.id.page_indicator);
        }

        final View root;
        final ImageView icon;

        static IndicatorHolder create(ViewGroup parent)
        {
            View root = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.jim_smiley_page_indicator, parent, false);
            return new IndicatorHolder(root);
        }
    }
}
