/*
 * Shows a system notification for an incoming chat message. initialize must run first: it stores
 * the Context and NotificationManager, replaces the notification channel on API 26+ and reads the
 * "notify_switch" meta-data flag. Each showNotification call then passes a chain of gates (switch,
 * mute, own message, system type, do-not-disturb session). It decides through a 5-second throttle
 * whether to ring and vibrate, resolves a display name, and posts a notification. Tapping it fires
 * a broadcast to NotificationBroadcastReceiver carrying the message id.
 */
package jd.jszt.chatmodel.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.io.Serializable;
import java.util.ArrayList;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.api.NotificationStyle;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.common.log.Logger;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.session.dao.SessionDao;
import jd.jszt.cservice.ChatModelRegistry;
import jd.jszt.cservice.thlib.R;
import jd.jszt.recent.contact.api.ContactDao;
import jd.jszt.recent.common.flags.ContactFlags;
import jd.jszt.recent.data.model.RecentEntry;

/**
 * 消息通知栏显示操作工具类
 */
public class NotificationHelper  implements Notifier{

    private static final String TAG = "NotifyUtils";
    /**
     * This is null until initialize runs, and showNotification dereferences it without a check.
     */
    private NotificationManager notificationManager;
    private Context context;
    /** 是否开启通知，取自 meta-data 中的 notify_switch */
    private boolean enabled;

    private static final int THROTTLE_MS = 5000; // 5s
    /**
     * This holds the SystemClock.elapsedRealtime() value of the last notification that rang. Being
     * boot-based, it is unaffected by wall-clock changes. Since it starts at 0, the first
     * notification rings once the device has been up more than 5 seconds.
     */
    private long lastNotifyTime = 0L;

    /**
     * This is recomputed by every showNotification call and only read again by
     * showNotificationDirect, which does not refresh it.
     */
    private boolean playSound;

    private boolean muted;
    /** 用于过滤表情表达式 */
    private String smileyRegex = "(#E\\-([asnebj]\\d{2}|.{2}))";

    /**
     * This is only assigned on API 26+ and holds the most recently created channel.
     */
    private NotificationChannel channel;

    private Vibrator vibrator;

    private static long[] VIBRATE_PATTERN = {100, 400};

    public NotificationHelper() {
    }

    @Override
    public final void initialize(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationStyle style = ChatModelRegistry.getTertiaryProvider();
        // The channel whose id equals the style's summary text is removed before the new channel,
        // keyed by the description, is created.
        deleteExistingChannel(notificationManager, style);
        if(Build.VERSION.SDK_INT >= 26){
            // The channel id is the style's description, which is the same id later passed to
            // NotificationCompat.Builder. The url serves as the user-visible channel name.
            channel = new NotificationChannel(style.getDescription(), style.getUrl(),
            NotificationManager.IMPORTANCE_HIGH);
            Uri uri = Uri.parse("android.resource://"
                + context.getPackageName() + "/"
                + R.raw.jim_bm_msg);
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(uri, aa);
            channel.setVibrationPattern(new long[]{200, 300});
            if(notificationManager!=null){
                notificationManager.createNotificationChannel(channel);
            }
        }
        try {
            ApplicationInfo info= context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if (info != null) {
                // A missing key yields false. A null metaData bundle throws, which the catch logs,
                // leaving enabled false and all notifications suppressed.
                enabled = info.metaData.getBoolean("notify_switch");
                Logger.info("TZ", "switch is " + enabled);
            } else {
                Logger.info("TZ", "switch is no appInfo");
            }
        } catch (Exception e) {
            Logger.info("TZ", "switch is ", e);
        }

    }

