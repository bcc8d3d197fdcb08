/*
 * Drives the chat service under Robolectric as Android would for a test. signIn sets the token
 * property, resets the connection state and initialises the core database. It then calls
 * ServiceManager.startSession and waits in runUntil. Each runUntil round takes one started-service
 * intent, builds the service on the first, and delivers every intent as a start command with a
 * rising id. It then advances the main looper 50 ms and sleeps 50 ms so that other threads
 * progress in real time. The controller and start id are kept across calls until destroy. receive
 * writes a message row directly, with no service involved.
 */
package jd.jszt.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.jimcore.core.CoreDatabaseInitializer;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.servicelocator.ServiceLocator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Runs the chat service, created once, for every command the code starts it with, as Android would. */
public final class ServiceDriver {
    /**
     * Null until the first started intent arrives. It is built and created once with that intent,
     * and later intents reach the same instance.
     */
    private ServiceController<NotificationServiceImpl> service;
    /**
     * Last start id given; pre-incremented, so the first command gets 1.
     */
    private int startId;

    /**
     * Serves the started commands and the main looper, its clock moving with real time, until done
     * holds or 5 s passed.
     */
    public void runUntil(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // done is tested before each round, so a condition that already holds returns at once. 100
        // rounds of at least 50 ms sleep give the 5 s limit, and running out throws nothing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Takes the next queued start, if any; only one is served per round.
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && service == null) {
                service = Robolectric.buildService(NotificationServiceImpl.class, intent).create();
            }
            if (intent != null) {
                service.withIntent(intent).startCommand(0, ++startId);
            }
            // Running the looper's due tasks over 50 ms of its clock, then sleeping 50 ms, keeps
            // that clock in step with the real threads.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Signs pin1 in as the host does, through the core database and ServiceManager.startSession,
     * to the chat server that the setting cservice.chat.server names. One pin for every test: the
     * core keeps the user row of the first pin's database.
     */
    public void signIn() throws InterruptedException {
        signIn("app1");
    }

    /** Signs pin1 in under this app id, as the host's entry does with the program's own. */
    public void signIn(String appId) throws InterruptedException {
        // The host's A2 token: UserUtil.getA2 returns this property, and
        // LoginUserBase.logoutOnlineInfo clears it, so each sign-in sets it again.
        System.setProperty("cservice.host.a2", "a2-token");
        // ConnectionConfig is static; a state of 8 left by an earlier sign-in would otherwise end
        // the wait below at once.
        ConnectionConfig.setState(0);
        CoreDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
        ServiceManager.startSession("pin1", appId, "pwd");
        // Waits until the state reads 8, or about 5 s, whichever comes first.
        runUntil(() -> ConnectionConfig.getState() == 8);
    }

    /** True once the service stopped itself. */
    public boolean stoppedBySelf() {
        // False before any start command built the service.
        return service != null && shadowOf(service.get()).isStoppedBySelf();
    }

    public void destroy() {
        // service is null when no start command ever arrived, so there is nothing to destroy.
        if (service != null) {
            service.destroy();
        }
        // What the service left queued runs now, not in the next test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Stores a text row from agent1 to pin1 as a received message, and makes it its session's last. */
    public static void receive(String sessionId, String msgId, long timestamp) {
        // Static and service-free: it needs only the chat database the caller initialised, so it
        // can run before signIn.
        ChatMessage row = new ChatMessage();
        row.sessionId = sessionId;
        row.msgId = msgId;
        row.msgType = 100001;
        row.msg = "{\"content\":\"hi\"}";
        row.sender = "agent1";
        row.senderApp = "app1";
        row.receiver = "pin1";
        row.receiverApp = "app1";
        row.timestamp = timestamp;
        row.state = 6;
        // The row is saved first, then handed to updateLastMessage, which makes it the last
        // message of sessionId.
        ChatMsgDao.saveChatMsg(row);
        ServiceLocator.get(ConversationService.class).updateLastMessage(sessionId, row);
    }
}
