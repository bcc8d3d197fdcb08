package jd.jszt.nonu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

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

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HostEntryTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        System.setProperty("cservice.host.a2", "a2-token");
        ConnectionConfig.setState(0);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    /** The host's intent: parameters {business, category, data}. */
    static Intent hostIntent(String category, String data) {
        Bundle parameters = new Bundle();
        parameters.putString("business", "business.customerService");
        parameters.putString("category", category);
        parameters.putString("data", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuraNonuService.class);
        intent.putExtra("parameters", parameters);
        return intent;
    }

    @Test
    public void openingTheChatSignsInAndStartsTheChatScreenWithTheData() throws Exception {
        String data = "{\"pin\":\"pin1\",\"venderId\":\"vender-host\",\"entry\":\"host\"}";
        Robolectric.buildIntentService(AuraNonuService.class, hostIntent(ServiceRouter.ACTION_SERVICE, data)).create().handleIntent();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityChatting.class.getName(), started.getComponent().getClassName());
        assertEquals(data, started.getBundleExtra("extra").getString("data"));
        driver.runUntil(() -> ConnectionConfig.getState() == 8);
        assertEquals(8, ConnectionConfig.getState());
        assertTrue(server.received().size() > 0);
    }
}
