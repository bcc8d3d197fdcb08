/*
 * Sends intents only inside the app's process through LocalBroadcastManager, using the application
 * Context from AppContextHolder. Packets go out under the send or receive action from
 * TcpConstants, and commands under the notify action. The payload is always stored under the extra
 * key "obj1".
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.tcp.TcpConstants;

/**
 * android broadcast wrap tool
 *
 */
public final class ExBroadcastSender {
    private static final String tag = "ExBroadcast";

    private static void sendNotice(Serializable obj) {
        Intent it = new Intent(TcpConstants.packetSendSuffix);
        it.putExtra("obj1", obj);
        sendLocal(it);
    }

    public static void sendEvent(Serializable obj) {
        Intent it = new Intent(TcpConstants.packetReceivedSuffix);
        it.putExtra("obj1", obj);
        sendLocal(it);
    }

    private static void relayCommand(int cmd, Serializable obj1, Serializable obj2) {
        notifyCommand(cmd, obj1, obj2);
    }

    /**
     * Puts the command code under "what". It adds "obj1" and "obj2" only when they are non-null,
     * so receivers must treat a missing extra as null. A ClassCastException is logged and the
     * broadcast is dropped rather than thrown to the caller.
     */
    public static void notifyCommand(int cmd, Serializable obj1, Serializable obj2) {
        try {
            Intent intent = new Intent(TcpConstants.notifySuffix);
            intent.putExtra("what", cmd);
            if (obj1 != null) {
                intent.putExtra("obj1", obj1);
            }

            if (obj2 != null) {
                intent.putExtra("obj2", obj2);
            }

            sendLocal(intent);
        } catch (ClassCastException e) {
            Logger.e(tag, " notifyBroadcastServiceCommand err ->", e);
        }
    }

    private static void sendLocal(Intent value) {
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(value);
    }
}
