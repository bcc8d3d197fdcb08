/*
 * Lists, for each business-level service interface, the class ServiceLocator instantiates for it.
 * The entries cover chat, conversation, session, contact, notification, settings and TCP
 * callbacks. ServiceLocator checks that each class is assignable to its key and calls its
 * no-argument constructor on first use, so a wrong pairing surfaces only as an exception at that
 * first lookup.
 */
package jd.jszt.servicelocator.mapping;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.album.AlbumService;
import jd.jszt.sync.SyncController;
import jd.jszt.businessmodel.AppSettingsImpl;
import jd.jszt.businessmodel.ChatListenerDispatcher;
import jd.jszt.businessmodel.ChatService;
import jd.jszt.businessmodel.ChatUtilsImpl;
import jd.jszt.businessmodel.EmptyTcpCallback;
import jd.jszt.businessmodel.LanguageProviderImpl;
import jd.jszt.businessmodel.QuickChannelListener;
import jd.jszt.businessmodel.SessionEventHandler;
import jd.jszt.businessmodel.TcpDisconnectHandler;
import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.businessmodel.cache.CacheManagerImpl;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.chatmodel.api.ChatUtils;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.api.ConversationPresenterContract;
import jd.jszt.chatmodel.api.UnreadCountService;
import jd.jszt.chatmodel.chat.MessageService;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.http.HttpRequestImpl;
import jd.jszt.chatmodel.http.HttpRequest2;
import jd.jszt.chatmodel.http.Releasable;
import jd.jszt.chatmodel.http.ReleasableImpl;
import jd.jszt.chatmodel.impl.ChatSender;
import jd.jszt.chatmodel.impl.ChatServiceImpl;
import jd.jszt.chatmodel.impl.ChatStoreImpl;
import jd.jszt.chatmodel.impl.ConversationPresenter;
import jd.jszt.chatmodel.impl.CounterStoreImpl;
import jd.jszt.chatmodel.impl.ProtocolSenderImpl;
import jd.jszt.chatmodel.impl.listener.ChatEventListenerImpl;
import jd.jszt.chatmodel.notify.NotificationHelper;
import jd.jszt.chatmodel.notify.Notifier;
import jd.jszt.chatmodel.notify.NotifyHandler;
import jd.jszt.chatmodel.notify.SimpleNotifier;
import jd.jszt.chatmodel.service.MessageListener;
import jd.jszt.jimcore.LanguageProvider;
import jd.jszt.jimcore.core.tcp.core.Callback;
import jd.jszt.jimcore.core.tcp.core.ConnectionListener;
import jd.jszt.jimcore.core.tcp.core.IncomeChatQueue.ChatMessageListener;
import jd.jszt.jimcore.core.tcp.core.IncomeNormalQueue.NormalChannelListener;
import jd.jszt.jimcorewrapper.listener.ConnectionCallback;
import jd.jszt.recent.RecentModelImpl;
import jd.jszt.recent.SettingSyncImpl;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.api.SettingSync;
import jd.jszt.recent.contact.ContactDaoImpl;
import jd.jszt.recent.contact.api.ContactDao;
import jd.jszt.recent.data.db.RecentResultBuilder;
import jd.jszt.servicelocator.MappingProvider;
import jd.jszt.session.SessionDaoImpl;
import jd.jszt.session.contact.ContactServiceImpl;
import jd.jszt.contact.service.ContactService;
import jd.jszt.session.dao.SessionDao;

final class BusinessMappings implements MappingProvider {

    private final Map<Class<?>, Class<?>> mappings = new HashMap<>();

    public BusinessMappings() {
        mappings.put(Releasable.class, ReleasableImpl.class);
        mappings.put(SessionDao.class, SessionDaoImpl.class);
        mappings.put(ContactService.class, ContactServiceImpl.class);
        mappings.put(NormalChannelListener.class, EmptyTcpCallback.class);
        mappings.put(Notifier.class, NotificationHelper.class);
        mappings.put(ConversationService.class, RecentModelImpl.class);
        mappings.put(ChatMessageListener.class, QuickChannelListener.class);
        // ConnectionCallback resolves to the businessmodel ChatService, whose onConnect in turn
        // pulls ConversationService, SessionDao, ChatFilter and Releasable from this same table.
        mappings.put(ConnectionCallback.class, ChatService.class);
        // SessionEventHandler casts every result it gets to TcpDownFailure.FailureBody, so this callback
        // must only deliver that type.
        mappings.put(Callback.class, SessionEventHandler.class);
        mappings.put(ContactDao.class, ContactDaoImpl.class);
        mappings.put(ChatSenderContract.class, ChatSender.class);
        // SyncController resolves to AlbumService, so ServiceLocator.get(SyncController.class)
        // yields an AlbumService.
        mappings.put(SyncController.class, AlbumService.class);
        mappings.put(ChatUtils.class, ChatUtilsImpl.class);
        mappings.put(ConversationPresenterContract.class, ConversationPresenter.class);
        mappings.put(AppSettings.class, AppSettingsImpl.class);
        mappings.put(ConnectionListener.class, TcpDisconnectHandler.class);
        // The dispatcher cached by get behind ChatFilter is the one ChatService and
        // SessionEventHandler notify, so listeners must register on that instance, not on one from
        // create, to hear those events.
        mappings.put(ChatFilter.class, ChatListenerDispatcher.class);
        mappings.put(ChatStore.class, ChatStoreImpl.class);
        mappings.put(SettingSync.class, SettingSyncImpl.class);
        mappings.put(UnreadCountService.class, CounterStoreImpl.class);
        mappings.put(NotifyHandler.class, SimpleNotifier.class);
        // ChatEventListener and MessageService both name ChatEventListenerImpl, but ServiceLocator
        // caches per interface key, so get on each returns a separate instance with separate
        // state.
        mappings.put(ChatEventListener.class, ChatEventListenerImpl.class);
        mappings.put(MessageService.class, ChatEventListenerImpl.class);
        mappings.put(HttpRequest2.class, HttpRequestImpl.class);
        mappings.put(LanguageProvider.class, LanguageProviderImpl.class);
        mappings.put(ConversationNotifier.class, ProtocolSenderImpl.class);
        mappings.put(CacheLifecycle.class, CacheManagerImpl.class);
        // Fully qualified because the businessmodel ChatService imported above has the same simple
        // name; this key is the chatmodel service interface. Like the pair above, this key and
        // MessageListener get two separate ChatServiceImpl instances.
        mappings.put(jd.jszt.chatmodel.service.ChatService.class, ChatServiceImpl.class);
        mappings.put(MessageListener.class, ChatServiceImpl.class);
        // RecentResultBuilder maps to itself, so the concrete class serves as its own key and
        // passes the assignability check trivially.
        mappings.put(RecentResultBuilder.class, RecentResultBuilder.class);
    }

    @Override
    public final Map<Class<?>, Class<?>> getMappings() {
        return mappings;
    }

}
