package jd.jszt.businessmodel;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.jimcore.core.tcp.core.ConnectionListener;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;

/**
 * Tears down connection state when the TCP link ends. On close or error it cancels all transfers,
 * clears caches through CacheLifecycle and closes the chat database. The error path first hands
 * err and cause to ChatFilter.notifyRevoked. CacheLifecycle is used without a null check, so it
 * must be registered. Closing clears ConversationDatabaseHelper's instance, so the next
 * ChatDatabaseInitializer.initDatabase builds a new one.
 */
public class TcpDisconnectHandler implements ConnectionListener {
    @Override
    public final void onClosed() {
        TransferManager.getInstance().cancelAll();
        clearCaches();
        closeDatabase();
    }

    @Override
    public final void onError(final String err, final String cause) {
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter != null) {
            chatFilter.notifyRevoked(err, cause);
        }
        TransferManager.getInstance().cancelAll();
        clearCaches();
        closeDatabase();
    }

    private static void closeDatabase() {
        ConversationDatabaseHelper.getInstance();
        ConversationDatabaseHelper.closeDb();
    }

    private static void clearCaches() {
        CacheLifecycle lifecycle = ServiceLocator.get(CacheLifecycle.class);
        lifecycle.clear();
    }
}
