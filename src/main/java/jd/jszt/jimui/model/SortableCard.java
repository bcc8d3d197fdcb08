/*
 * Serializable card entry with public fields, plus a comparator that orders cards by ascending
 * order value and ignores every other field.
 */
package jd.jszt.jimui.model;

import java.io.Serializable;
import java.util.Comparator;

public final class SortableCard implements Serializable {
    public String title;
    /**
     * 比对标识，值越大越靠后
     */
    public int order;
    public String badge;
    public boolean pinned;
    public boolean top;
    public long time;

    public static final class SortableCardComparator implements Comparator<SortableCard> {
        @Override
        public int compare(SortableCard o1, SortableCard o2) {
            // Example: order values 3 and 1 give 1, so the card with 3 sorts after the card with
            // 1.
            if (o1.order > o2.order) return 1;
            if (o1.order == o2.order) return 0;
            return -1;
        }
    }

}
