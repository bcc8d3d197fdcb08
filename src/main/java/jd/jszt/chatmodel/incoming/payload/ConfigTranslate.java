/*
 * Handles a pushed configuration setting. onSent runs the base behaviour, then routes the packet
 * when it has an id, and readExtras runs the base behaviour, ends timeout tracking and saves the
 * setting's value through SettingSync. The value is saved on its own, without the setting name.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.recent.api.SettingSync;

/**
 * @Description: 配置推送
 */
public class ConfigTranslate extends BaseMessage {
    private static final String TAG4 = "r";



    /**
     * Name/value pair of the pushed setting; readExtras reads only the value.
     */
    public static final class Setting extends SerializableBase {
        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("val")
        public String value;
    }

    @Override
    public final void onSent() {
        super.onSent();
        if (!TextUtils.isEmpty(id)) {
            IncomePacketRouter.getInstance().
            dispatch(this);
        }
    }

    @Override
    public final void readExtras(ConcurrentHashMap<String, Object> extras) {
        super.readExtras(extras);
        TimeoutTracker.getInstance().leave(id);

        if (!(body instanceof Setting)) {
            return;
        }
        Setting settingInfo = (Setting)body;
        // An empty or null value is stored as "0", so saveSetting never receives an empty string.
        if (TextUtils.isEmpty(settingInfo.value)) {
            settingInfo.value = "0";
        }
        
        SettingSync localSettingSync = ServiceLocator.get(SettingSync.class);
        // The context is given to SettingSync before saveSetting runs.
        localSettingSync.setContext(ChatModelManager.getInstance().getContext());
        localSettingSync.saveSetting(settingInfo.value);
    }


}
