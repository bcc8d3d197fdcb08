/*
 * Robolectric tests that drive the chat screen ActivityChatting end to end. setUp points the chat
 * client at a local server object through a system property, signs in, loads the locale, opens the
 * chat database for pin1 and empties the session keyed by pin1, the app id and vender-screen. A
 * test either stores messages straight through ChatMsgDao or pushes packets through the server,
 * then opens the screen with the same host-style extra. It finds views by shown text or id after a
 * 1080 x 1920 layout, acts on them, and checks the packets the server received, the stored message
 * rows, or the activity, dialog or toast that resulted. ServiceDriver.runUntil waits on conditions
 * while background work runs; tests that need HTTP also point the traffic layer at a local HTTP
 * server.
 */
package jd.jszt.jimui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.TimedRecord;
import jd.jszt.net.AppInitializer;
import chat.Language;
import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.bean.ReplyBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.chatmodel.dao.EmojiTabDao;
import jd.jszt.chatmodel.db.entity.EmojiTabBean;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.CServiceRegistry;
import jd.jszt.cservice.ChatSessionSource;
import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolIcon;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.camera.CameraCaptureActivity;
import jd.jszt.jimcorewrapper.constant.ResultCode;

import jd.jszt.jimtraffic.setup.TrafficInitializer;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimui.activity.ActivityAlbum;
import jd.jszt.jimui.activity.ActivityChatting;
import jd.jszt.jimui.activity.ActivityImagePreview;
import jd.jszt.jimui.activity.ActivityMsgVideoPreview;
import jd.jszt.jimui.adapter.chat.ChatAdapter;
import jd.jszt.jimui.adapter.preview.ImagePreviewAdapter;
import jd.jszt.jimui.model.TimeDivider;
import jd.jszt.net.FileUtils;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.weltetia.common.BaseFrameUtil;

