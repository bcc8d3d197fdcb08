/*
 * Passes the switch-config reply body to HttpRequestImpl.saveSwitchConfig, together with the
 * Context captured when the request was made. A failure is only logged, and stored switches stay
 * unchanged.
 */
package jd.jszt.chatmodel.http;

import android.content.Context;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.common.log.Logger;

final class SwitchConfigCallback implements HttpCallback {
    final HttpRequestImpl owner;
    final Context context;

    SwitchConfigCallback(HttpRequestImpl owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.error("HttpRequestImpl", "requestSwitchConfig err-> ", e);
    }

    @Override
    public final void onSuccess(String str) {
        Logger.info("HttpRequestImpl", "requestSwitchConfig response is " + str);
        // saveSwitchConfig ignores empty or unparseable bodies.
        HttpRequestImpl.saveSwitchConfig(context, str);
    }
}
