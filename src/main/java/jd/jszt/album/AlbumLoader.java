/*
 * Scans the device media store into album buckets and pushes them to a RecordsCallback. init
 * registers media observers, starts a scheduled ReloadWaiter and queues a load. PhotoLoadTask then
 * runs getImageBucketList on one background thread, which fills a shared all-pictures bucket plus
 * one bucket per image folder and one for videos. ReloadWaiter dispatches the current buckets two
 * seconds after each of its runs until a load has ended, then parks on lock until setCallback or
 * stop queues a new load and calls notifyAll. Delivery to the callback always happens on the main
 * thread.
 */
package jd.jszt.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.DefaultRecord;
import jd.jszt.albumservice.model.NamedRecord;
import jd.jszt.albumservice.model.RecordList;
import jd.jszt.albumservice.model.TimedRecord;
import jd.jszt.sync.RecordsCallback;
import jd.jszt.sync.SyncController;
import jd.jszt.common.log.Logger;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.cservice.thlib.R;

public final class AlbumLoader implements SyncController {
    private HashMap<String, String> thumbnailPaths;
    Context context;
    /**
     * Set by startLoad and cleared by PhotoLoadTask once a permitted load ends.
     */
    boolean loading;
    /**
     * Folder buckets keyed by bucket_id, plus the "all_video" key for videos; rebuilt on every
     * load.
     */
    private ConcurrentHashMap<String, RecordList> bucketMap;
    /**
     * Read at delivery time by dispatchBuckets and BucketListNotifier; when it is null the results
     * are dropped.
     */
    RecordsCallback callback;
    /**
     * Set true by PhotoLoadTask when the storage permission is missing and also after every
     * permitted load ends, and cleared by startLoad. While it is true ReloadWaiter blocks on lock,
     * so this flag decides whether periodic dispatch goes on.
     */
    boolean permissionDenied;
    /**
     * Set once a permitted load begins; while it is false, setCallback also queues a load.
     */
    boolean dataLoaded;

    /**
     * One worker and an unbounded queue, so queued loads run one at a time in submission order and
     * never in parallel; it is static, so every instance shares it.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue(), new NamedThreadFactory("foralbum"));

    /**
     * Ordered bucket list filled by the load thread and copied by the scheduler and main threads;
     * after a load, index 0 holds allPicturesBucket.
     */
    private List<RecordList> buckets = Collections.synchronizedList(new ArrayList<RecordList>());
    /**
     * One instance reused by every load: it is cleared and refilled rather than replaced, and
     * holds every image and video record found.
     */
    private RecordList allPicturesBucket = new RecordList();

    /**
     * Size used for generated video thumbnails: a quarter of the screen width, square.
     */
    private int thumbWidth;
    private int thumbHeight;
    private MediaObserver observer;
    /**
     * Single-thread scheduler that runs ReloadWaiter; because that task can block in lock.wait,
     * its next run is held back until it is woken.
     */
    private ScheduledExecutorService scheduler;

    private ContentResolver resolver;
    /**
     * Main-looper handler given to MediaObserver, so onChange is delivered on the main thread.
     */
    private final Handler handler = new LoaderHandler(this, Looper.getMainLooper());
    /**
     * Monitor shared with ReloadWaiter: it waits here, and setCallback and stop call notifyAll
     * after queuing a load.
     */
    private final Object lock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlbumLoader() {
        permissionDenied = false;
        loading = false;
        dataLoaded = false;
    }

    /**
     * Can be called more than once: the collections and the scheduler are created only on the
     * first call, and any earlier observer is unregistered before a new one is registered, so
     * changes are not reported twice. Ends by queuing a load.
     */
    @Override
    public final void init(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        if (bucketMap == null) {
            bucketMap = new ConcurrentHashMap();
        }

        if (thumbnailPaths == null) {
            thumbnailPaths = new HashMap();
        }

        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleWithFixedDelay(new ReloadWaiter(), 0L, 2000L, TimeUnit.MILLISECONDS);
        }

