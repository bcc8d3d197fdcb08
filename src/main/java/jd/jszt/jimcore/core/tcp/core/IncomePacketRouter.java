/*
 * Entry point for incoming messages and for starting or stopping the three consumers behind them.
 * dispatch maps a message's origin type to a route. On the primary route, origin 1, encrypted
 * messages are saved to the offline store and the rest go to the chat queue; every other origin
 * goes to the normal queue. start and stop switch the chat queue, offline store and normal queue,
 * in that order, under this object's monitor.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.message.model.BaseMessage;

public class IncomePacketRouter {
    private static final String tag = "UtilsIncomePacket";

    private final Object lock = new Object();

    private IncomePacketRouter() {
    }

    private volatile static IncomePacketRouter instance = null;

    public static IncomePacketRouter getInstance() {
        if (instance == null) {
            synchronized (IncomePacketRouter.class) {
                if (instance == null) {
                    instance = new IncomePacketRouter();
                }
            }
        }
        return instance;
    }

    public final synchronized void start() {
        IncomeChatQueue.getInstance().start();
        OfflinePacketStore.getInstance().start();
        IncomeNormalQueue.getInstance().start();
    }

    private synchronized void reset() {
    }

    public final synchronized void stop() {
        IncomeChatQueue.getInstance().stop();
        OfflinePacketStore.getInstance().stop();
        IncomeNormalQueue.getInstance().stop();
    }

    public final void notifyWaiters() {
        synchronized(this.lock) {
            this.lock.notifyAll();
        }
    }


    /**
     * Only refreshes the active-time stamps of both queues; no queued message is delivered by this
     * call.
     */
    public static void flushAll() {
        IncomeChatQueue.getInstance().updateActiveTime();
        IncomeNormalQueue.getInstance().updateActiveTime();
    }

    public static void dispatch(BaseMessage message) {
        // The origin type is read before any null check, so message must not be null here.
        int num = toRoute(message.getOriginType());

        switch (num) {
            case RouteType.primary:
                if (message != null) {
                    try {
                        // Origin 1 with encrypted true goes to OfflinePacketStore.save, and origin
                        // 1 unencrypted goes to IncomeChatQueue; errors from either are printed
                        // and logged, and the message is not retried.
                        if (message.encrypted) {
                            OfflinePacketStore.getInstance().save(message);
                        } else {
                            IncomeChatQueue.getInstance().enqueue(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(tag, "putMsg: ", e);
                    }
                }
                return;
            case RouteType.secondary:
            // toRoute returns only 1 or 2, so every non-primary message reaches the normal queue
            // through this branch.
            default:
                IncomeNormalQueue.getInstance().enqueue(message);
                return;
        }

    }


    /**
     * Collapses any origin type to a route: 1 stays 1, and everything else, including 0 and
     * negatives, becomes 2.
     */
    private static int toRoute(int originType) {
        return originType == 1 ? 1 : 2;
    }


    public interface RouteType {
        int primary = 1;
        int secondary = 2;
    }


}
