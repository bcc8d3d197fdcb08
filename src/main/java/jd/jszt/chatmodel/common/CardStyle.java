/*
 * A single int type that selects how a CardItem is drawn.
 */
package jd.jszt.chatmodel.common;

import com.google.gson.annotations.Expose;

/**
 * How a template card item is drawn.
 */
public class CardStyle {
    @Expose
    public int type;
}
