/*
 * Opens the chat database only when ConversationDatabaseHelper has no instance. It fills a Config
 * with the given name, the "chat" suffix, the file path for that name and the passphrase from
 * CoreNetConfigHolder. It then creates the helper and initializes ChatService if one is
 * registered. While an instance exists, a call does nothing, not even the ChatService init, until
 * closeDb clears it.
 */
package jd.jszt.businessmodel;

import android.content.Context;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.cservice.CoreNetConfigHolder;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public final class ChatDatabaseInitializer {
    /**
     * 初始化数据库
     */
    public static void initDatabase(Context context, String dbName) {
        AbstractDatabaseHelper.Builder.Config config = new AbstractDatabaseHelper.Builder.Config();
        if (ConversationDatabaseHelper.getInstance() == null) {
            config.name = dbName;
            config.suffix = "chat";
            config.extra = context.getDatabasePath(dbName).getPath();
            config.passphrase = CoreNetConfigHolder.getConfig().getDatabaseKey();
            ConversationDatabaseHelper.create(context, config);
            ChatService service = ServiceLocator.get(ChatService.class);
            if (service != null) {
                service.init(context);
            }
        }
    }
}
