/*
 * Routes a queued Android Message to the matching NotificationService method by its what code,
 * running on whichever thread executes this Runnable. The fourteen listed codes each map to one
 * dedicated service call that receives the message. The retry and auth codes go to dispatch
 * methods, and one code clears data and stops. The others go to the schedule methods, and any
 * unlisted code falls through to onLoginMessage.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;

final class MessageDispatchTask implements Runnable {
    final NotificationService.MessageHandler handler;
    final Message message;
    final NotificationService service;

    MessageDispatchTask(NotificationService.MessageHandler handler, Message message, NotificationService service) {
        this.handler = handler;
        this.message = message;
        this.service = service;
    }

    public final void run() {
        // Each case returns straight after its call, so a message reaches exactly one service
        // method.
        switch (this.message.what) {
            case 1000101:
                service.dispatchRetryMessage(message);
                return;
            case 1000102:
                service.dispatchAuthMessage(message);
                return;
            case 1000103:
                service.clearDataAndStop();
                return;
            case 1001025:
                service.scheduleAutoLogin2(message);
                return;
            case 1001026:
                service.scheduleConnectSuccess2(message);
                return;
            case 1001027:
                service.scheduleConnectFailed2(message);
                return;
            case 1001028:
                service.scheduleErrorState2(message);
                return;
            case 1001030:
                service.scheduleTrackerFinished2(message);
                return;
            case 1001031:
                service.scheduleTrackerError2(message);
                return;
            case 1001032:
                service.scheduleAuthSuccess2(message);
                return;
            case 1001033:
                service.scheduleAuthFailed2(message);
                return;
            case 1001034:
                service.scheduleLoginTokenFinished2(message);
                return;
            case 1001035:
                service.scheduleLoginTokenError2(message);
                return;
            default:
                // The default case catches every code not listed above, so new codes land here
                // unless a case is added.
                service.onLoginMessage(message);
        }
    }
}
