/*
 * Serializable pairing of a tab with its type; each new config copies the static defaultTab into
 * tabType when it is built.
 */
package jd.jszt.jimsmiley.model;

import java.io.Serializable;

import jd.jszt.chatmodel.bean.record.EmojiTab;

public final class SmileyConfig implements Serializable{

    public static int defaultTab=1;

    public static int sequence=0;

    public EmojiTab tabInfo;

    public int tabType=defaultTab;
}
