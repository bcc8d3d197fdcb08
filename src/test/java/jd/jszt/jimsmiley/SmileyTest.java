/*
 * Covers emoji pack download and the rendering of draft text. pack builds a zip in memory and puts
 * it on http; EmojiViewModel.startDownload fetches it, and the test runs the main looper until the
 * download state reports STATE_LOADED. It then reads the stickers back from ChatStore by tab id.
 * The second test checks the spans that MessagerCenterUtils.parseText puts on a draft prefix and
 * an emoji code.
 */
package jd.jszt.jimsmiley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.viewmodel.EmojiDownloadState;
import jd.jszt.jimsmiley.viewmodel.EmojiViewModel;
import jd.jszt.nonu.MessagerCenterUtils;
import jd.jszt.servicelocator.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmileyTest {
    private HttpStandIn http;

    @Before
    public void setUp() throws Exception {
        http = new HttpStandIn();
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
    }

    @After
    public void tearDown() {
        http.close();
    }

    /**
     * The zip holds semanteme.json, which describes one sticker with id 11 and file cat.gif,
     * followed by cat.gif itself. That file is only the six-byte GIF header.
     */
    private static byte[] pack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("semanteme.json"));
            zip.write(("{\"version\":1,\"stickers\":[{\"id\":11,\"fileName\":\"cat.gif\",\"url\":\"http://h/cat.gif\","
                    + "\"desc\":{\"en\":\"cat\"}}]}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("cat.gif"));
            zip.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        }
        return bytes.toByteArray();
    }

    @Test
    public void aDownloadedPackIsUnpackedAndItsStickersStored() throws Exception {
        EmojiTab tab = new EmojiTab();
        tab.id = 9;
        // The tab id 9 set here is the key that getStickers(9) uses later.
        tab.url = http.put("pack9.zip", pack());
        tab.folderName = "pack9";
        EmojiViewModel viewModel = new EmojiViewModel();
        viewModel.startDownload(tab);
        // Polls for at most 100 rounds of 50 ms, about 5 seconds. Each round runs the tasks queued
        // on the main looper and stops early once the status is STATE_LOADED; if that never
        // happens, the assertion below fails.
        for (int i = 0; i < 100 && (viewModel.getDownloadState().getValue() == null
                || viewModel.getDownloadState().getValue().status != EmojiDownloadState.STATE_LOADED); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals(EmojiDownloadState.STATE_LOADED, viewModel.getDownloadState().getValue().status);
        ArrayList<MessageRecord> stickers = ServiceLocator.get(ChatStore.class).getStickers(9);
        assertEquals(1, stickers.size());
        // The sticker record keeps the file name in body and the path of the unpacked file in
        // receiver, which must exist on disk.
        assertEquals("cat.gif", stickers.get(0).body);
        assertTrue(new File(stickers.get(0).receiver).exists());
    }

    @Test
    public void aDraftTextForTheSessionListGetsItsColouredPrefixAndTheEmojiImage() {
        Context context = RuntimeEnvironment.getApplication();
        String draft = context.getString(R.string.jim_an_draft);
        // "[Draft]see you #E-s01" is expected to get a single colour span that ends where the
        // draft prefix ends, at 7. An image span is expected to start at text.length() - 6, where
        // "#E-s01" begins.
        Spanned text = (Spanned) MessagerCenterUtils.parseText(context, draft + "see you #E-s01");

        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(draft.length(), text.getSpanEnd(colours[0]));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(text.length() - "#E-s01".length(), text.getSpanStart(images[0]));
    }
}
