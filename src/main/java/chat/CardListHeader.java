/*
 * Immutable header for a card list that carries a key, title and time, and maps its list type to
 * the string resource shown when the list is empty.
 */
package chat;

import androidx.annotation.StringRes;

import jd.jszt.cservice.thlib.R;

public final class CardListHeader {

    public final String key;
    public final String title;
    public final long time;

    private final String listType;

    CardListHeader(String key, String title, long time, String listType) {
        this.key = key;
        this.title = title;
        this.time = time;
        this.listType = listType;
    }

    /**
     * listType is matched case-insensitively, so "CART" also gives the cart text; a null or
     * unrecognised type falls through to the default string.
     */
    @StringRes
    public final int getEmptyTextRes() {
        if ("orderList".equalsIgnoreCase(this.listType)) {
            return R.string.jim_ui_card_list_empty_order_list;
        }
        if ("latest_scan".equalsIgnoreCase(this.listType)) {
            return R.string.jim_ui_card_list_empty_browse_products;
        }
        if ("cart".equalsIgnoreCase(this.listType)) {
            return R.string.jim_ui_card_list_empty_cart;
        }
        if ("follows".equalsIgnoreCase(this.listType)) {
            return R.string.jim_ui_card_list_empty_follows;
        }
        return R.string.jim_ui_card_list_empty_default;
    }
}
