/*
 * Runs one service command on the thread that executes this Runnable, chosen by the what code
 * given at construction. The six listed codes each call one NotificationService method, and five
 * of them pass the Intent through. Any other code goes to onCommand together with the code itself.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.Intent;

final class ServiceEventDispatchTask implements Runnable {
    final NotificationService service;
    final int what;
    final Intent intent;

    ServiceEventDispatchTask(NotificationService service, int what, Intent intent) {
        this.service = service;
        this.what = what;
        this.intent = intent;
    }

    public final void run() {
        switch (this.what) {
            case 1000008:
                service.restart();
                return;
            case 1000001:
                service.handleCommand(intent);
                return;
            case 1000002:
                service.cancelLogin2(intent);
                return;
            case 1000003:
                service.handleStopSelf(intent);
                return;
            case 1000004:
                service.login2(intent);
                return;
            case 1000005:
                service.logout2(intent);
                return;
            default:
                service.onCommand(intent, what);
        }
    }
}
