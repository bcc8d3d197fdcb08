/*
 * Builds the chat model's HTTP requests, sends them through HttpManager, and gives each reply to a
 * small callback class in this package. Card, component-list and quick-entry requests start with
 * addAuthHeaders, which signs a JSON token into the authorization header. They then call
 * addCommonParams for the account and provider query parameters, and finally add their own route
 * parameters. Alert and switch-config requests skip both steps and use plain request. The
 * KeyProvider from ChatModelRegistry supplies every URL and key. Only requestCardInfo also posts a
 * delayed what-0 message to timeoutHandler; its callback removes that message, or TimeoutHandler
 * reports an empty result.
 */
package jd.jszt.chatmodel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.Serializable;

import jd.jszt.base.http.HttpManager;
import jd.jszt.base.http.HttpParams;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.net.NetworkUtils;
import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.api.KeyProvider;
import jd.jszt.chatmodel.http.model.SwitchConfig;
import jd.jszt.chatmodel.http.model.prefs.SwitchKeys;
import jd.jszt.cservice.ChatModelRegistry;
import jd.jszt.jimcore.SdkInfo;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.core.common.TokenSigner;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.servicelocator.ServiceLocator;

public class HttpRequestImpl implements HttpRequest2 {
    private final String tag = "HttpRequestImpl";

