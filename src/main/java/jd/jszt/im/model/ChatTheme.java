package jd.jszt.im.model;

/**
 * The chat page's theme data (a JSON string) as the host hands it in; the screens pass it on.
 */
public class ChatTheme {
    public String themeData;
}
