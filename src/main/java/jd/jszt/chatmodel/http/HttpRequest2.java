/*
 * Declares the chat model's HTTP requests for switch config, component lists, card pages, card
 * details, quick entries and alerts. Most of them take a callback vender id that the asynchronous
 * result is reported under.
 */
package jd.jszt.chatmodel.http;

import android.content.Context;

public interface HttpRequest2 {
    void requestSwitchConfig(Context context); //请求app开关配置

    void requestComponentList(String callbackVenderId, String venderId); //请求卡片下的模块列表

    /**
     * page is sent as given, and the implementation fixes the page size at 10.
     */
    void requestCardList(String callbackVenderId, String venderId, long cardId, int page);

    void requestCardInfo(String callbackVenderId, String callbackEntry, String venderId, String entry, long cardId, String referenceId);

    void requestQuickEntry(String callbackVenderId, String venderId);

    void requestAlert(String callbackVenderId, String mallId);
}
