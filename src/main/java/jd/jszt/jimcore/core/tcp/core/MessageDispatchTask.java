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
        switch (this.message.what) {
            case 1000101:
                service.onPingMessage(message);
                return;
            case 1000102:
                service.onTimeoutMessage(message);
                return;
            case 1000103:
                NotificationService.access$3900(service);
                return;
            case 1001025:
                NotificationService.access$3500(service, message);
                return;
            case 1001026:
                NotificationService.access$3200(service, message);
                return;
            case 1001027:
                NotificationService.access$3300(service, message);
                return;
            case 1001028:
                NotificationService.access$3400(service, message);
                return;
            case 1001030:
                NotificationService.access$2800(service, message);
                return;
            case 1001031:
                NotificationService.access$2900(service, message);
                return;
            case 1001032:
                service.scheduleAuthSuccess(message);
                return;
            case 1001033:
                NotificationService.access$3600(service, message);
                return;
            case 1001034:
                NotificationService.access$3000(service, message);
                return;
            case 1001035:
                NotificationService.access$3100(service, message);
                return;
            default:
                service.handleDefaultMessage(message);
        }
    }
}
