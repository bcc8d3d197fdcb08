/*
 * Handles a TCP callback result as a failure. It hands the failure to the chat listener
 * dispatcher, flushes the traffic manager, clears caches and closes the conversation database. The
 * two private helpers repeat the database and cache steps of onResult on their own.
 */
package jd.jszt.businessmodel;

import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.jimcore.core.tcp.core.Callback;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;
import jd.jszt.jimtraffic.updownload.manager.TrafficManager;
import jd.jszt.servicelocator.ServiceLocator;

public class SessionEventHandler implements Callback {

    @Override
    public final void onResult(Object result) {
        ChatFilter filter = ServiceLocator.get(ChatFilter.class);
        if (filter != null) {
            // The cast throws ClassCastException for any result that is not a FailureBody, and it
            // does so before any cleanup runs.
            filter.notifyFailure((TcpDownFailure.FailureBody) result);
        }

        TrafficManager.getInstance().flush();

        ServiceLocator.get(CacheLifecycle.class).clear();

        try {
            ConversationDatabaseHelper.getInstance();
            ConversationDatabaseHelper.closeDb();
        } catch (Exception ignored) {
        }
    }

    private static void resetDatabase() {
        ConversationDatabaseHelper.getInstance();
        ConversationDatabaseHelper.closeDb();
    }

    private static void stopSyncing() {
        ServiceLocator.get(CacheLifecycle.class).clear();
    }

}
