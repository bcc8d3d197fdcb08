/*
 * Builds the authentication packet, a BaseMessage of type auth that is always encrypted and
 * cancelable. Its AuthBody is serialized by Gson under the SerializedName wire keys. The AuthBody
 * constructor fills defaults from device info, SdkInfo and AccountInfo, and ServiceManager later
 * overwrites token and credential.
 */
package jd.jszt.jimcorewrapper.tcpup;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.common.log.Logger;
import jd.jszt.common.utils.DeviceUtils;
import jd.jszt.cservice.LoginConfigHolder;
import jd.jszt.jimcore.SdkInfo;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * @ Module: 认证上行包
 */
public final class TcpUpAuthMsg extends BaseMessage {
    private static final long serialVersionUID = 1L;
    private static final String TAG7 = "TcpUpAuth";

    /**
     * The app id comes from AccountInfo. body must be non-null, because the log call dereferences
     * it and would throw a NullPointerException.
     */
    public TcpUpAuthMsg(String fId, String eId, String serverId, AuthBody body) {
        super(fId, eId, serverId, AccountInfo.getAppId(), null, null, "auth", 0, null);
        this.body = body;
        Logger.info(TAG7, "TcpUpAuth: body: " + body.toString());
    }

    @Override
    public final boolean isEncrypted() {
        return true;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    public final static class AuthBody extends SerializableBase {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("token")
        public String token;

        @Expose
        @SerializedName("dwAppID")
        public int appId;

        /**
         * Set by the field initializer, which runs before the constructor's try, so it survives a
         * failure there.
         */
        @Expose
        @SerializedName("netType")
        public String netType = "internet";

        @Expose
        @SerializedName("clientVersion")
        public String clientVersion;

        @Expose
        @SerializedName("cr")
        public String credential;

        @Expose
        @SerializedName("clientKind")
        public String clientKind;

        /**
         * Boxed Integer, so it stays null until a caller sets it; ServiceManager sets 3 when a
         * credential is present.
         */
        @Expose
        @SerializedName("loginMode")
        public Integer loginMode;

        @Expose
        @SerializedName("presence")
        public String presence;

        @Expose
        @SerializedName("dvc")
        public String device;

        public AuthBody() {
            // Any exception is logged and swallowed. Fields assigned before the failure keep their
            // values, and the rest stay null, 0 for appId, or "internet".
            try {
                String version = DeviceUtils.getAppVersion(AppContextHolder.getAppContext());
                if (!TextUtils.isEmpty(version)) {
                    // For example, app version 1.2.0 becomes "1.2.0." followed by
                    // SdkInfo.buildDate. An empty or null version is kept as it is.
                    version = version + "." + SdkInfo.buildDate;
                }
                clientVersion = version;
                LoginConfigHolder.getConfig();
                LoginConfigHolder.getConfig();
                appId = 400;
                token = LoginConfigHolder.getConfig().getName();
                token = AccountInfo.getToken();
                credential = AccountInfo.getCr();
                clientKind = SdkInfo.channel;
                presence = "chat";
                device = DeviceUtils.getDeviceId();
            } catch (Exception e) {
                Logger.error(TAG7, "Body: ", e);
            }
        }

        public final String toString() {
            // the token is masked so that it does not end up in logs
            return "Body [ token=" + (this.token != null ? "***" : null) + ",netType=" + this.netType + "]";
        }
    }
}
