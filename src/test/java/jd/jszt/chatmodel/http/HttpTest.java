/*
 * Exercises the chat model's HTTP requests under Robolectric: each test sets what the HttpStandIn
 * object returns, starts a request through AppSettings, an opened session or HttpRequest2, and
 * then polls the ServiceDriver until the expected result has arrived. setUp sets both server
 * system properties before driver.signIn and the database initialisation. Results reach the test
 * through a dynamic-proxy ChatModelListener that adds them to the shared results list. The tests
 * then pick results out of that list by type with result.
 */
package jd.jszt.chatmodel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.model.prefs.SwitchKeys;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimtraffic.setup.TrafficInitializer;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ChatServerStandIn;
import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private ChatServerStandIn chatServer;
    private HttpStandIn http;
    private final ServiceDriver driver = new ServiceDriver();
    /**
     * A CopyOnWriteArrayList lets result and the runUntil conditions iterate the list without a
     * ConcurrentModificationException while listener callbacks are still adding to it.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        chatServer = new ChatServerStandIn();
        http = new HttpStandIn();
        // Both properties are set before signIn and initDatabase, so those steps already see the
        // chat server address and the HTTP base URL.
        System.setProperty("cservice.chat.server", chatServer.address());
        System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
        driver.signIn();
        ChatDatabaseInitializer.initDatabase(context, "pin1");
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        chatServer.close();
        http.close();
    }

    /** Opens the session of vender8 with a listener that keeps every HTTP result it is given. */
    private void openSession() {
        SessionInfo session = new SessionInfo();
        session.venderId = "vender8";
        session.sessionKey = "pin1:app1:vender8";
        // The proxy records any argument of one of the five model types, whichever callback
        // delivers it. That is why the tests can wait on the list alone and never need to know a
        // callback's name.
        ServiceLocator.get(ChatSenderContract.class).start(session, (ChatModelListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ChatModelListener.class}, (proxy, method, args) -> {
                    // args is null for callbacks without parameters, so an empty array is used in
                    // its place.
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof QuickEntryConfig || arg instanceof ComponentList || arg instanceof AlertInfo
                                || arg instanceof CardList || arg instanceof CardInfo) {
                            results.add(arg);
                        }
                    }
                    // A null second argument to onCardData is recorded as the marker string "card
                    // list failed". This marker is the only way the tests can see the failure
                    // branch.
                    if (method.getName().equals("onCardData") && args[1] == null) {
                        results.add("card list failed");
                    }
                    return null;
                }));
    }

    /**
     * Returns the first recorded object of the given type, in arrival order, or null if none has
     * arrived yet. A later result of the same type is never returned.
     */
    private <T> T result(Class<T> type) {
        for (Object result : results) {
            if (type.isInstance(result)) {
                return type.cast(result);
            }
        }
        return null;
    }

    @Test
    public void theSwitchValuesLandInThePreferences() throws Exception {
        http.switches(1, 0, 1);
        ServiceLocator.get(AppSettings.class).initChat(context);
        String file = SwitchKeys.userKey(AccountInfo.getMyPin());
        // The default of -1 tells "not yet stored" apart from a stored 0, which the second switch
        // legitimately holds.
        driver.runUntil(() -> PreferenceUtils.getLong(context, file, SwitchKeys.thirdSwitchKey(), -1) == 1);

        assertEquals(1, PreferenceUtils.getLong(context, file, SwitchKeys.firstSwitchKey(), -1));
        assertEquals(0, PreferenceUtils.getLong(context, file, SwitchKeys.secondSwitchKey(), -1));
        assertEquals(1, PreferenceUtils.getLong(context, file, SwitchKeys.thirdSwitchKey(), -1));
    }

    @Test
    public void anOpenedSessionGetsItsQuickEntriesComponentsAndNotice() throws Exception {
        // Two entries are served, but only one is expected back, labelled "Orders". The entry with
        // type 9 is the one that is expected to be dropped.
        http.quickEntries(JsonParser.parseString("[{\"type\":1,\"label\":\"Orders\",\"target\":\"http://h/o\"},"
                + "{\"type\":9,\"label\":\"Unknown\"}]").getAsJsonArray());
        http.components(JsonParser.parseString("[{\"name\":\"Order\",\"id\":\"7\",\"link\":\"http://h/c\"}]").getAsJsonArray());
        http.notice("Holiday hours", "Closed on Sunday");
        openSession();
        // Three results are expected: the quick-entry config, the component list and the notice.
        // Each counts once toward the size.
        driver.runUntil(() -> results.size() >= 3);

        QuickEntryConfig entries = result(QuickEntryConfig.class);
        assertEquals(1, entries.body.data.entries.size());
        assertEquals("Orders", entries.body.data.entries.get(0).label);
        assertEquals("Order", result(ComponentList.class).body.items.get(0).name);
        assertEquals("Closed on Sunday", result(AlertInfo.class).notice.content);
    }

    @Test
    public void theCardListPagesAndAServerErrorReachesTheFailureBranch() throws Exception {
        openSession();
        HttpRequest2 requests = ServiceLocator.get(HttpRequest2.class);
        // This request is made before any cards are given to http, and it is expected to reach the
        // failure branch, seen as the marker string.
        requests.requestCardList("pin1:app1:vender8", "vender8", 5, 1);
        driver.runUntil(() -> results.contains("card list failed"));
        assertTrue(results.contains("card list failed"));

        JsonArray cards = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            cards.add(JsonParser.parseString("{\"title\":\"card " + i + "\"}"));
        }
        http.cards(cards);
        requests.requestCardList("pin1:app1:vender8", "vender8", 5, 2);
        // The failed request added no CardList, only the marker, so the first CardList in results
        // must come from this second request.
        driver.runUntil(() -> result(CardList.class) != null);

        CardList page = result(CardList.class);
        assertEquals(2, page.body.data.pageIndex);
        assertEquals(2, page.body.data.messages.size());
    }

    @Test
    public void aCardsInfoReachesTheSession() throws Exception {
        http.cardInfo("vender8", JsonParser.parseString("[{\"title\":\"Blue mug\"}]").getAsJsonArray());
        openSession();
        // The CardInfo is expected to carry the item that http was given for vender8.
        ServiceLocator.get(HttpRequest2.class).requestCardInfo("pin1:app1:vender8", "msg-1", "vender8", "entry1", 3, "ref");
        driver.runUntil(() -> result(CardInfo.class) != null);

        assertEquals("Blue mug", result(CardInfo.class).body.detail.items.get(0).title);
    }
}