        // Example: a 1080-pixel-wide screen gives 270, and the height is set equal, so thumbnails
        // are 270 by 270.
        thumbWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        thumbHeight = thumbWidth;
        if (observer != null) {
            this.context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = new MediaObserver(handler);
        // From API 29 changes below the content URIs are reported too, so edits to single items
        // reach the observer.
        boolean notifyForDescendants = false;
        if (Build.VERSION.SDK_INT >= 29) {
            notifyForDescendants = true;
        }

        this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, notifyForDescendants, observer);
        this.context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, notifyForDescendants, observer);
        startLoad();
    }

    private void registerObservers() {
        observer = new MediaObserver(handler);
        boolean notifyForDescendants = false;
        if (Build.VERSION.SDK_INT >= 29) {
            notifyForDescendants = true;
        }
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, notifyForDescendants, observer);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, notifyForDescendants, observer);
    }

    /**
     * Sends the buckets held now, so a new callback sees earlier results at once; then, if no
     * permitted load has started yet, queues one and wakes a parked ReloadWaiter.
     */
    @Override
    public final void setCallback(RecordsCallback callback) {
        this.callback = callback;
        dispatchBuckets();
        if (!dataLoaded) {
            startLoad();
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Resets every record in every bucket to status 0 and disabled; an empty bucket list, empty
     * record lists and null records are skipped.
     */
    @Override
    public final void start() {
        List<RecordList> bucketList = buckets;
        if (bucketList != null && !bucketList.isEmpty()) {
            Iterator<RecordList> bucketIterator = bucketList.iterator();

            while (bucketIterator.hasNext()) {
                RecordList bucket = bucketIterator.next();
                List<BaseRecord> records = bucket.getRecords();
                if (records != null && !records.isEmpty()) {
                    Iterator<BaseRecord> recordIterator = records.iterator();

                    while (recordIterator.hasNext()) {
                        BaseRecord record = recordIterator.next();
                        if (record != null) {
                            record.setStatus(0);
                            record.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues a fresh load and wakes ReloadWaiter so the reloaded buckets get dispatched;
     * MediaObserver calls stop on the SyncController it looks up whenever media changes.
     */
    @Override
    public final void stop() {
        startLoad();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public final long getSyncInterval() {
        // 30 seconds, returned as 30000 milliseconds.
        return TimeUnit.SECONDS.toMillis(30L);
    }

    /**
     * Drops the callback; later dispatches and any BucketListNotifier already posted then deliver
     * nothing.
     */
    @Override
    public final void release() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Clearing permissionDenied before queuing lets a woken ReloadWaiter keep dispatching while
     * the new load runs.
     */
    private void startLoad() {
        loading = true;
        permissionDenied = false;
        executor.execute(new PhotoLoadTask(this));
    }

    /**
     * Called by PhotoLoadTask on the executor thread. Rebuilds buckets in place with all-pictures
     * first, then the folder and video buckets in bucketMap's iteration order, and returns that
     * same shared list rather than a copy.
     */
    public final List<RecordList> getImageBucketList() {
        Logger.log("TTKK", " getImageBucketList   start ");
        bucketMap.clear();
        buckets.clear();
        // The name is reset on each load because BucketComparator recognises this bucket only by
        // that localized string.
        allPicturesBucket.setName(context.getString(R.string.jim_bm_all_pic));
        if (allPicturesBucket.getRecords() != null) {
            allPicturesBucket.getRecords().clear();
        }

        buckets.add(allPicturesBucket);
        // loadImages clears bucketMap again before filling it, and loadVideos adds to it without
        // clearing, so images must load before videos.
        loadAllMedia();

        for (Map.Entry<String, RecordList> entry : bucketMap.entrySet()) {
            RecordList bucket = entry.getValue();
            buckets.add(bucket);
        }

        // The all-pictures records are sorted newest first by file modification time.
        List<BaseRecord> records = allPicturesBucket.getRecords();
        // A copy-on-write list is sorted on a plain copy and then swapped in whole, so readers
        // still iterating the old list are not disturbed.
        if (records instanceof CopyOnWriteArrayList) {
            ArrayList<BaseRecord> recordsCopy = new ArrayList(records);
            sortItemsByDate(recordsCopy);
            CopyOnWriteArrayList<BaseRecord> newRecords = new CopyOnWriteArrayList(recordsCopy);
            allPicturesBucket.setRecords(newRecords);
        } else {
            sortItemsByDate(records);
        }

        if (buckets instanceof CopyOnWriteArrayList) {
            ArrayList<RecordList> bucketsCopy = new ArrayList(buckets);
            if (bucketsCopy.size() > 1) {
                Collections.sort(bucketsCopy, new BucketComparator());
            }
        } else if (buckets.size() > 1) {
            // buckets is a synchronizedList, so this branch runs; the stable sort moves the
            // all-pictures bucket first and leaves the rest in insertion order.
            Collections.sort(buckets, new BucketComparator());
        }

        Logger.log("TTKK", " getImageBucketList   end");
        return buckets;
    }

    /**
     * Images first: loadImages resets bucketMap, which would discard a video bucket made before
     * it.
     */
    private void loadAllMedia() {
        loadImages();
        loadVideos();
    }

    private void loadThumbnails() {
        thumbnailPaths.clear();
        String[] projection = new String[]{"image_id", "_data"};
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToLast()) {
            int imageIdIndex = cursor.getColumnIndex("image_id");
            int dataIndex = cursor.getColumnIndex("_data");

            do {
                String imageId = cursor.getString(imageIdIndex);
                String path = cursor.getString(dataIndex);
                File file = new File(path);
                if (file.exists()) {
                    thumbnailPaths.put(imageId, path);
                }
            } while (cursor.moveToPrevious());

            cursor.close();
        }
    }

    /**
     * Called from setCallback and on every ReloadWaiter run. The list is copied but the RecordList
     * objects are shared, so the sorting here also reorders the loader's own buckets. The result
     * goes straight to the callback when already on the main thread, otherwise through a
     * BucketListNotifier posted there.
     */
    private void dispatchBuckets() {
        ArrayList<RecordList> bucketsCopy = new ArrayList(buckets);
        labelAllPicturesBucket(bucketsCopy);

        for (RecordList bucket : bucketsCopy) {
            List<BaseRecord> records = bucket.getRecords();
            if (records instanceof CopyOnWriteArrayList) {
                ArrayList<BaseRecord> recordsCopy = new ArrayList(records);
                sortItemsByDate(recordsCopy);
                bucket.setRecords(new CopyOnWriteArrayList(recordsCopy));
                continue;
            }
            sortItemsByDate(records);
        }

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            RecordsCallback callback = this.callback;
            if (callback != null) {
                callback.onRecordsLoaded(bucketsCopy);
            }
        } else {
            mainHandler.post(new BucketListNotifier(this, bucketsCopy));
        }

    }

    /**
     * Takes the first bucket as the all-pictures one, which the order built by getImageBucketList
     * ensures; an empty list is left alone.
     */
    private void labelAllPicturesBucket(ArrayList<RecordList> buckets) {
        if (!buckets.isEmpty()) {
            RecordList allPicBucket = buckets.get(0);
            allPicBucket.setName(context.getString(R.string.jim_bm_all_pic));
        }
    }

    /**
     * Walks the image table from the last row to the first. A row is kept only if its path can be
     * read and exists on disk, its MIME type contains jpg, jpeg, png or gif in any case, and its
     * bucket_id is not empty; image/webp rows and rows without a folder are dropped. Each kept
     * record goes into its folder bucket, created on first sight and named from
     * bucket_display_name, and into allPicturesBucket. Any exception ends the walk, keeps what was
     * added so far, and the cursor is still closed.
     */
    private void loadImages() {
        bucketMap.clear();
        String[] projection = new String[]{"_id", "bucket_id", "_data", "bucket_display_name", "_size", "mime_type"};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToLast()) {
                int idIndex = cursor.getColumnIndex("_id");
                int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                int dataIndex = cursor.getColumnIndex("_data");
                int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
                int sizeIndex = cursor.getColumnIndex("_size");
                int mimeIndex = cursor.getColumnIndex("mime_type");

                String path;
                do {
                    try {
                        // A failing read of the path column counts as no path, so only that row is
                        // skipped.
                        path = cursor.getString(dataIndex);
                    } catch (Exception readError) {
                        path = null;
                    }

                    if (path != null && FileUtils.exists(path)) {
                        String mime = cursor.getString(mimeIndex);
                        if (mime != null) {
                            String lowerMime = mime.toLowerCase(Locale.US);
                            if (lowerMime.contains("jpg") || lowerMime.contains("jpeg") || lowerMime.contains("png") || lowerMime.contains("gif")) {
                                String bucketId = cursor.getString(bucketIdIndex);
                                String bucketName = cursor.getString(bucketNameIndex);
                                long timestamp = cursor.getLong(sizeIndex);
                                if (!TextUtils.isEmpty(bucketId)) {
                                    RecordList bucket = bucketMap.get(bucketId);
                                    if (bucket == null) {
                                        bucket = new RecordList();
                                        bucket.setName(bucketName);
                                        bucketMap.put(bucketId, bucket);
                                    }

                                    BaseRecord item;
                                    // GIFs become DefaultRecord and the other accepted types
                                    // NamedRecord; for example image/GIF gives a DefaultRecord.
                                    if (mime.toLowerCase(Locale.US).contains("gif")) {
                                        item = new DefaultRecord();
                                    } else {
                                        item = new NamedRecord();
                                    }

                                    // The record's name is the item's content URI: the images URI
                                    // with the row id appended, such as /42 for id 42.
                                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idIndex));
                                    item.setName(uri.toString());
                                    // Sort key for ItemComparator: the file's last-modified time
                                    // in milliseconds, not a media-store column.
                                    item.setTimestamp(new File(path).lastModified());
                                    item.setText(mime);
                                    // The end-time field holds the _size column value read above.
                                    item.setEndTime(timestamp);
                                    bucket.addRecord(item);
                                    allPicturesBucket.addRecord(item);
                                }
                            }
                        }
                    }
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Puts every video whose file exists into one bucket keyed "all_video", named with the
     * localized all-video string, and into allPicturesBucket. For each one it writes a thumbnail
     * file named video_ plus the row id into the video thumbnail directory at thumbWidth by
     * thumbHeight and stores its path as the record key. An exception ends the walk, and records
     * added before it stay.
     */
    private void loadVideos() {
        String[] projection = new String[]{"_id", "_data", "duration", "_size"};
        Cursor cursor = null;
        try {
            try {
                cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                if (cursor != null && cursor.moveToLast()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int dataIndex = cursor.getColumnIndex("_data");
                    int durationIndex = cursor.getColumnIndex("duration");
                    int sizeIndex = cursor.getColumnIndex("_size");

                    do {
                        String path = cursor.getString(dataIndex);
                        if (FileUtils.exists(path)) {
                            // The duration column is stored as the record's start time.
                            long startTime = cursor.getLong(durationIndex);
                            long timestamp = cursor.getLong(sizeIndex);
                            RecordList bucket = bucketMap.get("all_video");
                            if (bucket == null) {
                                bucket = new RecordList();
                                bucket.setName(context.getString(R.string.jim_bm_all_video));
                                bucketMap.put("all_video", bucket);
                            }

                            TimedRecord item = new TimedRecord();
                            item.setStartTime(startTime);
                            String idStr = String.valueOf(cursor.getLong(idIndex));
                            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idIndex));
                            item.setName(uri.toString());
                            String cacheDir = AppInitializer.getVideoThumbDir();
                            FileUtils.mkdirs(cacheDir);
                            String thumbPath = ImageUtils.createVideoThumbnail(path, cacheDir, "video_" + idStr, thumbWidth, thumbHeight);
                            item.setKey(thumbPath);
                            item.setTimestamp(new File(path).lastModified());
                            item.setEndTime(timestamp);
                            bucket.addRecord(item);
                            allPicturesBucket.addRecord(item);
                        }
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

    }

    /**
     * Sorts in place, newest first; null or empty lists are left untouched.
     */
    private static void sortItemsByDate(List<BaseRecord> records) {
        if (records != null && !records.isEmpty()) {
            Collections.sort(records, new AlbumLoader.ItemComparator());
        }
    }

    private void sortBuckets() {
        if (buckets instanceof CopyOnWriteArrayList) {
            ArrayList<RecordList> bucketsCopy = new ArrayList(buckets);
            if (bucketsCopy.size() > 1) {
                Collections.sort(bucketsCopy, new BucketComparator());
            }
        } else if (buckets.size() > 1) {
            Collections.sort(buckets, new BucketComparator());
        }

    }

    /**
     * Checked by PhotoLoadTask before each load.
     */
    boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final long getRetryDelay() {
        return 52428800L;
    }

    // Pushes the current buckets to the callback; once loading has finished it blocks until a reload is requested.
    final class ReloadWaiter implements Runnable {

        ReloadWaiter() {
        }

        /**
         * After wait returns the task simply returns; the scheduler runs it again two seconds
         * later, and that next run makes the first dispatch after the reload.
         */
        @Override
        public final void run() {
            AlbumLoader.this.dispatchBuckets();
            if (AlbumLoader.this.permissionDenied) {
                synchronized (AlbumLoader.this.lock) {
                    try {
                        AlbumLoader.this.lock.wait();
                    } catch (Exception ignored) {
                    }

                    return;
                }
            }

        }
    }

    // Keeps the all-pictures bucket in front of the others.
    private final class BucketComparator implements Comparator<Object> {
        private BucketComparator() {
        }

        /**
         * Null buckets sort last. Buckets are told apart only by whether their name equals the
         * localized all-pictures string; any other pair compares equal, so a stable sort keeps
         * their order.
         */
        @Override
        public final int compare(Object o1, Object o2) {
            RecordList dir1 = (RecordList) o1;
            RecordList dir2 = (RecordList) o2;
            if (dir1 == null && dir2 != null) {
                return 1;
            } else if (dir2 == null && dir1 != null) {
                return -1;
            } else if (dir1 == null && dir2 == null) {
                return 0;
            } else if (TextUtils.equals(AlbumLoader.this.context.getString(R.string.jim_bm_all_pic), dir1.getName()) && !TextUtils.equals(AlbumLoader.this.context.getString(R.string.jim_bm_all_pic), dir2.getName())) {
                return -1;
            } else if (!TextUtils.equals(AlbumLoader.this.context.getString(R.string.jim_bm_all_pic), dir1.getName()) && TextUtils.equals(AlbumLoader.this.context.getString(R.string.jim_bm_all_pic), dir2.getName())) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    // Newest records first, nulls last.
    private static final class ItemComparator implements Comparator {
        private ItemComparator() {
        }

        /**
         * Compares by the sign of the timestamp difference: timestamps 2000 and 1000 give -1, so
         * the 2000 record comes first, and equal timestamps give 0.
         */
        @Override
        public final int compare(Object o1, Object o2) {
            BaseRecord item1 = (BaseRecord) o1;
            BaseRecord item2 = (BaseRecord) o2;
            if (item1 != null && item2 != null) {
                if (item1.getTimestamp() - item2.getTimestamp() > 0L) {
                    return -1;
                } else {
                    return item1.getTimestamp() - item2.getTimestamp() == 0L ? 0 : 1;
                }
            } else if (item1 == null && item2 == null) {
                return 0;
            } else if (item1 != null && item2 == null) {
                return -1;
            } else {
                return 1;
            }
        }

        private static int compareDate(BaseRecord item1, BaseRecord item2) {
            if (item1 != null && item2 != null) {
                if (item1.getTimestamp() - item2.getTimestamp() > 0L) {
                    return -1;
                } else {
                    return item1.getTimestamp() - item2.getTimestamp() == 0L ? 0 : 1;
                }
            } else if (item1 == null && item2 == null) {
                return 0;
            } else if (item1 != null && item2 == null) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
