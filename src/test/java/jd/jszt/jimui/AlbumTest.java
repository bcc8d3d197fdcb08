/*
 * Robolectric tests of the album picker ActivityAlbum and its full-screen selector. The media it
 * shows come from a nested ContentProvider, registered under MediaStore's authority, that answers
 * image and video queries from two static row lists. setUp fills those lists with three images in
 * two folders and one 31-second video, then waits for the media loader to observe the images URI.
 * It signals a change, waits until the SyncController callback has delivered all four records and
 * then stayed silent, and only then builds the album and waits for four distinct records in its
 * grid. The tests then tap grid cells, read the send button's label, and inspect the result
 * intents of the album and of ActivityImageSelect.
 */
package jd.jszt.jimui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.RecordList;
import jd.jszt.albumservice.model.TimedRecord;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.activity.ActivityAlbum;
import jd.jszt.jimui.activity.ActivityImageSelect;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.sync.SyncController;
import jd.jszt.testing.ServiceDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /** The device's media as MediaStore serves it: images (id, folder, path, mime) and videos. */
    public static final class Media extends ContentProvider {
        /**
         * Static, because Robolectric builds the provider instance itself and the test can only
         * reach the rows through the class. Each row's values must line up with the columns that
         * query builds for its kind.
         */
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the two external-content URIs are answered; any other URI gets a null cursor.
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (!video && !uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            // Projection, selection, arguments and sort order are all ignored: the cursor always
            // has these fixed columns and every stored row in list order.
            MatrixCursor cursor = new MatrixCursor(video
                    ? new String[]{"_id", "_data", "duration", "_size"}
                    : new String[]{"_id", "bucket_id", "_data", "bucket_display_name", "_size", "mime_type"});
            for (Object[] row : video ? videos : images) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final ServiceDriver driver = new ServiceDriver();
    private ActivityAlbum album;

    @Before
    public void setUp() throws Exception {
        // Granted before the app reads media, so the loader can query the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // MediaStore URIs use the authority "media", so resolver queries on them reach this
        // provider instead of the platform's.
        Robolectric.setupContentProvider(Media.class, "media");
        // The lists are static and outlive each test, so they are emptied before they are filled
        // again.
        Media.images.clear();
        Media.videos.clear();
        // Values in column order: id, bucket id, file path, bucket name, size and mime type; two
        // rows share the bucket "camera".
        Media.images.add(new Object[]{1L, "camera", file("a.jpg"), "Camera", 10L, "image/jpeg"});
        Media.images.add(new Object[]{2L, "camera", file("b.jpg"), "Camera", 10L, "image/jpeg"});
        Media.images.add(new Object[]{3L, "shots", file("c.png"), "Screenshots", 10L, "image/png"});
        // 31 s: over the 30 s cap.
        Media.videos.add(new Object[]{4L, file("d.mp4"), 31000L, 1000L});
        // The app's start inits the loader on its own thread, and a media change reaches it once
        // it observes this app's media. The loader delivers the folders once more within its 2 s
        // cycle after each wake; the screens open once it has gone quiet, so each gets one delivery.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A change signalled before the loader registers its observer would be lost, so this waits
        // for the registration first.
        driver.runUntil(() -> !shadowOf(resolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        List<RecordList> loaded = new ArrayList<>();
        // A one-element array, so the callback lambda can update the time of the last delivery.
        long[] last = {System.currentTimeMillis()};
        // Each delivery replaces what was loaded before, so loaded always holds the latest lists.
        ServiceLocator.get(SyncController.class).setCallback(lists -> {
            loaded.clear();
            loaded.addAll(lists);
            last[0] = System.currentTimeMillis();
        });
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Waiting more than three seconds after the last delivery outlasts the loader's cycle, so
        // no further delivery is still on its way when the screen opens.
        driver.runUntil(() -> !loaded.isEmpty() && loaded.get(0).getCount() == 4
                && System.currentTimeMillis() - last[0] > 3000);
        // The first list holds all four records: the three images and the video.
        assertEquals(4, loaded.get(0).getCount());

        // setup() runs the activity through create, start and resume.
        album = Robolectric.buildActivity(ActivityAlbum.class).setup().get();
        // The adapter count alone is not enough: the four cells must also be bound with four
        // different records before a test taps them.
        driver.runUntil(() -> grid().getAdapter().getItemCount() == 4 && shownNames().size() == 4);
    }

    @Test
    public void theAlbumListsTheMediaByFolder() throws Exception {
        assertEquals(4, grid().getAdapter().getItemCount());
        RecyclerView folders = album.findViewById(R.id.menu_list);
        // All, the two image folders and the videos.
        assertEquals(4, folders.getAdapter().getItemCount());
        // The folder title starts on the all-pictures entry.
        assertEquals(album.getString(R.string.jim_bm_all_pic), ((TextView) album.findViewById(R.id.folder_title)).getText().toString());
    }

    @Test
    public void twoPickedImagesAreReturnedInPickOrder() throws Exception {
        // The second cell is picked before the first, so the result order can be told apart from
        // the grid order.
        String second = pick(1);
        String first = pick(0);
        TextView send = sendButton();
        // The send button's label carries the number of picks, here 2.
        assertEquals(album.getString(R.string.jim_ui_send_count, 2), send.getText().toString());
        send.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The album returns its picks as a serializable list of BaseRecord under "data".
        List<BaseRecord> sent = (List<BaseRecord>) shadowOf(album).getResultIntent().getSerializableExtra("data");
        assertEquals(2, sent.size());
        assertEquals(second, sent.get(0).getName());
        assertEquals(first, sent.get(1).getName());
        assertTrue(album.isFinishing());
    }

    @Test
    public void aVideoOverTheCapCantBePicked() throws Exception {
        // The video is found by the record type on each cell's tag rather than by position; with
        // one video in the provider, exactly one cell matches.
        int video = -1;
        for (int i = 0; i < 4; i++) {
            if (holder(i).itemView.getTag() instanceof TimedRecord) {
                video = i;
            }
        }
        // Tapping the selection mark of a video longer than the cap is refused.
        holder(video).itemView.findViewById(R.id.item_image_grid_selected).performClick();

        // The refused record is disabled and a toast states the 30-second cap.
        assertFalse(((BaseRecord) holder(video).itemView.getTag()).isEnabled());
        assertEquals(album.getString(R.string.jim_ui_album_toast_max_video_duration, 30L), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.register_oversea_toast_txt)).getText().toString());
        // Nothing was picked, so the send button stays disabled.
        assertFalse(sendButton().isEnabled());
    }

    @Test
    public void theFullScreenSelectAddsAPickThatTheAlbumKeeps() throws Exception {
        // One pick is made first, so the selector starts with one selection already.
        pick(0);
        // Tapping the cell body, not its selection mark, opens ActivityImageSelect for a result.
        holder(1).itemView.performClick();
        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        ActivityImageSelect select = Robolectric.buildActivity(ActivityImageSelect.class, open).setup().get();
        // The selector is ready once its pager holds all four records.
        driver.runUntil(() -> select.findViewById(R.id.activity_image_select_viewpager) != null
                && ((androidx.viewpager.widget.ViewPager) select.findViewById(R.id.activity_image_select_viewpager)).getAdapter().getCount() == 4);

        // Selects the shown record; back then finishes the selector with the picks as its result.
        select.findViewById(R.id.activity_image_select_sel_txt).performClick();
        select.onBackPressed();
        driver.runUntil(() -> select.isFinishing());

        Intent back = shadowOf(select).getResultIntent();
        // Two picks come back: the one made in the album and the one added in the selector.
        assertEquals(2, ((List<?>) back.getSerializableExtra("data")).size());
        // Handing the selector's result to the album makes it take over both picks.
        shadowOf(album).receiveResult(open, Activity.RESULT_OK, back);
        assertEquals(album.getString(R.string.jim_ui_send_count, 2), sendButton().getText().toString());
    }

    /**
     * Taps the cell's selection mark and returns the name of the record bound to that cell.
     */
    private String pick(int position) {
        View cell = holder(position).itemView;
        cell.findViewById(R.id.item_image_grid_selected).performClick();
        return ((BaseRecord) cell.getTag()).getName();
    }

    private RecyclerView grid() {
        return album.findViewById(R.id.album_list);
    }

    /**
     * Measured and laid out again on each call at 1080 x 1920, so the RecyclerView binds the
     * holders; a position that is not laid out gives null.
     */
    private RecyclerView.ViewHolder holder(int position) {
        RecyclerView grid = grid();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position);
    }

    private Set<String> shownNames() {
        // A set, so a record bound to two cells counts once, and shownNames has size 4 only when
        // four different records are shown.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(i);
            // Cells without a holder are skipped rather than failing.
            if (holder != null) {
                names.add(((BaseRecord) holder.itemView.getTag()).getName());
            }
        }
        return names;
    }

    private TextView sendButton() {
        // The send button is taken to be the toolbar's last child.
        return (TextView) ((androidx.appcompat.widget.Toolbar) album.findViewById(R.id.toolbar)).getChildAt(
                ((androidx.appcompat.widget.Toolbar) album.findViewById(R.id.toolbar)).getChildCount() - 1);
    }

    private static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Three bytes, so each file exists with a nonzero length.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // One time for every file, so the album's newest-first sort keeps the loader's order (the
        // images, then the video) however slowly the files were written.
        file.setLastModified(1_600_000_000_000L);
        return file.getPath();
    }
}
