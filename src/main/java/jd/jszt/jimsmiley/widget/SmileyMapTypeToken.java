/*
 * Supplies the Map<String, String> type through getType() so the JSON codec in SmileyListObserver
 * can parse i18n maps.
 */
package jd.jszt.jimsmiley.widget;

import java.util.Map;

import jd.jszt.utils.json.reflect.GsonTypeToken;

final class SmileyMapTypeToken extends GsonTypeToken<Map<String, String>>
{
    SmileyMapTypeToken(SmileyListObserver observer)
    {
        this.outer = observer;
    }

    final SmileyListObserver outer;
}
