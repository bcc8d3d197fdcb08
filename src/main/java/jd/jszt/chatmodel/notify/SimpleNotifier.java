/*
 * Forwards chat messages to ChatService.pushNotification instead of posting a system notification
 * itself. initialize stores the Context and reads the "notify_switch" meta-data flag.
 * showNotification drops messages while that flag is false, and otherwise resolves the sender pin,
 * display name, avatar, notification text and message id before handing them over. Unlike
 * NotificationHelper, it applies no mute, sound throttle, own-message or do-not-disturb checks.
 */
package jd.jszt.chatmodel.notify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.common.log.Logger;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.session.dao.SessionDao;
import jd.jszt.cservice.thlib.R;

public class SimpleNotifier implements NotifyHandler {

    private Context context;
    private boolean enabled;

    @Override
    public final void initialize(Context context) {
        this.context = context;
        try {
            ApplicationInfo info= context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if (info != null) {
                // A missing key gives false. A null metaData bundle throws into the catch, so
                // enabled stays false and showNotification returns immediately.
                enabled = info.metaData.getBoolean("notify_switch");
                Logger.info("TZ", "switch is " + enabled);
            } else {
                Logger.info("TZ", "switch is no appInfo");
            }
        } catch (Exception e) {
            Logger.info("TZ", "switch is ", e);
        }
    }

    @Override
    public final void showNotification(ChatMessage msg) {
        if (!enabled) {
            return;
        }
        // 联系人信息
        MessageInfo d = msg.info;
        String pin;
        // The sender comes from the message header when present, otherwise from the chat extras,
        // and is null when both are absent.
        if (d != null) {
            pin = msg.info.from;
        } else if (msg.chatExtra != null) {
            pin = msg.chatExtra.pin;
        } else {
            pin = null;
        }
        ContactService cc = ServiceLocator.get(ContactService.class);
        String name = null;
        String avatar = null;
        // Name and avatar come together from the first source that knows the pin. When neither
        // does, a fetch is requested but not awaited, so this push goes out with a null avatar and
        // the fallback name.
        Contact c = cc.getContactByKey(pin);
        if (c != null) {
            name = c.name;
            avatar = c.avatar;
        } else {
            SessionDao dao = ServiceLocator.get(SessionDao.class);
            c = dao.getContact(pin);
            if (c != null) {
                name = c.name;
                avatar = c.avatar;
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(pin);
                dao.fetchContacts(list);
            }
        }
        // The fallback title is applied only when a Context exists. Before initialize, a missing
        // name stays null.
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getResources().getString(R.string.jim_bm_all_pic);
        }
        ChatService cs = ServiceLocator.get(ChatService.class);
        String content = cs.getNotifyContent(msg);
        String key = null;
        // Unlike NotificationHelper, a message without a header (info) is accepted here and passes a null
        // key.
        if (msg.info != null) {
            key = msg.info.msgId;
        }
        // The arguments are passed positionally as pin, avatar, name, content and key, so their
        // order must match pushNotification's parameters.
        cs.pushNotification(pin, avatar, name, content, key);
    }
}
