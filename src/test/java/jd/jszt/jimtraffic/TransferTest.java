/*
 * Runs downloads, resumed downloads, a failed download and a compressed-image upload against an
 * HttpStandIn whose base URL is set as the traffic HTTP setting. setUp works in order: it installs
 * the CoreNetConfig, initialises AppInitializer, opens the download database, registers the
 * "image" type in DownloadManager, gives TransferManager a fresh folder for that type, and finally
 * calls TrafficInitializer.init. Recorder turns the transfer callbacks into one outcome string
 * that a test waits on.
 */
package jd.jszt.jimtraffic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jd.jszt.cservice.CoreNetConfigHolder;
import jd.jszt.cservice.service.CoreNetConfig;
import jd.jszt.jimtraffic.image.compress.ImageCompressor;
import jd.jszt.jimtraffic.setup.TrafficInitializer;
import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseInitializer;
import jd.jszt.jimtraffic.updownload.database.dao.DownloadDao;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimtraffic.upload.file.UploadListener;
import jd.jszt.net.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private HttpStandIn server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new HttpStandIn();
        System.setProperty(TrafficInitializer.HTTP_BASE_SETTING, server.baseUrl());
        CoreNetConfigHolder.setConfig(new CoreNetConfig() {
            @Override
            public String getDatabaseKey() {
                return "key";
            }

            @Override
            public String getPassphrase() {
                return "passphrase";
            }
        });
        AppInitializer.initialize(context);
        UpDownLoadDatabaseInitializer.openDatabase(context, "pin1");
        DownloadManager.getInstance().register("image");
        // System.nanoTime makes the image folder different on every setUp, so one test's files
        // never share a folder with another's.
        TransferManager.getInstance().registerPath("image", AppInitializer.getImageDir() + System.nanoTime() + File.separator);
        TrafficInitializer.init(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * success, failure and cancel each set the outcome, but only onComplete releases the latch.
     * await therefore expects onComplete to follow the final callback, and fails after 10 seconds
     * if it never comes. Values written before countDown are visible after await returns.
     */
    private static final class Recorder extends TransferListener {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> outcome = new AtomicReference<>();
        boolean cancelOnProgress;
        boolean reset;

        @Override
        public void onProgress(Object tag, long current, long total, Bundle extras) {
            if (cancelOnProgress) {
                // The task is cancelled on its first progress report, so the download stops
                // partway through with a partly written temp file.
                TransferManager.getInstance().cancelTask("image", tag);
            }
        }

        @Override
        public void onSuccess(Object tag, String path, Bundle extras) {
            outcome.set("success " + path);
        }

        @Override
        public void onFailure(Object tag, int code, String message, Bundle extras) {
            outcome.set("failure " + code);
        }

        @Override
        public void onCancel(Object tag, Bundle extras) {
            outcome.set("cancel");
        }

        @Override
        public void onReset(Object tag, Bundle extras) {
            reset = true;
        }

        @Override
        public void onComplete(Object tag, Bundle extras) {
            done.countDown();
        }

        String await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return outcome.get();
        }
    }

    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        // i * 31 truncated to a byte gives a varied pattern, for example i = 9 gives 279, which
        // becomes 23. This lets a misplaced or repeated chunk show up in assertArrayEquals.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31);
        return bytes;
    }

    @Test
    public void downloadLandsInItsTypeFolderAndIsRecorded() throws Exception {
        byte[] content = bytes(20000);
        String url = server.put("a.jpg", content);
        Recorder recorder = new Recorder();
        TransferManager.getInstance().download("image", "m1", url, "a.jpg", recorder);

        String outcome = recorder.await();
        assertTrue(outcome, outcome.startsWith("success "));
        File file = new File(outcome.substring("success ".length()));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // The record found by type "image" and tag "m1" must point at the same file that onSuccess
        // reported.
        assertEquals(file.getAbsolutePath(), TransferManager.getInstance().findRecord("image", "m1").getLocalPath());
    }

    @Test
    public void brokenDownloadResumesFromItsTempFile() throws Exception {
        byte[] content = bytes(30000);
        String url = server.put("b.jpg", content);
        Recorder first = new Recorder();
        first.cancelOnProgress = true;
        TransferManager.getInstance().download("image", "m2", url, "b.jpg", first);
        assertEquals("cancel", first.await());
        // The record is looked up by URL to find the temp file. A length strictly between 0 and
        // the full size shows the download stopped partway.
        DownloadRecord record = DownloadDao.queryByUrl(url);
        File temp = new File(record.tempPath, record.tempName);
        assertTrue(temp.length() > 0 && temp.length() < content.length);

        Recorder second = new Recorder();
        TransferManager.getInstance().download("image", "m2", url, "b.jpg", second);
        String outcome = second.await();
        assertTrue(outcome, outcome.startsWith("success "));
        // The second download uses the same tag and URL. onReset not being called is how the test
        // tells a resume from a restart.
        assertFalse(second.reset);
        assertArrayEquals(content, Files.readAllBytes(new File(outcome.substring("success ".length())).toPath()));
    }

    @Test
    public void missingFileReachesOnFailure() throws Exception {
        Recorder recorder = new Recorder();
        TransferManager.getInstance().download("image", "m3", server.baseUrl() + "/f/none.jpg", "none.jpg", recorder);
        // The failure code is expected to equal the HTTP status 404 for a path that http has no
        // file for.
        assertEquals("failure 404", recorder.await());
    }

    @Test
    public void compressedImageIsUploadedAndServedBack() throws Exception {
        File source = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 40 x 30 PNG is compressed to 20 x 15 under id "m4", and the output is expected at
            // m4.jpg in the image directory.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> url = new AtomicReference<>();
        // onFailure releases the latch without setting a URL.
        ImageCompressor.getInstance().compress("m4", source.getPath(), 20, 15, new UploadListener() {
            @Override
            public void onSuccess(String result) {
                url.set(result);
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        byte[] sent = Files.readAllBytes(new File(AppInitializer.getImageDir(), "m4.jpg").toPath());
        try (InputStream in = new URL(url.get()).openStream()) {
            // The buffer is one byte larger than the file sent, so any extra served byte makes n
            // larger than sent.length and the arrays differ. The loop ends when read returns -1 at
            // end of stream, or 0 once the buffer is full.
            byte[] served = new byte[sent.length + 1];
            int n = 0;
            int r;
            while ((r = in.read(served, n, served.length - n)) > 0) n += r;
            assertArrayEquals(sent, Arrays.copyOf(served, n));
        }
    }
}
