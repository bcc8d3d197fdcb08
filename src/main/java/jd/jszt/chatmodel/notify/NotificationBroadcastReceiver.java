/*
 * Turns a tap on a chat notification into opening the chat screen. NotificationHelper builds the
 * broadcast with action "notification_click", type TYPE_CLICK and the message id under "obj". This
 * receiver checks those values, loads the stored message by that id and starts the chatting
 * activity with a JSON payload describing the account, entry and vendor.
 */
package jd.jszt.chatmodel.notify;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.cservice.ChatModelRegistry;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * 广播接受者，用于处理通知点击事件
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "NotificationBroadcastReceiver";
    /**
     * 通知类型的 extra 键
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * 通知消息被点击
     */
    public static final int TYPE_CLICK = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    public static final int TYPE_FOURTH = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The default of -1 is used when the extra is absent. It matches no TYPE_ constant, so
        // such a broadcast does nothing.
        int type = intent.getIntExtra(EXTRA_TYPE, -1);

        // Both the action and the type must match. Any other action or type value is ignored
        // silently.
        if (TextUtils.equals(action, "notification_click") && type == TYPE_CLICK) {
            openChatFromIntent(context, intent);
        }
    }

    private void openChatFromIntent(Context context, Intent intent) {
        // An empty or missing id, or an id with no stored message, ends here without starting
        // anything.
        String msgId = intent.getStringExtra("obj");
        if (!TextUtils.isEmpty(msgId)) {
            ChatMessage m = ChatMsgDao.getMsgByMsgId(msgId);
            if (m != null) {
                Intent i = new Intent();
                // The target activity is named by a class-name string, so a rename of that class
                // is not caught at compile time.
                i.setComponent(new ComponentName(context, "jd.jszt.jimui.activity.ActivityChatting"));
                NotificationExtra extra = new NotificationExtra();
                extra.pin = AccountInfo.getPin();
                extra.entry = ChatModelRegistry.getTertiaryProvider().getName();
                extra.venderId = m.venderId;
                Bundle bundle = new Bundle();
                // The entry is written twice: once as a plain bundle string and once inside the
                // JSON under "data".
                bundle.putString("entry", extra.entry);
                bundle.putString("data", JsonCodec.getInstance().toJson(extra));
                i.putExtra("extra", bundle);

                // This flag is required because a receiver's Context is not an Activity, and
                // starting an activity from it without a new task fails.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }

    /**
     * Only pin, entry and venderId are filled in before serialization. Of the rest, referenceId,
     * content and extra stay null and venderType stays 0.
     */
    private final class NotificationExtra implements Serializable {
        @Expose
        @SerializedName("pin")
        public String pin;
        @Expose
        @SerializedName("entry")
        public String entry;
        @Expose
        @SerializedName("venderId")
        public String venderId;
        @Expose
        @SerializedName("referenceId")
        public String referenceId;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("extra")
        public String extra;
        @Expose
        @SerializedName("venderType")
        public int venderType = 0;
    }
}
