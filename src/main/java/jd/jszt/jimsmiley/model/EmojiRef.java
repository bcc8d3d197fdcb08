/*
 * Immutable pair of an emoji's text and its position, handed to select callbacks.
 */
package jd.jszt.jimsmiley.model;

public final class EmojiRef {

    public final String text;

    public final int position;

    public EmojiRef(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
