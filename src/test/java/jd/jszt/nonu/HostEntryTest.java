package jd.jszt.nonu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.http.model.prefs.SwitchKeys;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.recent.common.flags.ContactFlags;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.dao.RecentDao;
import jd.jszt.servicelocator.ServiceLocator;

import jd.jszt.cservice.ServiceRouter;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimui.activity.ActivityChatting;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ChatServerStandIn;

/**
 * JUnit creates a new instance for each test, so the final driver field is also fresh per test,
 * while server is replaced in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class HostEntryTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        System.setProperty("cservice.host.a2", "a2-token");
        // ConnectionConfig is static, so resetting it keeps a state reached in one test, such as
        // the 8 awaited when opening the chat, from satisfying a wait in the next.
        ConnectionConfig.setState(0);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    /** The host's intent: parameters {business, category, data}. */
    static Intent hostIntent(String category, String data) {
        // The category chooses the path: the tests pass ServiceRouter.ACTION_COMMAND for commands
        // and ACTION_SERVICE for opening the chat.
        Bundle parameters = new Bundle();
        parameters.putString("business", "business.customerService");
        parameters.putString("category", category);
        parameters.putString("data", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuraNonuService.class);
        intent.putExtra("parameters", parameters);
        return intent;
    }

    /** Runs one host command through the service. */
    private static void command(String json) {
        // handleIntent calls onHandleIntent on the test thread, so the command's direct work is
        // done on return; work it hands off elsewhere is awaited with driver.runUntil.
        Robolectric.buildIntentService(AuraNonuService.class, hostIntent(ServiceRouter.ACTION_COMMAND, json)).create().handleIntent();
    }

    /** The results the bundle broadcasts to the host while the command runs. */
    private static List<JsonObject> broadcastsOf(String json) {
        // Each result string must be a JSON object; any other value makes getAsJsonObject throw.
        List<JsonObject> results = new ArrayList<>();
        for (String result : resultsOf(json)) {
            results.add(JsonParser.parseString(result).getAsJsonObject());
        }
        return results;
    }

    private static List<String> resultsOf(String json) {
        List<String> results = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Results are collected in arrival order, so get(0) in callers means the first
                // reply to that command.
                results.add(intent.getStringExtra("result"));
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Registered before the command runs so that no reply sent during handleIntent is missed.
        manager.registerReceiver(receiver, new IntentFilter("event-from-bundle-icssdk"));
        command(json);
        // LocalBroadcastManager hands sendBroadcast deliveries to the main looper, so the receiver
        // sees nothing until the looper is idled.
        ShadowLooper.idleMainLooper();
        // Unregistering keeps receivers from piling up when a test calls this helper several
        // times.
        manager.unregisterReceiver(receiver);
        return results;
    }

    @Test
    public void theSessionCommandsListChangeAndCountTheSessions() throws Exception {
        // Only the database for "pin1" is set up here, without signing in, so the session commands
        // work on local data.
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
        String app = CServiceManager.getAppId();
        String muted = SessionKeys.buildTripleKey("pin1", app, "v-mute");
        String removed = SessionKeys.buildTripleKey("pin1", app, "v-remove");
        // One message goes to the session that will be muted and two to the one that will be
        // removed, so the first unread count is 1 + 2 = 3.
        ServiceDriver.receive(muted, "h-1", System.currentTimeMillis());
        ServiceDriver.receive(removed, "h-2", System.currentTimeMillis());
        ServiceDriver.receive(removed, "h-3", System.currentTimeMillis());

        List<JsonObject> listed = broadcastsOf("{\"pin\":\"pin1\",\"command\":\"load_sessions\"}");
        assertEquals("list_from_local", listed.get(0).get("action").getAsString());
        assertTrue(listed.get(0).getAsJsonArray("list").toString().contains("\"sessionId\":\"" + removed + "\""));
        assertEquals(3, unreadCount());

        // Muting drops the muted session's single message from the count, 3 → 2, and the later
        // message h-4 to that session leaves it at 2.
        command("{\"pin\":\"pin1\",\"command\":\"mute_session\",\"venderId\":\"v-mute\",\"mute\":1}");
        assertTrue(ContactFlags.isDoNotDisturb(RecentDao.getRecent(muted).opt));
        assertEquals(2, unreadCount());
        ServiceDriver.receive(muted, "h-4", System.currentTimeMillis());
        assertEquals(2, unreadCount());
        command("{\"pin\":\"pin1\",\"command\":\"remove_session\",\"venderId\":\"v-remove\"}");
        assertNull(RecentDao.getRecent(removed));
        // Only the muted session remains after the removal, and marking all sessions read brings
        // the count to 0.
        command("{\"pin\":\"pin1\",\"command\":\"all_read_sessions\"}");
        assertEquals(0, unreadCount());
    }

    private static int unreadCount() {
        // get_unread_count replies with the count in the "code" field of its first broadcast.
        return broadcastsOf("{\"pin\":\"pin1\",\"command\":\"get_unread_count\"}").get(0).get("code").getAsInt();
    }

    @Test
    public void theSwitchCommandsStoreTheirValues() throws Exception {
        driver.signIn();
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // Each command reads its value from its own key; center_state uses the camel-case key
        // "centerState".
        command("{\"pin\":\"pin1\",\"command\":\"read_switch\",\"read_switch\":1}");
        command("{\"pin\":\"pin1\",\"command\":\"revoke_switch\",\"revoke_switch\":1}");
        command("{\"pin\":\"pin1\",\"command\":\"auto_translate\",\"auto_translate\":1}");
        command("{\"pin\":\"pin1\",\"command\":\"center_state\",\"centerState\":1}");
        command("{\"pin\":\"pin1\",\"command\":\"setUserShieldSwitch\",\"userShieldSwitch\":1}");

        // Both long switches are stored in a preference file keyed by the signed-in user's pin.
        String file = SwitchKeys.userKey(AccountInfo.getMyPin());
        assertEquals(1L, PreferenceUtils.getLong(context, file, SwitchKeys.secondSwitchKey(), 0));
        assertEquals(1L, PreferenceUtils.getLong(context, file, SwitchKeys.firstSwitchKey(), 0));
        assertTrue(settings.isSilentMode());
        assertTrue(settings.isMainApp());
        // getUserShieldSwitch replies with a single raw string, so the whole list of results
        // prints as "[1]".
        assertEquals("[1]", resultsOf("{\"pin\":\"pin1\",\"command\":\"getUserShieldSwitch\"}").toString());

        JsonObject config = new JsonObject();
        config.addProperty("type", "config");
        config.addProperty("id", "config-1");
        config.add("body", JsonParser.parseString("{\"name\":\"userShield\",\"val\":\"0\"}"));
        assertTrue(server.push("pin1", config));
        // The push is handled asynchronously, so the test waits for the stored setting to change
        // before querying the switch again.
        driver.runUntil(() -> "0".equals(ServiceLocator.get(ConversationService.class).getUserSetting("userShield")));
        assertEquals("[0]", resultsOf("{\"pin\":\"pin1\",\"command\":\"getUserShieldSwitch\"}").toString());

        ConversationService conversations = ServiceLocator.get(ConversationService.class);
        // Storing a second key leaves the userShield value written by the push untouched.
        conversations.setUserSetting("draftHint", "on");
        assertEquals("on", conversations.getUserSetting("draftHint"));
        assertEquals("0", conversations.getUserSetting("userShield"));
    }

    @Test
    public void theNotificationClickOpensTheChatOfItsVender() throws Exception {
        driver.signIn();
        command("{\"pin\":\"pin1\",\"command\":\"pop_window_notify_click\",\"venderId\":\"v-pop\"}");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityChatting.class.getName(), started.getComponent().getClassName());
        // The chat screen receives the click's venderId and pin as a JSON string under "data" in
        // the "extra" bundle.
        JsonObject data = JsonParser.parseString(started.getBundleExtra("extra").getString("data")).getAsJsonObject();
        assertEquals("v-pop", data.get("venderId").getAsString());
        assertEquals("pin1", data.get("pin").getAsString());
    }

    @Test
    public void theLogoutCommandsSignOut() throws Exception {
        driver.signIn();
        command("{\"pin\":\"pin1\",\"command\":\"logout\"}");
        driver.runUntil(() -> !AccountManager.hasUserInfo());
        assertFalse(AccountManager.hasUserInfo());

        driver.signIn();
        // The entry "sdk_th_logout" signs out even though the command itself is load_sessions.
        command("{\"pin\":\"pin1\",\"entry\":\"sdk_th_logout\",\"command\":\"load_sessions\"}");
        driver.runUntil(() -> !AccountManager.hasUserInfo());
        assertFalse(AccountManager.hasUserInfo());
    }

    @Test(expected = NullPointerException.class)
    public void aCommandWithoutItsNameStopsAtTheSwitch() {
        // Data without a "command" field makes handleIntent throw NullPointerException.
        command("{\"pin\":\"pin1\"}");
    }

    @Test
    public void openingTheChatSignsInAndStartsTheChatScreenWithTheData() throws Exception {
        String data = "{\"pin\":\"pin1\",\"venderId\":\"vender-host\",\"entry\":\"host\"}";
        Robolectric.buildIntentService(AuraNonuService.class, hostIntent(ServiceRouter.ACTION_SERVICE, data)).create().handleIntent();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityChatting.class.getName(), started.getComponent().getClassName());
        // The host's data string reaches the chat screen unchanged.
        assertEquals(data, started.getBundleExtra("extra").getString("data"));
        driver.runUntil(() -> ConnectionConfig.getState() == 8);
        assertEquals(8, ConnectionConfig.getState());
        assertTrue(server.received().size() > 0);
    }
}