    /**
     * Rebuilds the channel exactly as initialize does. It relies on context and
     * notificationManager having been set by initialize.
     */
    private void createChannel() {
        NotificationStyle style = ChatModelRegistry.getTertiaryProvider();
        deleteExistingChannel(notificationManager, style);
        if(Build.VERSION.SDK_INT >= 26){
            channel = new NotificationChannel(style.getDescription(), style.getUrl(),
            NotificationManager.IMPORTANCE_HIGH);
            Uri uri = Uri.parse("android.resource://"
                + context.getPackageName() + "/"
                + R.raw.jim_bm_msg);
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(uri, aa);
            channel.setVibrationPattern(new long[]{200, 300});
            if(notificationManager!=null){
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private static void deleteExistingChannel(NotificationManager manager, NotificationStyle style) {
        // A null or empty summary text means there is no old channel id to remove. Any exception
        // from the lookup or delete is swallowed.
        if (TextUtils.isEmpty(style.getSummaryText())) {
            return;
        }
        if(Build.VERSION.SDK_INT >= 26 && manager != null){
            try {
                if (manager.getNotificationChannel(style.getSummaryText()) != null) {
                    manager.deleteNotificationChannel(style.getSummaryText());
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final void showNotification(ChatMessage chatMessage) {
        // The gates run in order, and the first failing one returns before any lookup. A disabled
        // switch or mute skips everything, and the caller is never told a notification was
        // dropped.
        if (!enabled) {
            return;
        }

        if (muted) {
            return;
        }
        if (SessionKeys.isCurrentUserMessage(chatMessage)) {
            return;
        }
        if (SessionKeys.isSystemType(chatMessage.info.type)) {
            return;
        }
        ContactDao service = ServiceLocator.get(ContactDao.class);
        RecentEntry info = service.getContactInfo(chatMessage.info.sessionId);
        // A session flagged do-not-disturb produces no notification at all, not just a silent one.
        if (info != null && ContactFlags.isDoNotDisturb(info.opt)) {
            return;
        }
        ChatService cs = ServiceLocator.get(ChatService.class);
        String content = cs.getNotifyContent(chatMessage);

        // 5 秒内只响铃、振动一次
        playSound = isIntervalElapsed();
        // Only a notification that rings moves the window forward. Silent ones inside the 5
        // seconds do not extend it.
        if (playSound) {
            lastNotifyTime = SystemClock.elapsedRealtime();
        }

        MessageInfo d = chatMessage.info;
        // Taken from the header's sender first, then the peer of the extras. It stays null when both are absent, and that null
        // still goes into the contact lookups.
        String pin;
        if (d != null) {
            pin = chatMessage.info.from;
        } else if (chatMessage.chatExtra != null) {
            pin = chatMessage.chatExtra.pin;
        } else {
            pin = null;
        }

        // The session id keys the PendingIntent request code, so all notifications of one session
        // share a request code.
        String vender = chatMessage.info.sessionId;
        String key = chatMessage.info.msgId;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChatModelRegistry.getTertiaryProvider().getDescription());


        // On API 26 and later the channel's own sound and vibration govern, so these
        // per-notification settings take effect only on older devices.
        if (playSound) {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName() + "/"
                    + R.raw.jim_bm_msg));
            builder.setVibrate(new long[]{200, 300});
        } else {
            builder.setSound(null);
            builder.setVibrate(null);
            // The pattern {0} means no delay followed by no vibration segment, so nothing
            // vibrates.
            builder.setVibrate(new long[] { 0 });
        }

        // 联系人信息
        String name = null;
        ContactService cc = ServiceLocator.get(ContactService.class);
        // The contact cache is tried first, then SessionDao. If both miss, a fetch for that pin is
        // requested but not awaited, and this notification falls back to the jim_bm_all_pic string
        // as its title.
        Contact c = cc.getContactByKey(pin);
        if (c != null) {
            name = c.name;
        } else {
            SessionDao dao = ServiceLocator.get(SessionDao.class);
            c = dao.getContact(pin);
            if (c != null) {
                name = c.name;
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(pin);
                dao.fetchContacts(list);
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getResources().getString(R.string.jim_bm_all_pic);
        }
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        long elapsed = settings.getElapsedTime();
        int icon = getAppIcon();
        int notificationId;
        builder
            .setSmallIcon(icon)
            .setAutoCancel(true)
            .setContentIntent(buildContentIntent(vender.hashCode(), key))
            .setWhen(elapsed)
            .setContentTitle(name)
            .setContentText(content.replaceAll(smileyRegex, context.getString(R.string.jim_bm_smiley)));

        Notification notification = builder.build();
        // Plain assignment replaces whatever defaults and flags build() set. Only lights remain as
        // a default and only auto-cancel as a flag.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        try {
            // The id is the low 32 bits of the current millisecond time, so each notification gets
            // its own slot and they accumulate. Two posted within the same millisecond share an
            // id, and the later one replaces the earlier.
            notificationId = (int) System.currentTimeMillis();
        } catch (Exception ex) {
            notificationId = vender.hashCode();
        }
        notificationManager.notify(notificationId, notification);
    }

    private boolean isIntervalElapsed() {
        // The check is strictly greater than. Example: if the last ring was at 10,000 ms, a
        // message at 15,000 ms is silent and one at 15,001 ms rings.
        return SystemClock.elapsedRealtime() - lastNotifyTime > THROTTLE_MS;
    }

    /**
     * Intents differing only in extras count as equal. With FLAG_UPDATE_CURRENT and a shared
     * request code, a newer notification in the same session overwrites the "obj" extra, so
     * tapping an older one delivers the newest message id.
     */
    private PendingIntent buildContentIntent(int requestCode, Serializable key) {
        Intent i = new Intent(context, NotificationBroadcastReceiver.class);
        i.setAction("notification_click");
        i.putExtra(NotificationBroadcastReceiver.EXTRA_TYPE, NotificationBroadcastReceiver.TYPE_CLICK);
        i.putExtra("obj", key);
        return PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This repeats the posting half of showNotification for precomputed strings. It skips all
     * gates and uses whatever playSound the last showNotification left.
     */
    private void showNotificationDirect(String vender, String pin, String key, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChatModelRegistry.getTertiaryProvider().getDescription());
        if (playSound) {
            builder.setSound(Uri.parse("android.resource://"
                + context.getPackageName() + "/"
                + R.raw.jim_bm_msg));
            builder.setVibrate(new long[]{200, 300});
        } else {
            builder.setSound(null);
            builder.setVibrate(null);
            builder.setVibrate(new long[] { 0 });
        }
        // 联系人信息
        ContactService cc = ServiceLocator.get(ContactService.class);
        String name = null;
        Contact c = cc.getContactByKey(pin);
        if (c != null) {
            name = c.name;
        } else {
            SessionDao dao = ServiceLocator.get(SessionDao.class);
            c = dao.getContact(pin);
            if (c != null) {
                name = c.name;
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(pin);
                dao.fetchContacts(list);
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getResources().getString(R.string.jim_bm_all_pic);
        }
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        long elapsed = settings.getElapsedTime();
        int icon = getAppIcon();
        builder
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(buildContentIntent(vender.hashCode(), key))
                .setWhen(elapsed)
                .setContentTitle(name)
                .setContentText(content.replaceAll(smileyRegex, context.getString(R.string.jim_bm_smiley)));
        int notificationId;
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        try {
            notificationId = (int) System.currentTimeMillis();
        } catch (Exception ex) {
            notificationId = vender.hashCode();
        }
        notificationManager.notify(notificationId, notification);
    }

    @DrawableRes
    private int getAppIcon() {
        NotificationStyle style = ChatModelRegistry.getTertiaryProvider();
        ApplicationInfo info = getApplicationInfo2();
        if (null != info) {
            return info.icon;
        }
        return 0;
    }

    @Nullable
    private ApplicationInfo getApplicationInfo2() {
        try {
            if (context == null) {
                return null;
            }
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

}
