/*
 * Turns each emoji package list from the view model into new pager tabs. Each package becomes a
 * default-type SmileyConfig whose EmojiTab copies the package fields. Its name is replaced by a
 * localized one when the package's i18n JSON has a non-empty entry for the app's locale tag. Every
 * tab is added to the adapter together with an indicator, which keeps indicator index and adapter
 * position in step. The adapter is notified once after the whole batch.
 */
package jd.jszt.jimsmiley.widget;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Map;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.http.protocol.emoji.EmojiPackage;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimsmiley.model.SmileyConfig;
import jd.jszt.util.json.JsonCodec;

final class SmileyListObserver implements Observer<List<EmojiPackage>>
{
    SmileyListObserver(SmileyView smileyView)
    {
        this.host = smileyView;
    }

    @Override
    public final void onChanged(@Nullable List<EmojiPackage> smileys)
    {
        // A null or empty list is ignored without notifying the adapter.
        if (smileys == null || smileys.isEmpty())
        {
            return;
        }

        // The locale tag is read once per batch and used as the key into each tab's i18n map.
        String locale = ServiceLocator.get(AppSettings.class).getLocaleTag();

        for (EmojiPackage response : smileys)
        {
            SmileyConfig config = new SmileyConfig();
            config.tabType = SmileyConfig.defaultTab; //默认表情

            EmojiTab tab = new EmojiTab();
            tab.id = response.id;
            tab.name = response.name;
            tab.version = response.version;
            tab.type = response.type;
            // The package's family value is stored in the tab's flag field.
            tab.flag = response.family;
            tab.sort = response.sort;
            tab.icon = response.icon;
            // The raw i18n JSON is kept in extra as well as being parsed below.
            tab.extra = response.i18nJson;

            if (!TextUtils.isEmpty(response.i18nJson)) //国际化
            {
                JsonCodec codec = JsonCodec.getInstance();
                // The JSON is parsed as a string-to-string map, using the generic type carried by
                // SmileyMapTypeToken.
                tab.properties = (Map<String, String>) codec.fromJson(response.i18nJson, new SmileyMapTypeToken(this).getType());
                if (tab.properties != null)
                {
                    // Example: locale "en" with i18nJson {"en":"Cats"} renames the tab to "Cats".
                    // A missing or empty entry keeps the package name.
                    String text = tab.properties.get(locale);
                    if (!TextUtils.isEmpty(text))
                    {
                        tab.name = text;
                    }
                }
            }

            config.tabInfo = tab;
            // The tab and its indicator are appended in the same order, so new tabs follow the
            // built-in and stored tabs added by SmileyView.
            this.host.adapter.addTab(config);
            this.host.addPageIndicator(tab.id, tab.icon);
        }

        this.host.adapter.notifyDataSetChanged();
    }

    private void handleList(@Nullable List<EmojiPackage> smileys)
    {
        if (smileys == null || smileys.isEmpty())
        {
            return;
        }

        String locale = ServiceLocator.get(AppSettings.class).getLocaleTag();

        for (EmojiPackage response : smileys)
        {
            SmileyConfig config = new SmileyConfig();
            config.tabType = SmileyConfig.defaultTab; //默认表情

            EmojiTab tab = new EmojiTab();
            tab.id = response.id;
            tab.name = response.name;
            tab.version = response.version;
            tab.type = response.type;
            tab.flag = response.family;
            tab.sort = response.sort;
            tab.icon = response.icon;
            tab.extra = response.i18nJson;

            if (!TextUtils.isEmpty(response.i18nJson)) //国际化
            {
                JsonCodec codec = JsonCodec.getInstance();
                tab.properties = (Map<String, String>) codec.fromJson(response.i18nJson, new SmileyMapTypeToken(this).getType());
                if (tab.properties != null)
                {
                    String text = tab.properties.get(locale);
                    if (!TextUtils.isEmpty(text))
                    {
                        tab.name = text;
                    }
                }
            }

            config.tabInfo = tab;
            this.host.adapter.addTab(config);
            this.host.addPageIndicator(tab.id, tab.icon);
        }

        this.host.adapter.notifyDataSetChanged();
    }

    final SmileyView host;
}