    /**
     * Bound to the main looper, so card-info timeouts are reported on the main thread. Its
     * messages carry what 0 and a PendingRequest.
     */
    Handler timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());

    /**
     * 请求卡片信息
     *
     * @param callbackVenderId 回调时返回的商家id
     * @param callbackEntry    回调时返回的入口
     * @param venderId         商家id
     * @param entry            卡片入口
     * @param cardId           卡片id
     */
    @Override
    public final void requestCardInfo(String callbackVenderId, String callbackEntry, String venderId, String entry, long cardId, String referenceId) {
        HttpParams params = new HttpParams();
        // addAuthHeaders returns the same object. If signing throws, the request still goes out
        // without the authorization header.
        params = addAuthHeaders(params);

        KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
        addCommonParams(params, keyProvider)
                .setUrl(keyProvider.getCardInfoUrl())
                .addParam("route", "get_card")
                .addParam("venderId", venderId);

        // A card id of 0 or less omits the card parameter. For example, cardId 0 sends only route,
        // venderId and the common parameters.
        if (cardId > 0) {
            params.addParam("card", String.valueOf(cardId));
        }

        // A null or empty entry or referenceId is left out of the query entirely.
        if (!TextUtils.isEmpty(entry)) {
            params.addParam("entry", entry);
        }

        if (!TextUtils.isEmpty(referenceId)) {
            params.addParam("referenceId", referenceId);
        }

        Logger.debug("HttpRequestImpl", "cardId: " + cardId);
        Logger.debug("HttpRequestImpl", "referenceId: " + referenceId);
        Logger.info("HttpRequestImpl", "requestCardInfo  request is " + params.buildUrl());
        // The callback gets the callback vender id and entry, not the values sent to the server,
        // so results are keyed the way the caller asked.
        HttpManager.getInstance().requestWithHeaders(params, new CardInfoCallback(this, callbackVenderId, callbackEntry));

        Message message = Message.obtain();
        message.what = 0;

        // PendingRequest carries the same callback vender id and entry, so a timeout reports under
        // the same keys as a real reply would.
        PendingRequest obj = new PendingRequest();
        obj.cardId = cardId;
        obj.venderId = callbackVenderId;
        obj.entry = callbackEntry;
        message.obj = obj;

        // 超时后以空结果回调
        timeoutHandler.sendMessageDelayed(message, NetworkConfig.requestTimeout);
    }

    /**
     * 请求卡片下的模块列表
     *
     * @param callbackVenderId 回调时返回的商家id
     * @param venderId         商家id
     */
    @Override
    public final void requestComponentList(String callbackVenderId, String venderId) {
        HttpParams params = new HttpParams();
        params = addAuthHeaders(params);
        KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
        // Uses the general API URL with route get_card and ver v1, and sends no card parameter.
        addCommonParams(params, keyProvider).setUrl(keyProvider.getApiUrl())
                .addParam("route", "get_card")
                .addParam("venderId", venderId)
                .addParam("ver", "v1");
        Logger.info("HttpRequestImpl", "requestComponentList  request is " + params.buildUrl());
        HttpManager.getInstance().requestWithHeaders(params, new ComponentListCallback(this, callbackVenderId));
    }

    /**
     * 请求卡片列表
     *
     * @param callbackVenderId 回调时返回的商家id
     * @param venderId         商家id
     * @param page             页码
     */
    @Override
    public final void requestCardList(String callbackVenderId, String venderId, long cardId, int page) {
        HttpParams params = new HttpParams();
        params = addAuthHeaders(params);
        KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
        // Page size is fixed at 10. The card parameter is always sent, even when cardId is 0,
        // unlike in requestCardInfo.
        addCommonParams(params, keyProvider).setUrl(keyProvider.getCardListUrl())
                .addParam("route", "get_card")
                .addParam("page", String.valueOf(page))
                .addParam("pageSize", "10")
                .addParam("venderId", venderId)
                .addParam("card", String.valueOf(cardId))
                .addParam("ver", "v1");

        Logger.info("HttpRequestImpl", "requestCardList  request is " + params.buildUrl());
        HttpManager.getInstance().requestWithHeaders(params, new CardListCallback(this, callbackVenderId, cardId));
    }

    /**
     * 请求快捷入口配置
     *
     * @param callbackVenderId 回调时返回的商家id
     * @param venderId         商家id
     */
    @Override
    public final void requestQuickEntry(String callbackVenderId, String venderId) {
        HttpParams params = new HttpParams();
        params = addAuthHeaders(params);
        KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
        // Same API URL as the component list, but with route entryconf and allkey set to true.
        addCommonParams(params, keyProvider).setUrl(keyProvider.getApiUrl())
                .addParam("route", "entryconf")
                .addParam("allkey", "true")
                .addParam("venderId", venderId);
        Logger.info("HttpRequestImpl", "requestQuickEntry  request is " + params.buildUrl());
        HttpManager.getInstance().requestWithHeaders(params, new QuickEntryCallback(this, callbackVenderId));
    }


    /**
     * 请求提醒信息
     */
    @Override
    public final void requestAlert(final String venderId, String mallId) {
        KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
        String url = keyProvider.getAlertUrl();
        // Without an alert URL, nothing is sent and AlertCallback never runs.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        HttpParams params = new HttpParams();
        params.setUrl(url);
        params.addParam("mallId", mallId);
        params.addParam("lang", appSettings.getLocaleTag());
        // Plain request with no auth headers or common parameters. venderId is used only as the
        // callback key; mallId and lang are the sole query values.
        HttpManager.getInstance().request(params, new AlertCallback(this, venderId));
    }


    /**
     * 请求app开关配置
     */
    @Override
    public final void requestSwitchConfig(final Context context) {
        // body stays an empty string when ChatModelManager has no context. The context argument is
        // only handed on to the callback.
        String body = "";
        if (ChatModelManager.getInstance().getContext() != null) {
            JsonObject json = new JsonObject();
            json.addProperty("network", NetworkUtils.getNetworkType(ChatModelManager.getInstance().getContext()));
            json.addProperty("pin", AccountInfo.getPin());
            body = json.toString();
        }

        KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
        // Without a switch-config URL, no request is made and stored switches stay unchanged.
        if (TextUtils.isEmpty(keyProvider.getSwitchConfigUrl())) {
            return;
        }

        HttpParams params = new HttpParams();
        params.setUrl(keyProvider.getSwitchConfigUrl())
                .addParam("appid", "YOUR_APP_ID")
                .addParam("body", body)
                .addParam("client", "smart_android")
                .addParam("clientVersion", SdkInfo.version)
                .addParam("functionId", "ddswitcher")
                .addParam("t", String.valueOf(System.currentTimeMillis()));

        // signQuery receives the full built URL. An empty result cancels the request.
        String signSource = keyProvider.signQuery(params.buildUrl());
        if (TextUtils.isEmpty(signSource)) {
            return;
        }

        // 取 "sign=" 之后的签名值
        String sign = null;
        if (!TextUtils.isEmpty(signSource)) {
            // indexOf finds the first "sign", and skipping 5 characters passes over "sign=". For
            // example, "a=1&sign=abc" gives index 4 and value "abc". A string that starts with
            // "sign" has index 0, so no value is taken.
            int idx = signSource.indexOf("sign");
            if (idx > 0)
                sign = signSource.substring(idx + 5, signSource.length());
        }

        // When no signature value was extracted, the request is still sent without a sign
        // parameter.
        if (!TextUtils.isEmpty(sign)) {
            params.addParam("sign", sign);
        }
        Logger.info("HttpRequestImpl", "requestSwitchConfig  request is " + params.buildUrl());
        HttpManager.getInstance().request(params, new SwitchConfigCallback(this, context));
    }

    /**
     * Parses the reply and stores its three switch values as longs under a per-user preference key
     * built from AccountInfo.getMyPin(). It then asks AppSettings to reload its flags from those
     * preferences. An empty or unparseable result leaves the stored values as they were.
     */
    static void saveSwitchConfig(Context context, String result) {
        if (!TextUtils.isEmpty(result)) {
            SwitchConfig switchConfig = (SwitchConfig) JsonCodec.getInstance().fromJson(result, SwitchConfig.class);
            if (switchConfig != null) {
                PreferenceUtils.putLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.firstSwitchKey(), (long) switchConfig.firstSwitch);
                PreferenceUtils.putLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.secondSwitchKey(), (long) switchConfig.secondSwitch);
                PreferenceUtils.putLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.thirdSwitchKey(), (long) switchConfig.thirdSwitch);
                ServiceLocator.get(AppSettings.class).loadFlags(context);
            }

        }
    }

    /**
     * 添加认证头
     */
    private static HttpParams addAuthHeaders(HttpParams params) {

        // Fallback locale, used only when AppSettings is not registered.
        String lang = "en_US";

        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        if (appSettings != null) {
            lang = appSettings.getLocaleTag();
        }

        try {
            JsonObject json = new JsonObject();
            // A null pin, app id or aid becomes an empty string, so the token always has all six
            // fields.
            json.addProperty("pin", AccountInfo.getPin() == null ? "" : AccountInfo.getPin());
            json.addProperty("app", AccountInfo.getAppId() == null ? "" : AccountInfo.getAppId());
            json.addProperty("aid", AccountInfo.getAid() == null ? "" : AccountInfo.getAid());
            json.addProperty("clientType", "android");
            // The token expires 1,000,000 ms after now, about 16.7 minutes.
            json.addProperty("expiration", System.currentTimeMillis() + 1000000L);
            json.addProperty("lang", lang);

            KeyProvider keyProvider = ChatModelRegistry.getPrimaryProvider();
            // The access key header is added before the token is signed. If TokenSigner.sign
            // throws, access-key may be present without authorization.
            params.addHeader("access-key", keyProvider.getAccessKey())
                    .addHeader("authorization", TokenSigner.sign(json.toString(), keyProvider.getSecret()));
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * 添加公共参数
     */
    private static HttpParams addCommonParams(HttpParams params, KeyProvider keyProvider) {
        // AppSettings is used without a null check, so it must be registered before any request
        // built this way.
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        String lang = appSettings.getLocaleTag();

        // Null account fields are sent as empty strings. lang goes both in the signed token and in
        // the query.
        params.addParam("pin", AccountInfo.getPin() == null ? "" : AccountInfo.getPin())
                .addParam("appId", AccountInfo.getAppId() == null ? "" : AccountInfo.getAppId())
                .addParam("aid", AccountInfo.getAid() == null ? "" : AccountInfo.getAid())
                .addParam("lang", lang)
                .addParam("clientType", "android")
                .addParam("uri", "/http/api")
                .addParam("ptype", keyProvider.getPtype())
                .addParam("type", keyProvider.getType());
        Logger.info("HttpRequestImpl", "HttpRequest aid is " + AccountInfo.getAid());
        return params;
    }

    /**
     * Payload of the what-0 timeout message. It is an inner class, and its private constructor is
     * still reachable from HttpRequestImpl.
     */
    final class PendingRequest implements Serializable {
        public long cardId;
        public String venderId;
        public String entry;

        private PendingRequest() {
        }
    }
}
