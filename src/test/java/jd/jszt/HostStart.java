/*
 * Drives one full host start on Robolectric. System properties point the SDK at loopback servers,
 * AuraNonuService handles a host Bundle, and a ServiceDriver waits for the connection. If that
 * start launched an activity, the activity is built, optionally given a text to send, and pumped
 * again; its chat list is then printed and its screen written to disk. Every broadcast the SDK
 * sends on its event action is echoed to standard out.
 */
package jd.jszt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.cservice.ServiceRouter;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimtraffic.setup.TrafficInitializer;
import jd.jszt.jimui.adapter.chat.ChatAdapter;
import jd.jszt.nonu.AuraNonuService;
import jd.jszt.testing.ServiceDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.ChatServerStandIn;
import standin.HttpStandIn;

/**
 * The start command (README): the host's part, on Robolectric. It starts the chat and HTTP
 * stand-ins on loopback, lets Robolectric create the manifest's Application, hands
 * AuraNonuService the host's intent (start.command: a command's JSON; default: open the chat of
 * pin1 with vender1), serves the login, runs the chat screen that opens, types start.text into
 * its input and sends it, prints what came back and writes the screen to target/host-start.png
 * (and its view tree to target/host-start.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {

    @Test
    public void run() throws Exception {
        // try-with-resources closes both servers even when a step throws.
        try (ChatServerStandIn chat = new ChatServerStandIn(); HttpStandIn http = new HttpStandIn()) {
            System.setProperty("cservice.chat.server", chat.address());
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            System.setProperty("cservice.host.a2", "a2-token");
            Context app = RuntimeEnvironment.getApplication();
            // Registered before the service starts, so no result broadcast sent during the start
            // is missed.
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("broadcast to the host: " + intent.getStringExtra("result"));
                }
            }, new IntentFilter("event-from-bundle-icssdk"));

            String command = property("start.command");
            Bundle parameters = new Bundle();
            parameters.putString("business", "business.customerService");
            // Without start.command, ACTION_SERVICE goes with the default JSON for pin1 and
            // vender1; with it, ACTION_COMMAND carries the given JSON unchanged.
            parameters.putString("category", command == null ? ServiceRouter.ACTION_SERVICE : ServiceRouter.ACTION_COMMAND);
            parameters.putString("data", command == null ? "{\"pin\":\"pin1\",\"venderId\":\"vender1\",\"entry\":\"start\"}" : command);
            System.out.println("host intent: " + parameters);
            // handleIntent runs the service's intent handling directly on this thread rather than
            // queueing it.
            Robolectric.buildIntentService(AuraNonuService.class, new Intent(app, AuraNonuService.class).putExtra("parameters", parameters))
                    .create().handleIntent();

            ServiceDriver driver = new ServiceDriver();
            // Waits for connection state 8, the same state MessagingTest waits for after a
            // reconnect; the line printed next shows whatever state was reached.
            driver.runUntil(() -> ConnectionConfig.getState() == 8);
            System.out.println("connection state: " + ConnectionConfig.getState());
            // Robolectric records activities started from the application; null means the start
            // opened no screen, and everything up to driver.destroy is skipped.
            Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (screen != null) {
                @SuppressWarnings("unchecked")
                Class<Activity> screenClass = (Class<Activity>) Class.forName(screen.getComponent().getClassName());
                // setup() takes the activity through create, start and resume and makes it
                // visible, so its views can be found and clicked.
                Activity activity = Robolectric.buildActivity(screenClass, screen).setup().get();
                String text = property("start.text");
                if (text != null) {
                    ((EditText) activity.findViewById(R.id.editTextMiddle)).setText(text);
                    activity.findViewById(R.id.sendRight).performClick();
                }
                // The condition never holds, so the driver keeps pumping for as long as runUntil
                // allows, giving the send and any reply time to arrive before the list is read.
                driver.runUntil(() -> false);
                RecyclerView list = activity.findViewById(R.id.realRv);
                if (list != null) {
                    // Each adapter entry is printed with its class and info.state and, for a
                    // ContentMessage, its quoted content.
                    for (ChatMessage message : ((ChatAdapter) list.getAdapter()).getData()) {
                        System.out.println("chat list: " + message.getClass().getSimpleName() + " state " + message.info.state
                                + (message instanceof ContentMessage ? " \"" + ((ContentMessage) message).content + "\"" : ""));
                    }
                }
                writeScreen(activity.getWindow().getDecorView());
            }
            driver.destroy();
            // Runs main-looper tasks posted during teardown before the servers close.
            ShadowLooper.idleMainLooper();
        }
    }

    private static String property(String name) {
        String value = System.getProperty(name);
        // Empty values, and values still starting with "${" as an unresolved build placeholder
        // would, count as unset.
        return value == null || value.isEmpty() || value.startsWith("${") ? null : value;
    }

    private static void writeScreen(View root) throws Exception {
        // The decor view is measured and laid out at exactly 1080 by 1920 pixels, so it has a size
        // matching the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what lets this draw real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory; that
        // directory must already exist or FileOutputStream throws.
        File png = new File("target/host-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        File txt = new File("target/host-start.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write(tree.toString().getBytes("UTF-8"));
        }
        System.out.println("screen: " + png.getAbsolutePath() + ", view tree: " + txt.getAbsolutePath());
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        // Text is added only for TextViews with non-empty text; EditText and Button are TextViews
        // too, so typed input and button labels appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of the tree is indented two more spaces.
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
