package jd.jszt.jimsmiley.widget;

import java.util.Map;

import jd.jszt.utils.json.reflect.JsonTypeToken;

/**
 * Type token for decoding localized tab names into Map<String, String>.
 */
final class SmileyMapTypeToken extends JsonTypeToken<Map<String, String>>
{
    SmileyMapTypeToken(SmileyListObserver observer)
    {
        this.outer = observer;
    }

    final SmileyListObserver outer;
}