import standin.ChatServerStandIn;
import uk.co.senab.photoview.PhotoView;
import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * A new server per test, closed in tearDown after the driver is destroyed.
     */
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();
    private String sessionKey;

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        // Set before signIn, so the sign-in connects to this test's server.
        System.setProperty("cservice.chat.server", server.address());
        driver.signIn(CServiceManager.getAppId());
        // The host's route loads the locale before it opens the chat.
        ServiceLocator.get(AppSettings.class).loadLocale(RuntimeEnvironment.getApplication());
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
        // The session key is built from pin1, the app id and vender-screen, which is the same
        // triple the open extra names.
        sessionKey = SessionKeys.buildTripleKey("pin1", CServiceManager.getAppId(), "vender-screen");
        // Clears the messages stored for this session, so each test starts with an empty
        // conversation.
        ChatMsgDao.deleteAllMsg(sessionKey);
    }

    @After
    public void tearDown() throws Exception {
        // The driver is torn down before the server closes.
        driver.destroy();
        server.close();
    }

    private ActivityChatting open() throws Exception {
        return openController().get();
    }

    private ActivityController<ActivityChatting> openController() {
        Bundle extra = new Bundle();
        // Every test opens the chat with this JSON: user pin1, vender-screen as the vendor, and
        // the host as the entry. openWithCard adds only an extra field.
        extra.putString("data", "{\"pin\":\"pin1\",\"venderId\":\"vender-screen\",\"entry\":\"host\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChatting.class).putExtra("extra", extra);
        // setup() runs the screen through create, start and resume, so permission requests made on
        // resume have already happened when it returns.
        return Robolectric.buildActivity(ActivityChatting.class, intent).setup();
    }

    private static void store(String key, String msgId, int type, String text, long time) {
        // Saves a text message straight into the database as its DB bean, so the chat finds it on
        // open without any packet. Across these tests, incoming rows use a second compose argument
        // of 2 and own rows 1.
        ContentMessage message = new ContentMessage();
        message.info = new MessageInfo();
        message.info.msgId = msgId;
        message.info.sessionId = key;
        message.info.type = type;
        message.info.state = 6;
        message.info.timestamp = time;
        message.content = text;
        ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(message));
    }

    /** The view whose text is the given one, laid out as on a 1080 x 1920 screen. */
    private static View find(ActivityChatting chat, String text) {
        // The decor view is measured and laid out first, so isShown and the child views reflect a
        // real screen before the search starts.
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static View find(View view, String text) {
        // Only an exact full-text match on a shown TextView counts; the search is depth-first and
        // the first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<JsonObject> sent(String type) {
        // Collects the packets the server received whose "type" matches, in arrival order.
        List<JsonObject> packets = new ArrayList<>();
        for (JsonObject packet : server.received()) {
            if (type.equals(packet.get("type").getAsString())) {
                packets.add(packet);
            }
        }
        return packets;
    }

    @Test
    public void aTypedTextIsSentAndAnEmptyInputSendsNothing() throws Exception {
        ActivityChatting chat = open();
        EditText input = chat.findViewById(R.id.editTextMiddle);
        // Whitespace only: the send tap must not produce a packet, as the count of 1 below shows.
        input.setText("   ");
        chat.findViewById(R.id.sendRight).performClick();
        input.setText("from the input bar");
        chat.findViewById(R.id.sendRight).performClick();
        driver.runUntil(() -> sent("chat_message").size() == 1);

        assertEquals(1, sent("chat_message").size());
        assertEquals("from the input bar", sent("chat_message").get(0).getAsJsonObject("body").get("content").getAsString());
        // A successful send empties the input.
        assertEquals("", input.getText().toString());
        // Waits until the stored copy of the sent message reaches state 4, the value every send
        // test waits for.
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId(sent("chat_message").get(0).get("id").getAsString()).state == 4);
        assertEquals(4, ChatMsgDao.getMsgByMsgId(sent("chat_message").get(0).get("id").getAsString()).state);
    }

    @Test
    public void theToolPanelListsItsEntriesAndATapRunsOneAfterItsPermission() throws Exception {
        ActivityChatting chat = open();
        // The plus button opens the tool panel.
        chat.findViewById(R.id.plusActionRight).performClick();
        assertTrue(chat.findViewById(R.id.tool_view).isShown());
        assertTrue(find(chat, chat.getString(R.string.jim_ui_camera_entry)) != null);
        assertTrue(find(chat, chat.getString(R.string.jim_ui_evaluate_entry)) != null);

        ((View) find(chat, chat.getString(R.string.jim_ui_album_entry)).getParent()).performClick();
        // Without storage permission the first tap only requests it.
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The requested code is only checked to be at least 1000.
        assertTrue(asked.requestCode >= 1000);
        // With the permission granted, the same entry starts the album for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((View) find(chat, chat.getString(R.string.jim_ui_album_entry)).getParent()).performClick();
        assertEquals(ActivityAlbum.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPhotoFromTheCameraIsSentAsAnImage() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            // The base URL must be set before TrafficInitializer.init, so the upload goes to the
            // local HTTP server.
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            TrafficInitializer.init(RuntimeEnvironment.getApplication());
            ActivityChatting chat = open();
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Real PNG bytes, so the photo can be read as an image.
                out.write(png());
            }
            chat.findViewById(R.id.plusActionRight).performClick();
            ((View) find(chat, chat.getString(R.string.jim_ui_camera_entry)).getParent()).performClick();
            // The camera entry starts CameraCaptureActivity for a result; the test then hands back
            // its result directly, without running that screen.
            ShadowActivity.IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(CameraCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
            // is_photo true with a file path sends the file as an image; is_photo false is used
            // for a clip below.
            shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK,
                    new Intent().putExtra("is_photo", true).putExtra("file", photo.getPath()));
            driver.runUntil(() -> sent("chat_message").size() == 1);

            JsonObject body = sent("chat_message").get(0).getAsJsonObject("body");
            assertEquals("image", body.get("type").getAsString());
            // The URL starting with the HTTP base shows that the image was uploaded there before
            // the message went out.
            assertTrue(body.get("url").getAsString().startsWith(http.baseUrl()));
        }
    }

    @Test
    public void theCameraEntryOpensTheCameraScreenAndItsCloseButtonFinishesIt() throws Exception {
        ActivityChatting chat = open();
        chat.findViewById(R.id.plusActionRight).performClick();
        ((View) find(chat, chat.getString(R.string.jim_ui_camera_entry)).getParent()).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The camera screen is built from the intent the chat started, so it gets the same extras.
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().get();
        camera.findViewById(R.id.btn_close_camera).performClick();
        // The close button finishes the camera screen.
        assertTrue(camera.isFinishing());
    }

    /** The row view of the message with this text, after the list got it. */
    private View row(ActivityChatting chat, String text) throws Exception {
        // Rows are bound after the screen opens, so this waits until the text is shown.
        driver.runUntil(() -> find(chat, text) != null);
        return find(chat, text);
    }

    /** A long press on the view, then the popup menu's item with this title. */
    private static void longPressAndPick(View view, String title) {
        // Only a down event is sent; idling the main looper for one second lets the long press
        // fire, and the row's popup window then shows.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The menu is the latest popup window, and its item is found by title.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, title).performClick();
    }

    @Test
    public void aRowsMenuCopiesItsTextAndRecallsOnesOwnMessage() throws Exception {
        long now = System.currentTimeMillis();
        // Stored two seconds in the past as an incoming message, so only the copy action is tried
        // on it.
        store(sessionKey, "in-copy", MessageTypeUtil.compose(1, 2), "copy me", now - 2000);
        ActivityChatting chat = open();
        longPressAndPick(row(chat, "copy me"), chat.getString(R.string.jim_ui_msg_action_copy));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the row's whole text on the clipboard.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        EditText input = chat.findViewById(R.id.editTextMiddle);
        // Recall applies to one's own message, so one is sent first.
        input.setText("recall me");
        chat.findViewById(R.id.sendRight).performClick();
        // The recall is only tried after the stored message reaches state 4.
        driver.runUntil(() -> !sent("chat_message").isEmpty() && ChatMsgDao.getMsgByMsgId(sent("chat_message").get(0).get("id").getAsString()).state == 4);
        // After the recall, the row shows the revoked-by-you text instead of the message.
        longPressAndPick(row(chat, "recall me"), chat.getString(R.string.jim_ui_msg_action_revoke));
        row(chat, chat.getString(R.string.jim_ui_revoked_msg_by_you));
        // The stored row's message type becomes 10.
        assertEquals(10, ChatMsgDao.getMsgByMsgId(sent("chat_message").get(0).get("id").getAsString()).msgType);
    }

    private String sendFromInput(ActivityChatting chat, String text) throws Exception {
        // The count before the send is the index of the new packet, so the packet is found even
        // after earlier sends.
        int before = sent("chat_message").size();
        ((EditText) chat.findViewById(R.id.editTextMiddle)).setText(text);
        chat.findViewById(R.id.sendRight).performClick();
        // Waits for the packet and for its stored copy to reach state 4, and returns that packet's
        // id.
        driver.runUntil(() -> sent("chat_message").size() > before
                && ChatMsgDao.getMsgByMsgId(sent("chat_message").get(before).get("id").getAsString()).state == 4);
        return sent("chat_message").get(before).get("id").getAsString();
    }

    @Test
    public void pullingTheListLoadsTheOlderPageFromTheServer() throws Exception {
        ActivityChatting first = open();
        // Two messages are sent, and the older one is then deleted from the local table only, so
        // it can come back only from the server.
        String older = sendFromInput(first, "the older one");
        sendFromInput(first, "the newer one");
        ChatMessageDao.deleteMsg(older);

        // A new screen opens with just the newer message stored.
        ActivityChatting chat = open();
        row(chat, "the newer one");
        View list = chat.findViewById(R.id.jim_chat_list);
        long now = SystemClock.uptimeMillis();
        // A drag from y 100 down to 1500 in 20-pixel steps, ending at 2000 ms, pulls the list
        // down.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1500; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 100, 1500, 0));
        // Two seconds of main-looper time let the pull's load run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(row(chat, "the older one") != null);
        // The older row comes back through a packet of type "history".
        assertTrue(server.received().stream().anyMatch(p -> "history".equals(p.get("type").getAsString())));
    }

    @Test
    public void aFailedRowsButtonSendsItAgain() throws Exception {
        // An own message saved and then set to state 5, which gives its row the failed icon.
        store(sessionKey, "out-failed", MessageTypeUtil.compose(1, 1), "send me again", System.currentTimeMillis());
        ChatMsgDao.updateMsgState("out-failed", 5);
        ActivityChatting chat = open();
        // The fail icon sits under the bubble's grandparent, the whole row.
        View bubble = row(chat, "send me again");
        ((View) bubble.getParent().getParent()).findViewById(R.id.chat_message_right_send_fail_iv).performClick();
        // The tap sends it again, and the stored row reaches state 4.
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("out-failed").state == 4);

        assertEquals(4, ChatMsgDao.getMsgByMsgId("out-failed").state);
        assertEquals("send me again", sent("chat_message").get(0).getAsJsonObject("body").get("content").getAsString());
    }

    @Test
    public void aTextsWebLinkOpensItsPageAndAPhoneNumberThePhoneMenu() throws Exception {
        store(sessionKey, "in-phone", MessageTypeUtil.compose(1, 2), "see www.example.com/help or call 13800138000", System.currentTimeMillis());
        ActivityChatting chat = open();
        TextView text = (TextView) row(chat, "see www.example.com/help or call 13800138000");
        // The text is split into link spans in text order: the web address first and the phone
        // number second.
        URLSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        spans[0].onClick(text);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The bare web address opens as an http URL.
        assertEquals("http://www.example.com/help", page.getDataString());

        assertEquals("tel:13800138000", spans[1].getURL());
        // A phone span opens a PopupMenu rather than dialling.
        spans[1].onClick(text);

        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.jim_msg_action_call).isVisible());
        // The menu's copy item is run through its listener and puts the number on the clipboard.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.jim_msg_action_copy));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theChatShowsTheStoredMessagesAsRowsOfTheirKindsWithATimeRow() throws Exception {
        long now = System.currentTimeMillis();
        // The code in this text becomes one ImageSpan, as checked below.
        store(sessionKey, "in-1", MessageTypeUtil.compose(1, 2), "hello from the agent #E-s02", now - 1000);
        store(sessionKey, "out-1", MessageTypeUtil.compose(1, 1), "hello from me", now);

        ActivityChatting chat = open();
        RecyclerView list = chat.findViewById(R.id.jim_chat_list).findViewById(R.id.realRv);
        // Three items: a time row and the two messages.
        driver.runUntil(() -> list.getAdapter().getItemCount() >= 3);

        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // The time row comes first, then the messages in time order.
        assertTrue(adapter.getData().get(0) instanceof TimeDivider);
        assertEquals("hello from the agent #E-s02", ((ContentMessage) adapter.getData().get(1)).content);
        TextView agentText = (TextView) row(chat, "hello from the agent #E-s02");
        assertEquals(1, ((Spanned) agentText.getText()).getSpans(0, agentText.length(), ImageSpan.class).length);
        assertEquals("hello from me", ((ContentMessage) adapter.getData().get(2)).content);
        // Incoming and own messages use different view types.
        assertEquals(adapter.getItemViewType(1) == adapter.getItemViewType(2), false);
    }

    @Test
    public void theScreenShowsItsTitleAndTheNetworkBarFollowsTheConnection() throws Exception {
        ActivityChatting chat = open();
        // The title shows the vendor id from the open extra.
        driver.runUntil(() -> find(chat, "vender-screen") != null);
        assertEquals(View.GONE, chat.findViewById(R.id.network_state_view).getVisibility());
        // Dropping pin1's connection at the server makes the network bar show.
        server.drop("pin1");
        driver.runUntil(() -> chat.findViewById(R.id.network_state_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.network_state_view).getVisibility());
    }

    @Test
    public void aNoticeShowsInTheAlertBarAndItsCloseRemovesIt() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            // The HTTP server serves a notice with this title and body.
            http.notice("Holiday hours", "Closed on Sunday");
            ActivityChatting chat = open();
            View title = row(chat, "Holiday hours");
            ((View) title.getParent()).findViewById(R.id.btn_close).performClick();
            // The close button removes the notice.
            assertEquals(null, find(chat, "Holiday hours"));
        }
    }

    /**
     * The server fails the sign-in with this code; once the dialog with this message shows, its
     * button is pressed (on every such dialog, since earlier tests' screens still listen).
     */
    private void failSignInAndPress(ActivityChatting chat, int code, int message, int button) throws Exception {
        // A failure packet of type "auth" with the given code; the id is derived from the code, so
        // each code gives its own id.
        JsonObject body = new JsonObject();
        body.addProperty("type", "auth");
        body.addProperty("code", code);
        JsonObject failure = new JsonObject();
        failure.addProperty("type", "failure");
        failure.addProperty("id", "failure-" + code);
        failure.add("body", body);
        server.push("pin1", failure);
        String text = chat.getString(message);
        // Waits until some shown dialog contains the message text.
        driver.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> find(d.getWindow().getDecorView(), text) != null));
        // Runs pending main-thread work before the buttons are pressed.
        ShadowLooper.idleMainLooper();
        // Every matching dialog gets pressed, not only the newest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(dialog.getWindow().getDecorView(), text) != null) {
                find(dialog.getWindow().getDecorView(), chat.getString(button)).performClick();
            }
        }
    }

    @Test
    public void aKickShowsTheKickedOutDialogAndItsExitClosesTheChat() throws Exception {
        ActivityChatting chat = open();
        // Code 205 shows the kicked-out dialog, and its exit button finishes the chat.
        failSignInAndPress(chat, ResultCode.CODE_ERROR_205, R.string.jim_ui_dialog_message_kick_out, R.string.jim_ui_dialog_button_exit);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aToolbarActionOfTheHostRuns() throws Exception {
        List<ChatHost> hosts = new ArrayList<>();
        // The filter adds one toolbar action titled Help whose callback records the host it is
        // given; the finally block resets the filter, so later tests do not see it.
        CServiceRegistry.setMessageFilter(theme -> Collections.singletonList(new ToolbarActionHolder(null, "Help", hosts::add)));
        try {
            ActivityChatting chat = open();
            Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
            // Runs the toolbar menu's first item.
            menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
            // The host handed to the action is the chat activity itself, once.
            assertEquals(Collections.singletonList(chat), hosts);
        } finally {
            CServiceRegistry.setMessageFilter(null);
        }
    }

    @Test
    public void aToolEntryOfTheHostIsListedAndRuns() throws Exception {
        List<ChatHost> hosts = new ArrayList<>();
        // The provider adds one tool entry titled Host tool whose action records its host; the
        // finally block below resets it.
        CServiceRegistry.setListProvider(() -> Collections.singletonList(ToolItem.builder().title("Host tool")
                .icon(ToolIcon.ofResource(R.drawable.jim_ui_chat_plus_evaluate_selector)).action(new ToolItem.Action() {
                    @Override
                    public void onClick(ToolItem item, ChatHost host) {
                        hosts.add(host);
                    }
                }).build()));
        try {
            ActivityChatting chat = open();
            chat.findViewById(R.id.plusActionRight).performClick();
            ((View) find(chat, "Host tool").getParent()).performClick();
            assertEquals(Collections.singletonList(chat), hosts);
        } finally {
            // Resetting to null keeps the entry from showing in later tests.
            CServiceRegistry.setListProvider(null);
        }
    }

    /** The shown view of this id under the view, laid out as on a 1080 x 1920 screen. */
    private static View shown(ActivityChatting chat, View view, int id) {
        // Called only for its side effect of measuring and laying out the screen; the search
        // result is discarded.
        find(chat, "");
        // The first shown view with the id, depth-first, like find does for text.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(chat, ((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSmallEmojiGoesIntoTheInputAndDeleteTakesItOut() throws Exception {
        ActivityChatting chat = open();
        // Opens the emoji panel; idling the main looper lets its list fill.
        chat.findViewById(R.id.smileyRight).performClick();
        ShadowLooper.idleMainLooper();
        View decor = chat.getWindow().getDecorView();
        RecyclerView emojis = (RecyclerView) shown(chat, decor, R.id.smiley_list);
        // The first small emoji goes into the input as its code with one ImageSpan.
        emojis.getChildAt(0).findViewById(R.id.smiley_small_icon).performClick();

        EditText input = chat.findViewById(R.id.editTextMiddle);
        // The input holds the code as plain text, with the image only as a span over it.
        assertEquals("#E-s01", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // One press of delete removes the whole code.
        shown(chat, decor, R.id.smiley_delete).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aStoredStickerTabShowsItsStickersAndATapSendsOne() throws Exception {
        EmojiTabBean tab = new EmojiTabBean();
        tab.tabId = 21;
        tab.name = "cats";
        EmojiTabDao.saveEmojiTab(tab);
        MessageRecord sticker = new MessageRecord();
        // sendTime 21 matches the tab id.
        sticker.sendTime = 21;
        sticker.seq = 5;
        sticker.body = "cat.gif";
        // The sticker's remote URL is kept in sender and its local path in receiver.
        sticker.sender = "http://stickers.test/cat.gif";
        sticker.receiver = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.gif").getPath();
        // Stored through ChatStore, so the sticker tab finds it.
        ServiceLocator.get(ChatStore.class).saveSticker(sticker);

        ActivityChatting chat = open();
        chat.findViewById(R.id.smileyRight).performClick();
        ((ViewGroup) chat.findViewById(R.id.panel_indicator)).getChildAt(1).performClick();
        // Picks the panel's second tab, then lets the main looper fill its list.
        ShadowLooper.idleMainLooper();
        RecyclerView stickers = (RecyclerView) shown(chat, chat.getWindow().getDecorView(), R.id.smiley_list);
        // Tapping the first sticker sends it.
        stickers.getChildAt(0).performClick();
        driver.runUntil(() -> sent("chat_message").size() == 1);

        JsonObject body = sent("chat_message").get(0).getAsJsonObject("body");
        assertEquals("image", body.get("type").getAsString());
        // The message carries the stored sticker URL as it is, with no upload.
        assertEquals("http://stickers.test/cat.gif", body.get("url").getAsString());
    }

    /** Pushes the agent's evaluation invite of this id, with its tags per star count, and waits until it is stored. */
    private void pushInvite(String id) throws Exception {
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "consult");
        invite.addProperty("id", id);
        invite.addProperty("timestamp", System.currentTimeMillis());
        invite.add("from", JsonParser.parseString("{\"pin\":\"agent1\",\"app\":\"app1\"}"));
        invite.add("to", JsonParser.parseString("{\"pin\":\"pin1\",\"app\":\"app1\"}"));
        // One tag list per star count, one to five; the three-star list has two tags.
        invite.add("body", JsonParser.parseString("{\"msg\":\"rate us\",\"venderId\":\"vender-screen\",\"showStars\":5,"
                + "\"labels\":[[\"slow\"],[\"late\"],[\"fair\",\"polite\"],[\"quick\"],[\"great\"]]}"));
        server.push("pin1", invite);
        // Waits until the invite is stored, so the evaluation entry can find it.
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId(id) != null);
    }

    /** Opens the evaluation from the chat's tool panel and returns its dialog. */
    private static View openEvaluation(ActivityChatting chat) {
        chat.findViewById(R.id.plusActionRight).performClick();
        ((View) find(chat, chat.getString(R.string.jim_ui_evaluate_entry)).getParent()).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theEvaluationOfTheInviteSendsItsStarsAndTag() throws Exception {
        pushInvite("invite-screen");

        ActivityChatting chat = open();
        // The evaluation shows as a dialog, and its decor view is searched.
        View dialog = openEvaluation(chat);
        ((ViewGroup) dialog.findViewById(R.id.eva_star_layout)).getChildAt(2).performClick();
        // After the third star, whose tag list holds fair and polite, only polite is tapped.
        find(dialog, "polite").performClick();
        dialog.findViewById(R.id.eva_summit).performClick();
        driver.runUntil(() -> sent("send_group").size() == 1);

        JsonObject body = sent("send_group").get(0).getAsJsonObject("body");
        // The sender field carries the three-star tip text.
        assertEquals(chat.getString(R.string.jim_eva_star_tip_three), body.get("sender").getAsString());
        // Only the tapped tag is sent.
        assertEquals("[\"polite\"]", body.get("groups").toString());
    }

    @Test
    public void anAnsweredTagOfAnOpenEvaluationIsSentWithTheNewOne() throws Exception {
        pushInvite("invite-answered");
        // Records fair and three stars on the invite before the screen opens.
        ServiceLocator.get(ChatService.class).updateGroup("invite-answered", null, new ArrayList<>(Collections.singletonList("fair")), 3, false);

        ActivityChatting chat = open();
        View dialog = openEvaluation(chat);
        // No star is tapped, yet polite can be chosen, since the dialog opens on the recorded
        // answer.
        find(dialog, "polite").performClick();
        dialog.findViewById(R.id.eva_summit).performClick();
        driver.runUntil(() -> sent("send_group").size() == 1);

        // The recorded tag is sent first and the new one after it.
        assertEquals("[\"fair\",\"polite\"]", sent("send_group").get(0).getAsJsonObject("body").get("groups").toString());
    }

    @Test
    public void theCardListShowsTheServersCardsAndATapSendsOne() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            // The HTTP server serves one component, Orders, and one card, Blue mug.
            http.components(JsonParser.parseString("[{\"name\":\"Orders\",\"id\":\"7\",\"link\":\"http://h/c\"}]").getAsJsonArray());
            http.cards(JsonParser.parseString("[{\"contentId\":11,\"title\":\"Blue mug\"}]").getAsJsonArray());
            ActivityChatting chat = open();
            chat.findViewById(R.id.plusActionRight).performClick();
            driver.runUntil(() -> find(chat, "Orders") != null);
            ((View) find(chat, "Orders").getParent()).performClick();
            // The Orders entry opens a dialog that lists the cards.
            driver.runUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Blue mug") != null);
            ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Blue mug").getParent().getParent()).performClick();
            // The card's grandparent is the tappable item, and the tap sends the card as one
            // message.
            driver.runUntil(() -> sent("chat_message").size() == 1);

            JsonObject card = sent("chat_message").get(0);
            assertEquals("template2", card.getAsJsonObject("body").get("type").getAsString());
            assertTrue(card.getAsJsonObject("body").toString().contains("\"title\":\"Blue mug\""));
            // The card goes out as template2 and is stored with main type 1010.
            assertEquals(1010, MessageTypeUtil.getMainType(ChatMsgDao.getMsgByMsgId(card.get("id").getAsString()).msgType));
        }
    }

    @Test
    public void aQuickEntryOfTheSendKindSendsItsText() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            // One quick entry labelled Track it, whose target text is sent when it is tapped.
            http.quickEntries(JsonParser.parseString("[{\"type\":2,\"label\":\"Track it\",\"target\":\"Where is my order?\",\"action\":2}]").getAsJsonArray());
            ActivityChatting chat = open();
            ((View) row(chat, "Track it").getParent()).performClick();
            // The label's parent is the tappable entry; the sent content is the target, not the
            // label.
            driver.runUntil(() -> sent("chat_message").size() == 1);

            assertEquals("Where is my order?", sent("chat_message").get(0).getAsJsonObject("body").get("content").getAsString());
        }
    }

    @Test
    public void theImagesPickedInTheAlbumAreSentAsImages() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            TrafficInitializer.init(RuntimeEnvironment.getApplication());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityChatting chat = open();
            // Records built the way the album returns them, with the mime type in the text field.
            ArrayList<BaseRecord> picked = new ArrayList<>();
            for (String name : new String[]{"first.png", "second.png"}) {
                File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
                try (FileOutputStream out = new FileOutputStream(image)) {
                    out.write(png());
                }
                BaseRecord record = new BaseRecord();
                // The album names its records by URI (content:// there, file:// here).
                record.setName(Uri.fromFile(image).toString());
                // The mime type marks each record as an image.
                record.setText("image/png");
                picked.add(record);
            }
            chat.findViewById(R.id.plusActionRight).performClick();
            ((View) find(chat, chat.getString(R.string.jim_ui_album_entry)).getParent()).performClick();
            ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
            // The album's result is handed to the chat directly, without running the album.
            shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
            // Each picked image is sent as its own message.
            driver.runUntil(() -> sent("chat_message").size() == 2);

            assertEquals(2, sent("chat_message").size());
            for (JsonObject packet : sent("chat_message")) {
                assertEquals("image", packet.getAsJsonObject("body").get("type").getAsString());
            }
        }
    }

    @Test
    public void aClipFromTheCameraAndAVideoFromTheAlbumAreEachSentOnceAsVideos() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            TrafficInitializer.init(RuntimeEnvironment.getApplication());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityChatting chat = open();
            File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
            for (File video : new File[]{clip, picked}) {
                try (FileOutputStream out = new FileOutputStream(video)) {
                    // Each file holds its own name as content, so the two videos differ.
                    out.write(video.getName().getBytes(StandardCharsets.UTF_8));
                }
            }
            chat.findViewById(R.id.plusActionRight).performClick();
            ((View) find(chat, chat.getString(R.string.jim_ui_camera_entry)).getParent()).performClick();
            // is_photo false sends the camera file as a video.
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("is_photo", false).putExtra("file", clip.getPath()));
            // A TimedRecord marks the album pick as a video.
            TimedRecord record = new TimedRecord();
            record.setName(Uri.fromFile(picked).toString());
            ArrayList<BaseRecord> records = new ArrayList<>();
            records.add(record);
            ((View) find(chat, chat.getString(R.string.jim_ui_album_entry)).getParent()).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", records));
            // Both videos are sent, one message each.
            driver.runUntil(() -> sent("chat_message").size() == 2);
            // The condition never holds, so this waits out the driver's whole limit, giving any
            // extra send time to show before the count is checked.
            driver.runUntil(() -> false);

            assertEquals(2, sent("chat_message").size());
            for (JsonObject packet : sent("chat_message")) {
                assertEquals("video", packet.getAsJsonObject("body").get("type").getAsString());
                assertTrue(packet.getAsJsonObject("body").get("url").getAsString().startsWith(http.baseUrl()));
            }
            // Each video is copied once into the video directory.
            assertEquals(2, new File(AppInitializer.getVideoDir()).list((dir, name) -> name.endsWith(".mp4")).length);
        }
    }

    /** The video preview that a long press on an agent's video row opens. */
    private ActivityMsgVideoPreview preview(String url) throws Exception {
        JsonObject video = new JsonObject();
        video.addProperty("type", "chat_message");
        video.addProperty("id", "in-video");
        video.addProperty("timestamp", System.currentTimeMillis());
        video.add("from", JsonParser.parseString("{\"pin\":\"agent1\",\"app\":\"app1\"}"));
        video.add("to", JsonParser.parseString("{\"pin\":\"pin1\",\"app\":\"app1\"}"));
        // An incoming video of two seconds at the given URL; requestData names this session and
        // vendor.
        video.add("body", JsonParser.parseString("{\"type\":\"video\",\"url\":\"" + url + "\",\"duration\":2,"
                + "\"requestData\":{\"sessionId\":\"" + sessionKey + "\",\"pin\":\"vender-screen\"}}"));
        server.push("pin1", video);
        // Waits until the pushed video is stored, so the screen shows it when it opens.
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("in-video") != null);
        ActivityChatting chat = open();
        // The video row shows in the left image view of an incoming row.
        driver.runUntil(() -> shown(chat, chat.getWindow().getDecorView(), R.id.chat_message_content_left_image_rv) != null);
        View row = shown(chat, chat.getWindow().getDecorView(), R.id.chat_message_content_left_image_rv);
        long now = SystemClock.uptimeMillis();
        // A down event and one second of main-looper time make the long press that opens the
        // preview.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The preview is built from the intent the chat started.
        return Robolectric.buildActivity(ActivityMsgVideoPreview.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theVideoPreviewDownloadsPlaysAndATapHidesItsControls() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            // http.put serves the bytes and returns their URL.
            ActivityMsgVideoPreview preview = preview(http.put("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
            // The controls show once the download has finished.
            driver.runUntil(() -> preview.findViewById(R.id.view_control).getVisibility() == View.VISIBLE);

            VideoView video = preview.findViewById(R.id.view_video);
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            // The video plays from a local file that exists.
            assertTrue(new File(shadowOf(video).getVideoPath()).exists());
            // A tap on the container hides the controls, and the toolbar with them, within a
            // second.
            preview.findViewById(R.id.container).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The toolbar is gone after the tap.
            assertEquals(View.GONE, preview.findViewById(R.id.toolbar).getVisibility());
        }
    }

    @Test
    public void aFailedVideoDownloadShowsTheFailureToast() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            // A URL that was never put fails to download.
            ActivityMsgVideoPreview preview = preview(http.baseUrl() + "/f/missing.mp4");
            // The failed download finishes the preview with the failure toast.
            driver.runUntil(preview::isFinishing);

            assertEquals(preview.getString(R.string.jim_ui_video_play_failed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aSentGifWithoutItsFileIsDownloadedAndShown() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            // An own GIF row stored with its URL only, so the screen must download it.
            storeImage("out-gif", MessageTypeUtil.compose(8, 1), http.put("anim.gif", png()), System.currentTimeMillis());

            ActivityChatting chat = open();
            driver.runUntil(() -> {
                ImageView shown = (ImageView) shown(chat, chat.getWindow().getDecorView(), R.id.chat_message_content_right_gif_iv);
                return shown != null && shown.getDrawable() != null;
            });

            ImageView shown = (ImageView) shown(chat, chat.getWindow().getDecorView(), R.id.chat_message_content_right_gif_iv);
            // 30 is the width of the image from png(), so the drawable was made from the
            // downloaded file.
            assertEquals(30, shown.getDrawable().getIntrinsicWidth());
        }
    }

    /** An own image message of this type with its URL only, stored for the session. */
    private void storeImage(String msgId, int type, String url, long time) {
        FileContent image = new FileContent();
        image.info = new MessageInfo();
        image.info.msgId = msgId;
        image.info.sessionId = sessionKey;
        image.info.type = type;
        image.info.state = 4;
        image.info.timestamp = time;
        image.url = url;
        // 30 x 20 matches the bytes png() makes; the display size is ten times that.
        image.width = 30;
        image.height = 20;
        image.displayWidth = 300;
        image.displayHeight = 200;
        // Only the URL is stored, with no local path, so showing the image needs a download.
        ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(image));
    }

    /** A small PNG image. */
    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 x 20 ARGB bitmap compressed as PNG; the quality value has no effect on PNG output.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void thePreviewOpenedWithoutAnImageCloses() throws Exception {
        // Opened without an image, the preview finishes during setup and is then destroyed.
        ActivityController<ActivityImagePreview> preview = Robolectric.buildActivity(ActivityImagePreview.class).setup();
        assertTrue(preview.get().isFinishing());
        preview.destroy();
    }

    @Test
    public void anImageRowFetchesItsFileAndThenOpensThePreviewWhereTheOriginalIsFetched() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            long now = System.currentTimeMillis();
            // Two own images a second apart, with URLs only.
            storeImage("out-image-1", MessageTypeUtil.compose(2, 1), http.put("first.png", png()), now - 1000);
            storeImage("out-image-2", MessageTypeUtil.compose(2, 1), http.put("second.png", png()), now);
            ActivityChatting chat = open();
            RecyclerView list = chat.findViewById(R.id.jim_chat_list).findViewById(R.id.realRv);
            driver.runUntil(() -> shown(chat, chat.getWindow().getDecorView(), R.id.chat_message_content_right_image_rv) != null);
            View first = shown(chat, chat.getWindow().getDecorView(), R.id.chat_message_content_right_image_rv);
            // The first long press starts fetching the first image's file.
            longPress(first);
            // Item 1 is the first image, since item 0 is the time row.
            driver.runUntil(() -> FileUtils.exists(((FileContent) ((ChatAdapter) list.getAdapter()).getData().get(1)).localPath));
            // Once the file exists, a second long press opens the preview.
            longPress(first);
            ActivityImagePreview preview = Robolectric.buildActivity(ActivityImagePreview.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            // The fake layout draws in the preview.
            assertFalse(preview.findViewById(R.id.fake_layout).willNotDraw());
            ViewPager pager = preview.findViewById(R.id.image_preview_pager);
            // The pager holds both images and starts on the first.
            driver.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            assertEquals(0, pager.getCurrentItem());
            PhotoView firstPage = ((ImagePreviewAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.image_preview);
            driver.runUntil(() -> firstPage.getDrawable() instanceof BitmapDrawable);
            assertEquals(30, ((BitmapDrawable) firstPage.getDrawable()).getBitmap().getWidth());
            // The first image already has its file, so its download button is hidden.
            assertEquals(View.GONE, preview.findViewById(R.id.download_fl).getVisibility());
            pager.setCurrentItem(1);
            ShadowLooper.idleMainLooper();
            // The second image has no original yet, so its button shows.
            assertEquals(View.VISIBLE, preview.findViewById(R.id.download_fl).getVisibility());
            // The tap fetches the original, hides the button, and stores the local path.
            preview.findViewById(R.id.download_fl).performClick();
            driver.runUntil(() -> preview.findViewById(R.id.download_fl).getVisibility() == View.GONE);
            FileContent second = (FileContent) DbToUiBeanConverter.toUiBean(ChatMsgDao.getMsgByMsgId("out-image-2"));
            assertTrue(FileUtils.exists(second.localPath));

            // A revoke packet from pin1 for the second image while the preview shows it.
            JsonObject recall = new JsonObject();
            recall.addProperty("type", "revoke_message");
            recall.addProperty("id", "recall-1");
            recall.add("from", JsonParser.parseString("{\"pin\":\"pin1\",\"app\":\"app1\"}"));
            recall.add("body", JsonParser.parseString("{\"uuid\":\"out-image-2\",\"sessionId\":\"" + sessionKey + "\"}"));
            server.push("pin1", recall);
            String recalled = preview.getString(R.string.jim_ui_msg_retract);
            // The preview shows the retract dialog.
            driver.runUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recalled) != null);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            PhotoView page = ((ImagePreviewAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.image_preview);
            // A tap on the page closes the preview once a second has passed.
            page.getOnViewTapListener().onViewTap(page, 5, 5);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(preview.isFinishing());
        }
    }

    private static void longPress(View view) {
        // Down, one second of main-looper time, then up at the same point a second later.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The chat opened by the host with a launch card reference. */
    private ActivityChatting openWithCard() {
        Bundle extra = new Bundle();
        // The extra field names the card to show at launch.
        extra.putString("data", "{\"pin\":\"pin1\",\"venderId\":\"vender-screen\",\"entry\":\"host\",\"extra\":\"sku-7\"}");
        return Robolectric.buildActivity(ActivityChatting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityChatting.class).putExtra("extra", extra)).setup().get();
    }

    @Test
    public void theLaunchCardShowsAboveTheInputAndIsClosedOrSent() throws Exception {
        try (HttpStandIn http = new HttpStandIn()) {
            System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, http.baseUrl());
            // The HTTP server answers the card lookup for vender-screen with Red kettle.
            http.cardInfo("vender-screen", JsonParser.parseString("[{\"contentId\":7,\"title\":\"Red kettle\"}]").getAsJsonArray());
            ActivityChatting closed = openWithCard();
            driver.runUntil(() -> find(closed, "Red kettle") != null);
            // Close removes the card from the first screen.
            shown(closed, closed.getWindow().getDecorView(), R.id.btn_close).performClick();
            assertEquals(null, find(closed, "Red kettle"));

            ActivityChatting chat = openWithCard();
            driver.runUntil(() -> find(chat, "Red kettle") != null);
            // Send on the second screen sends the card and removes it.
            shown(chat, chat.getWindow().getDecorView(), R.id.btn_send_link).performClick();
            driver.runUntil(() -> sent("chat_message").size() == 1);
            assertTrue(sent("chat_message").get(0).getAsJsonObject("body").toString().contains("\"title\":\"Red kettle\""));
            assertEquals(null, find(chat, "Red kettle"));
        }
    }

    @Test
    public void anAnswerTappedInAnFaqRowIsSent() throws Exception {
        ReplyBean faq = new ReplyBean();
        faq.info = new MessageInfo();
        faq.info.msgId = "in-faq";
        faq.info.sessionId = sessionKey;
        // An incoming FAQ row of main type 1011 with one answer.
        faq.info.type = MessageTypeUtil.compose(1011, 2);
        faq.info.state = 6;
        faq.info.timestamp = System.currentTimeMillis();
        faq.title = "Common questions";
        ReplyBean.Item answer = new ReplyBean.Item();
        answer.id = "q-7";
        answer.name = "Where is my order?";
        // The answer's name is shown in the row, while msg is what gets sent.
        answer.msg = "order status, please";
        faq.items = Collections.singletonList(answer);
        ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(faq));

        ActivityChatting chat = open();
        // Tapping the shown name sends the answer's msg.
        row(chat, "Where is my order?").performClick();
        driver.runUntil(() -> sent("chat_message").size() == 1);
        assertEquals("order status, please", sent("chat_message").get(0).getAsJsonObject("body").get("content").getAsString());
    }

    @Test
    public void anAgentsTextIsTranslatedFromItsMenu() throws Exception {
        // A session source that gives EN as the language for this session; the finally block below
        // resets it.
        CServiceRegistry.setSessionSource(new ChatSessionSource() {
            @Override
            public String getSessionKey() {
                return sessionKey;
            }

            @Override
            public Set<Language> getContacts() {
                return Collections.singleton(Language.EN);
            }
        });
        try {
            store(sessionKey, "in-translate", MessageTypeUtil.compose(1, 2), "hola amigo", System.currentTimeMillis());
            ActivityChatting chat = open();
            longPressAndPick(row(chat, "hola amigo"), chat.getString(R.string.jim_ui_translate));
            // The translation is shown with an en_US tag in the translate view of an incoming row.
            TextView translated = (TextView) row(chat, "hola amigo [en_US]");

            assertEquals(R.id.chat_message_translate_left_tv, translated.getId());
            // The translate packet sends en_US as toPin.
            assertEquals("en_US", sent("translate").get(0).getAsJsonObject("body").get("toPin").getAsString());
        } finally {
            CServiceRegistry.setSessionSource(null);
        }
    }

    @Test
    public void theScrollToBottomButtonShowsWhenScrolledUpAndBringsTheListBack() throws Exception {
        long now = System.currentTimeMillis();
        // Six-line rows, twenty of them a second apart, so the list is taller than the screen.
        String tall = "\n.\n.\n.\n.\n.";
        for (int i = 0; i < 20; i++) {
            store(sessionKey, "in-scroll-" + i, MessageTypeUtil.compose(1, 2), "line " + i + tall, now - 20000 + i * 1000);
        }
        ActivityChatting chat = open();
        RecyclerView list = chat.findViewById(R.id.jim_chat_list).findViewById(R.id.realRv);
        // Waiting for the newest row means the list sits at the bottom.
        row(chat, "line 19" + tall);
        View button = chat.findViewById(R.id.iv_scroll_bottom);
        // Scrolling up 3000 pixels shows the button.
        list.scrollBy(0, -3000);
        assertEquals(View.VISIBLE, button.getVisibility());

        // The button takes the list back to the bottom and hides itself.
        button.performClick();
        driver.runUntil(() -> button.getVisibility() == View.GONE);
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(row(chat, "line 19" + tall) != null);
    }

    @Test
    public void aForcedLogoutShowsTheOverdueDialogWhoseConfirmHandsBackToTheHost() throws Exception {
        ActivityChatting chat = open();
        // A forced logout shows the overdue dialog, and OK opens the host's main frame.
        failSignInAndPress(chat, ResultCode.CODE_FORCE_LOGOUT, R.string.jim_ui_a2_overdue_tips, R.string.jim_ui_ok);
        assertEquals(BaseFrameUtil.ACTION_MAIN_FRAME, shadowOf(chat).getNextStartedActivity().getAction());
    }

    @Test
    public void theScreenAsksForStorageOnceWhenItResumesWithoutIt() throws Exception {
        ActivityController<ActivityChatting> controller = openController();
        // Opening without storage permission asks for it once, with request code 100.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals(100, asked.requestCode);

        // The same request object is still the last one after a pause and resume, so no new
        // request was made.
        controller.pause().resume();
        assertTrue(asked == shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void aRefusedStorageRequestIsExplainedByTheNextScreensDialog() throws Exception {
        // The first open requests storage; after that the rationale flag is set.
        open();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With the rationale flag set, the next open shows a dialog that names the storage
        // permission instead of asking.
        ActivityChatting chat = open();
        String name = chat.getString(R.string.jim_ui_permission_storage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.jd_dialog_message)).getText().toString().contains(name));
        // No request is made while the dialog shows.
        assertNull(shadowOf(chat).getLastRequestedPermission());
        // The positive button makes the request and closes the dialog.
        dialog.findViewById(R.id.jd_dialog_pos_button).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // A third open shows the dialog again.
        open();
        // The negative button shows a toast built from title2 and the permission name.
        ShadowDialog.getLatestDialog().findViewById(R.id.jd_dialog_neg_button).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.register_oversea_toast_txt);
        assertEquals(chat.getString(R.string.jim_ui_permission_dialog_title2, name), toast.getText().toString());
    }

    @Test
    public void aDraftTypedBeforeLeavingIsInTheInputWhenTheChatOpensAgain() throws Exception {
        ActivityController<ActivityChatting> controller = openController();
        ((EditText) controller.get().findViewById(R.id.editTextMiddle)).setText("half-written question");
        // Back with text in the input, then the screen is destroyed.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // The condition never holds, so this waits out the driver's whole limit, letting the draft
        // be stored before the chat opens again.
        driver.runUntil(() -> false);

        EditText input = open().findViewById(R.id.editTextMiddle);
        // The draft fills the input after the screen opens.
        driver.runUntil(() -> input.getText().length() > 0);
        assertEquals("half-written question", input.getText().toString());
    }
}
