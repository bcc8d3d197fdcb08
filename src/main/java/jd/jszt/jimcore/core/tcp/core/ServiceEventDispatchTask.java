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
                NotificationService.access$2600(service, intent);
                return;
            case 1000002:
                NotificationService.access$2400(service, intent);
                return;
            case 1000003:
                NotificationService.access$2500(service, intent);
                return;
            case 1000004:
                NotificationService.access$2300(service, intent);
                return;
            case 1000005:
                NotificationService.access$2700(service, intent);
                return;
            default:
                service.onCommand(intent, what);
        }
    }
}
