/*
 * Pager adapter that keeps an ordered list of emoji tab configs and builds one fragment per tab.
 * Sequence tabs get a SmallEmojiFragment; every other tab type gets a GifEmojiFragment carrying
 * the tab info under "tab" and the current skin. Tabs are found and removed by their tabInfo id,
 * but only among default-type tabs.
 */
package jd.jszt.jimsmiley.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimsmiley.model.SmileyConfig;
import jd.jszt.jimsmiley.fragment.GifEmojiFragment;
import jd.jszt.jimsmiley.fragment.SmallEmojiFragment;

public final class EmojiPagerAdapter extends FragmentPagerAdapter {

    public static final int NO_POSITION = -1;

    private List<SmileyConfig> tabs = new ArrayList<>();
    private ThemeConfig themeConfig;//传入自定义皮肤

    public EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not notify the pager; the new tab shows only after notifyDataSetChanged is called.
     */
    public void addTab(SmileyConfig smileyConfig) {
        tabs.add(smileyConfig);
    }

    //根据 tabId 删除
    public void removeTab(int tabId) {
        for (SmileyConfig smileyConfig : tabs) {
            if (smileyConfig.tabType == SmileyConfig.defaultTab && smileyConfig.tabInfo.id == tabId) {
                tabs.remove(smileyConfig);
                break;
            }
        }
    }

    private void clearTabs() {
        tabs.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: tabs [sequence, default id 7] give 1 for tabId 7 and NO_POSITION for 3, since
     * sequence tabs are never matched.
     */
    public int findTabPosition(int tabId) {
        int i = 0;
        for (int n = tabs.size(); i < n; i++) {
            SmileyConfig config = tabs.get(i);
            if (config.tabType == SmileyConfig.defaultTab && config.tabInfo.id == tabId) {
                return i;
            }
        }
        return NO_POSITION;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        SmileyConfig smileyConfig = tabs.get(position);
        if (smileyConfig.tabType == SmileyConfig.sequence) {
            return new SmallEmojiFragment();
        }
        GifEmojiFragment fragment = new GifEmojiFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("tab", smileyConfig.tabInfo);
        fragment.setArguments(arguments);
        //传递皮肤
        fragment.setSkin(themeConfig);
        return fragment;
    }

    /**
     * Gives -1 for sequence tabs and for tabs without tabInfo.
     */
    private int getTabIdAt(int position) {
        SmileyConfig smileyConfig = tabs.get(position);
        if (smileyConfig.tabType == SmileyConfig.defaultTab && smileyConfig.tabInfo != null) {
            return smileyConfig.tabInfo.id;
        }
        return -1;
    }

    public void setThemeConfig(@Nullable ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }
}
