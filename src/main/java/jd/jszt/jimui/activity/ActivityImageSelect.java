/*
 * Shows a full-screen, swipeable preview of gallery records (images, GIFs, videos) where the user
 * picks items to send and chooses whether to send original images. onCreate binds the views and
 * reads the launch extras, then loadRecords fills displayRecords either from the ORIGINAL_PATHS
 * extra or by starting the SyncController. Selection state lives in three places that each handler
 * keeps in step: the enabled flag and 1-based status number on each BaseRecord, the selectedPaths
 * map of displayRecords index to name, and the thumbnail strip in indicatorLayout, whose child
 * tags are those same indices. When FOLDER_INDEX is not 0, pager positions index folderRecords and
 * are mapped to displayRecords by name through indexOfPath. Back, home and send all end in
 * confirmSelection, which collects the result on a background thread.
 */
package jd.jszt.jimui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.CServiceRegistry;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.adapter.album.ImagePagerAdapter;
import jd.jszt.jimui.util.ActivityRegistry;
import jd.jszt.jimui.util.ToastUtils2;
import jd.jszt.sync.SyncController;
import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.DefaultRecord;
import jd.jszt.albumservice.model.NamedRecord;
import jd.jszt.albumservice.model.RecordList;
import jd.jszt.albumservice.model.TimedRecord;

/**
 * Activity that also handles every button click itself through View.OnClickListener; currentIndex,
 * useOriginal and displayRecords are shared by onClick, the page listener and the size helpers.
 */
public class ActivityImageSelect extends AppCompatActivity implements View.OnClickListener {
    private TextView sendButton;
    // record 类型
    public static final String TYPE = "type";
    /**
     * Intent extra key for the serialized ArrayList<BaseRecord> that loadRecords reads as the
     * records to preview.
     */
    public static final String ORIGINAL_PATHS = "original_paths";
    // 是否包含原图
    public static final String ORIGIN = "origin";
    // 当前页码
    public static final String INDEX = "index";
    // 单选
    public static final int MODE_SINGLE = 0;
    // 多选
    public static final int MODE_MULTI = 1;
    /**
     * Intent extra key read with a default of true; true builds the records from ORIGINAL_PATHS,
     * false starts the SyncController instead.
     */
    public static final String IS_ALL = "is_all";
    /**
     * Intent extra key; a value of 0 means pager positions are indices into displayRecords, any
     * other value means they index folderRecords and must be mapped by name.
     */
    public static final String FOLDER_INDEX = "folder_index";
    View topBar, bottomBar;
    Activity activity;
    int selectMode;
    ViewPager viewPager;
    CheckBox selectCheckBox;
    CheckBox originalCheckBox;
    /**
     * Only touched by the SyncController branch of loadRecords, which creates it on first use and
     * clears it.
     */
    ArrayList<RecordList> recordLists;
    List<BaseRecord> recordBuffer;
    ImageView playButton;
    protected View dividerView;
    HorizontalScrollView scrollView;
    private Boolean isAll;
    private LinearLayout indicatorLayout;
    ImagePagerAdapter pagerAdapter;
    int currentIndex = 0;
    int folderIndex = 0;
    /**
     * Copy of originalPaths made in loadRecords; with a non-zero folderIndex, currentIndex is an
     * index into this list.
     */
    List<BaseRecord> folderRecords;
    /**
     * Master list the pager adapter shows; its indices are the keys of selectedPaths and the tags
     * of indicator views.
     */
    ArrayList<BaseRecord> displayRecords;
    /**
     * Records already enabled when loadRecords runs, in original order; each one gets a thumbnail
     * in the strip.
     */
    ArrayList<BaseRecord> checkedRecords = new ArrayList<>();
    /**
     * Thumbnail edge in pixels, 60dp converted by display density, for example 180 at density 3.0;
     * margins and scroll padding are an eighth of it.
     */
    int thumbSize;
    /**
     * Whether originals are sent; mirrors originalCheckBox and gates the size readout in
     * updateOriginalSize.
     */
    boolean useOriginal = false;
    TextView originalTextView;
    private TextView selectTextView;
    TextView gifSizeView;
    ArrayList<BaseRecord> originalPaths;
    /**
     * Wrapped Resources built once on first getResources call and reused, so the wrapper is not
     * rebuilt for each lookup.
     */
    private Resources cachedResources;
    /**
     * The four limits below are filled in loadRecords from the SyncController; checkVideoLimits
     * compares against the raw values and shows the derived seconds and megabytes in its toasts.
     */
    private long maxDurationMillis;
    private long maxVideoMegabytes;
    private long maxDurationSeconds;
    private long maxVideoBytes;
    boolean initialized = true;
    /**
     * Maps a displayRecords index to that record's name for every selected record in multi mode;
     * its size enforces the limit of 9 and its keys tag the strip thumbnails.
     */
    SparseArray<String> selectedPaths = new SparseArray<>();
    volatile int loadState = 0;
    /**
     * Cleared of what-0 messages and set to null in onDestroy.
     */
    Handler resultHandler = new ResultHandler(this);
    boolean barsHidden;
    int checkedCount;
    ArrayList<BaseRecord> checkedItems = new ArrayList<>();

    /**
     * Every call returns a fresh wrapper around the real application context from CServiceManager.
     */
    @Override
    public Context getApplicationContext() {
        return CServiceManager.wrapContext(super.getApplicationContext());
    }

    /**
     * Lazily wraps the framework Resources; every later getResources call in this class, including
     * in onCreate, gets this cached instance.
     */
    @Override
    public Resources getResources() {
        if (null == cachedResources) {
            cachedResources = CServiceManager.wrapResources(super.getResources());
        }
        return cachedResources;
    }

    // select related
    TextView titleIndicator;
    private View toolbar;
    private View backButton;
    private ThemeConfig theme;

    /**
     * Binds the title bar, applies theme colors to the send button and pushes the toolbar below
     * the status bar; these are the same steps onCreate performs inline.
     */
    private void initTitleBar() {
        dividerView = (View)findViewById(R.id.new_title_divider);
        topBar = (View)findViewById(R.id.image_top_toolbar_layout);
        toolbar = findViewById(R.id.new_toolbar);

        sendButton= (TextView)findViewById(R.id.jim_right_send);
        sendButton.setTextColor(theme.getSendTextColor());
        ViewCompat.setBackground(sendButton, theme.getSendBackground());
        sendButton.setOnClickListener(this);
        titleIndicator = (TextView)findViewById(R.id.jim_title_indicator);
        backButton=(View)findViewById(R.id.jim_title_back);
        backButton.setOnClickListener(new SelectBackClickListener(this));

        // From API 21 the top bar casts a 1dp elevation shadow, so the divider view is hidden;
        // older versions show the divider instead.
        if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.LOLLIPOP) {
            dividerView.setVisibility(View.GONE);
            ViewCompat.setElevation(topBar, DensityUtil.dp2px(this, 1));
        }else{
            dividerView.setVisibility(View.VISIBLE);
        }

        // Looks up the platform status bar height by resource name; when found (id > 0) it becomes
        // the toolbar's top margin, so the toolbar sits below a status bar the window draws
        // content behind.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int height = getResources().getDimensionPixelSize(resourceId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)toolbar.getLayoutParams();
            params.topMargin = height;
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * Replaces the default exit animation with a fade; overridePendingTransition has to follow
     * super.finish to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Registers the activity, applies the theme client, makes the window draw behind the status
     * bar, binds views and listeners, then calls loadRecords last because it needs the pager,
     * checkboxes and strip bound.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.ensureInitialized();
        ActivityRegistry.add(ActivityImageSelect.this);
        getIntent().getStringExtra("extra:theme_data");
        //获取聊天中心传递过来的主题数据
        theme = CServiceRegistry.createClient(this);
        // On API 21+ the window lays out full screen with sticky immersive mode and paints its own
        // status bar color; on API 19–20 only the translucent status flag is available.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // almost fully transparent black
            window.setStatusBarColor(0x01000000);
        }else if(Build.VERSION.SDK_INT>=19){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Keeps a reference to this activity in the activity field.
        activity = this;
        setContentView(R.layout.jim_ui_gallery_activity_image_select);

        dividerView = (View)findViewById(R.id.new_title_divider);
        topBar = (View)findViewById(R.id.image_top_toolbar_layout);
        toolbar = findViewById(R.id.new_toolbar);

        sendButton= (TextView)findViewById(R.id.jim_right_send);
        sendButton.setTextColor(theme.getSendTextColor());
        ViewCompat.setBackground(sendButton, theme.getSendBackground());
        sendButton.setOnClickListener(this);
        titleIndicator = (TextView)findViewById(R.id.jim_title_indicator);
        backButton=(View)findViewById(R.id.jim_title_back);
        backButton.setOnClickListener(new SelectBackClickListener(this));

        if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.LOLLIPOP) {
            dividerView.setVisibility(View.GONE);
            ViewCompat.setElevation(topBar, DensityUtil.dp2px(this, 1));
        }else{
            dividerView.setVisibility(View.VISIBLE);
        }

        // Same status bar margin step as in initTitleBar; it matters here because the layout was
        // just set to draw full screen.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int height = getResources().getDimensionPixelSize(resourceId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)toolbar.getLayoutParams();
            params.topMargin = height;
            toolbar.setLayoutParams(params);
        }

        // select related
        isAll = getIntent().getBooleanExtra(IS_ALL, true);
        // Page to open first; loadRecords uses it as an index into displayRecords.
        currentIndex = getIntent().getIntExtra(ActivityImageSelect.INDEX, 0);
        folderIndex = getIntent().getIntExtra(ActivityImageSelect.FOLDER_INDEX, 0);
        // Initial state of the "original" checkbox, applied just below.
        useOriginal = getIntent().getBooleanExtra(ActivityImageSelect.ORIGIN, false);
        // Selection mode from the TYPE extra; -1 by default, which matches neither MODE_SINGLE nor
        // MODE_MULTI, so select clicks then do nothing.
        selectMode = getIntent().getIntExtra(ActivityImageSelect.TYPE, -1);
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        bottomBar = findViewById(R.id.image_bottom_layout);
        // originalPaths is only assigned in loadRecords, so at this point the title is normally
        // left for loadRecords to set.
        if (null != originalPaths && originalPaths.size() > 0) {
            titleIndicator.setText((currentIndex + 1) + "/" + originalPaths.size());
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            dividerView.setBackgroundColor(
                    getResources().getColor(android.R.color.black));
        }

        // The adapter starts without data; loadRecords supplies displayRecords through setData.
        viewPager = (ViewPager) findViewById(R.id.activity_image_select_viewpager);
        pagerAdapter = new ImagePagerAdapter(ActivityImageSelect.this);
        viewPager.setAdapter(pagerAdapter);

        selectCheckBox = (CheckBox) findViewById(R.id.activity_image_select_sel);
        ViewCompat.setBackground(selectCheckBox, theme.getSelectCheckBoxBackground());
        originalCheckBox = (CheckBox) findViewById(R.id.activity_image_select_ck);
        ViewCompat.setBackground(originalCheckBox, theme.getOriginalCheckBoxBackground());
        selectTextView = (TextView) findViewById(R.id.activity_image_select_sel_txt);
        originalTextView = (TextView) findViewById(R.id.activity_image_select_ck_txt);
        gifSizeView = (TextView) findViewById(R.id.image_select_gif_size);
        originalCheckBox.setChecked(useOriginal);

        // Both the checkbox and its text label route to onClick, which tells them apart by view
        // id.
        selectCheckBox.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        originalCheckBox.setOnClickListener(this);
        originalTextView.setOnClickListener(this);

        playButton = (ImageView) findViewById(R.id.activity_image_select_play);
        playButton.setOnClickListener(this);

        scrollView = (HorizontalScrollView) findViewById(R.id.image_select_scrollview);
        indicatorLayout = (LinearLayout) findViewById(R.id.activity_image_select_indicator);

        // 初始化发送按钮
        updateSendButton();

        // Must run after the views above are bound because it fills the pager and strip and
        // updates the bottom bar.
        loadRecords();
    }

    /**
     * Rebinds the bottom bar, pager, checkboxes and strip with the same steps as the second half
     * of onCreate, creating a new ImagePagerAdapter each time.
     */
    private void bindViews() {
        bottomBar = findViewById(R.id.image_bottom_layout);

        if (null != originalPaths && originalPaths.size() > 0) {
            titleIndicator.setText((currentIndex + 1) + "/" + originalPaths.size());
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            dividerView.setBackgroundColor(
                    getResources().getColor(android.R.color.black));
        }

        viewPager = (ViewPager) findViewById(R.id.activity_image_select_viewpager);
        pagerAdapter = new ImagePagerAdapter(ActivityImageSelect.this);
        viewPager.setAdapter(pagerAdapter);

        selectCheckBox = (CheckBox) findViewById(R.id.activity_image_select_sel);
        ViewCompat.setBackground(selectCheckBox, theme.getSelectCheckBoxBackground());
        originalCheckBox = (CheckBox) findViewById(R.id.activity_image_select_ck);
        ViewCompat.setBackground(originalCheckBox, theme.getOriginalCheckBoxBackground());
        selectTextView = (TextView) findViewById(R.id.activity_image_select_sel_txt);
        originalTextView = (TextView) findViewById(R.id.activity_image_select_ck_txt);
        gifSizeView = (TextView) findViewById(R.id.image_select_gif_size);
        originalCheckBox.setChecked(useOriginal);

        selectCheckBox.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        originalCheckBox.setOnClickListener(this);
        originalTextView.setOnClickListener(this);

        playButton = (ImageView) findViewById(R.id.activity_image_select_play);
        playButton.setOnClickListener(this);

        scrollView = (HorizontalScrollView) findViewById(R.id.image_select_scrollview);
        indicatorLayout = (LinearLayout) findViewById(R.id.activity_image_select_indicator);

        // 初始化发送按钮
        updateSendButton();
    }

    /**
     * Increments the AppSettings reference count while the activity is started; onStop decrements
     * it, so the two calls stay paired across the visible lifetime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ServiceLocator.get(AppSettings.class).increaseRefCount();
    }

    @Override
    protected void onStop() {
        ServiceLocator.get(AppSettings.class).decreaseRefCount();
        super.onStop();
    }

    /**
     * Slides the top bar down from one bar height above and the bottom bar up from one bar height
     * below over 200 ms each; both start together.
     */
    void showBars() {
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topBar, "TranslationY", 0 - topBar.getHeight(), 0);
        topAnim.setDuration(200);
        topAnim.addListener(new ShowTopBarListener(this));
        topAnim.start();
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", bottomBar.getHeight(), 0);
        bottomAnim.setDuration(200);
        bottomAnim.addListener(new ShowBottomBarListener(this));
        bottomAnim.start();
    }

    /**
     * Reverse of showBars: the bottom bar slides down by its height and the top bar up by its
     * height over 200 ms.
     */
    void hideBars() {
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, bottomBar.getHeight());
        bottomAnim.setDuration(200);
        bottomAnim.addListener(new HideBottomBarListener(this));
        bottomAnim.start();
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topBar, "TranslationY", 0, 0 - topBar.getHeight());
        topAnim.setDuration(200);
        topAnim.addListener(new HideTopBarListener(this));
        topAnim.start();
    }

    /**
     * Reads the video limits, then fills displayRecords either from the intent (isAll) or by
     * starting the SyncController; in the intent branch it also rebuilds selectedPaths and the
     * strip and sets up the bottom bar for the current page.
     */
    private void loadRecords() {
        SyncController controller = ServiceLocator.get(SyncController.class);
        // Worked example: an interval of 30000 ms gives maxDurationSeconds 30, and a delay of
        // 10485760 gives maxVideoMegabytes 10; both are integer divisions, so remainders are
        // dropped.
        maxDurationMillis = controller.getSyncInterval();
        maxDurationSeconds = maxDurationMillis / TimeUnit.SECONDS.toMillis(1);
        maxVideoBytes = controller.getRetryDelay();
        maxVideoMegabytes = maxVideoBytes / 1024 / 1024;
        // This branch leaves displayRecords empty and only starts the controller and registers
        // MediaLoadCallback, so nothing is put into the pager here.
        if (!isAll) {//是否加载全部图片
            originalPaths = (ArrayList<BaseRecord>) this.getIntent().getSerializableExtra(
                    ActivityImageSelect.ORIGINAL_PATHS);//获取图片路径数据
            if (null == originalPaths) {
                originalPaths = new ArrayList<>();
            }

            displayRecords = new ArrayList<>();
            if (recordLists == null) {
                recordLists = new ArrayList<>();
            }
            recordLists.clear();

            // 开始同步
            controller.start();
            // The callback holds this activity so later results can reach it.
            controller.setCallback(new MediaLoadCallback(this));
        } else {
            originalPaths = (ArrayList<BaseRecord>) this.getIntent().getSerializableExtra(
                    ActivityImageSelect.ORIGINAL_PATHS);//获取图片路径数据
            // folderRecords copies originalPaths, so later changes to originalPaths do not resize
            // it.
            folderRecords = new ArrayList<>();
            folderRecords.addAll(originalPaths);
            if (null != originalPaths && originalPaths.size() > 0) {
                titleIndicator.setText((currentIndex + 1) + "/" + originalPaths.size());
            }

            // Collects the records that arrive already enabled, keeping their input order for the
            // strip.
            for (BaseRecord record : originalPaths) {
                if (record.isEnabled()) {
                    checkedRecords.add(record);
                }
            }

            displayRecords = new ArrayList<>();
            // selectedPaths keys are positions in displayRecords, which here match positions in
            // originalPaths one to one.
            for (int i = 0; i < originalPaths.size(); i++) {
                BaseRecord record = originalPaths.get(i);
                displayRecords.add(record);
                if (record.isEnabled()) {
                    selectedPaths.put(i, record.getName());
                }
            }
            // The strip is only visible when at least one record starts selected; each
            // pre-selected record gets a thumbnail in order.
            if (!checkedRecords.isEmpty()) {
                scrollView.setVisibility(View.VISIBLE);
                for (int i = 0; i < checkedRecords.size(); i++) {
                    BaseRecord record = checkedRecords.get(i);
                    addIndicator(record.getName(), record);
                }
            } else {
                scrollView.setVisibility(View.GONE);
            }

            // Data goes in before setCurrentItem so the requested page exists; the listener and
            // toggle callback are attached after that.
            pagerAdapter.setData(displayRecords);//添加适配器
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOnPageChangeListener(new PageChangeListener());//设置左右滑动监听器
            pagerAdapter.setToggleCallback(new ToggleCallback(this));
            // An index of -1 or an empty list leaves the bottom bar as inflated and also skips the
            // final updateSendButton call.
            if (currentIndex == -1 || displayRecords.isEmpty()) {
                return;
            }

            // currentIndex is used directly on displayRecords here, with no folderIndex mapping.
            BaseRecord currentRecord = displayRecords.get(currentIndex);
            if (TextUtils.isEmpty(currentRecord.getName())) {
                return;
            }

            // Videos (TimedRecord) show the play button; NamedRecord shows the "original"
            // controls; any other record shows the GIF size line instead.
            if (currentRecord instanceof TimedRecord) {
                playButton.setVisibility(View.VISIBLE);

                originalCheckBox.setVisibility(View.GONE);
                originalTextView.setVisibility(View.GONE);
                gifSizeView.setVisibility(View.GONE);
            } else if (currentRecord instanceof NamedRecord) {
                playButton.setVisibility(View.GONE);

                originalCheckBox.setVisibility(View.VISIBLE);
                originalTextView.setVisibility(View.VISIBLE);
                gifSizeView.setVisibility(View.GONE);
                if (useOriginal) {
                    updateOriginalSize();
                }
            } else {
                playButton.setVisibility(View.GONE);

                originalCheckBox.setVisibility(View.GONE);
                originalTextView.setVisibility(View.GONE);

                gifSizeView.setVisibility(View.VISIBLE);
                updateGifSize();
            }

            // The select checkbox starts out matching the current record's enabled flag.
            if (currentRecord.isEnabled()) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        }
        // Reached by the SyncController branch and by the intent branch when it runs to the end;
        // refreshes the count on the send button.
        updateSendButton();
    }

    /**
     * Removes the first strip thumbnail whose tag equals the given displayRecords index; if none
     * matches, nothing changes.
     */
    private void removeIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View indicatorView = indicatorLayout.getChildAt(i);
            int index = (int) indicatorView.getTag();
            if (index == position) {
                indicatorLayout.removeView(indicatorView);
                return;
            }
        }
    }

    /**
     * Inflates one strip thumbnail for a selected record: it picks the overlay icon, tags the view
     * with the record's displayRecords index, highlights it when it is the current page, and loads
     * the image.
     */
    @SuppressWarnings("deprecation")
    final void addIndicator(String path, BaseRecord record) {
        // Inflating against indicatorLayout without attaching gives the view proper LinearLayout
        // params; it is added at the end of the method.
        View indicator = LayoutInflater.from(this).inflate(R.layout.jim_ui_gallery_pic_sel_indicator,
                indicatorLayout,
                false);
        indicator.setBackgroundResource(R.drawable.jim_ui_gallery_pic_sel_indicator_bg);
        //缩略图
        ImageView imageView = (ImageView) indicator.findViewById(R.id.pic_sel_img);

        // Square thumbnail of thumbSize with an eighth on each side, for example 180 px with 22 px
        // margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        params.leftMargin = thumbSize / 8;
        params.rightMargin = thumbSize / 8;
        params.gravity = Gravity.CENTER_VERTICAL;
        indicator.setLayoutParams(params);
        ImageView videoIcon = (ImageView) indicator.findViewById(R.id.pic_sel_video_icon);
        ImageView gifIcon = (ImageView) indicator.findViewById(R.id.pic_sel_gif_icon);

        boolean backgroundCheck = false;
        // Videos get the video badge; any other record whose name ends with ".gif"
        // (case-sensitive) gets the GIF badge.
        if (record instanceof TimedRecord) {
            backgroundCheck = true;
            videoIcon.setVisibility(View.VISIBLE);
            gifIcon.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
            // 缩略图左下角 gif图标, 视频图标
            gifIcon.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.GONE);
        } else {
            gifIcon.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
        }
        // Tag is the selectedPaths key whose name equals path; the last match wins, and the tag
        // stays 0 when the path is not in selectedPaths.
        int realPosition = 0;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (TextUtils.equals(selectedPaths.valueAt(i), path)) {
                realPosition = selectedPaths.keyAt(i);
            }
        }
        indicator.setTag(realPosition);
        // The current page's name comes from displayRecords when folderIndex is 0 and from
        // folderRecords otherwise; an out-of-range index leaves it null.
        String currentPath = null;
        if (folderIndex == 0) {
            if (currentIndex < displayRecords.size()) {
                currentPath = displayRecords.get(currentIndex).getName();
            }
        } else {
            if (currentIndex < folderRecords.size()) {
                currentPath = folderRecords.get(currentIndex).getName();
            }
        }
        // Only the thumbnail for the current page is marked selected and scrolled into view.
        if (!TextUtils.equals(path, currentPath)) {
        } else {
            indicator.setSelected(true);
            // The 300 ms delay lets the strip lay out the new view first, because
            // scrollIndicatorTo reads its x position and width.
            indicator.postDelayed(new ScrollToViewRunnable(this, indicator), 300);
        }
        indicator.setOnClickListener(new PageJumpClickListener(this));
        // Center-cropped square load at thumbSize, with an error drawable when loading fails.
        ImageOptions options = new ImageOptions();
        options.centerCrop().setHeight(thumbSize).
                setWidth(thumbSize).setErrorImage(R.drawable.jim_ui_gallery_pic_error);
        // Videos prefer their key as the image source when it is non-empty and fall back to the
        // path.
        if (backgroundCheck) {
            TimedRecord videoRecord = ((TimedRecord) record);
            if (!TextUtils.isEmpty(videoRecord.getKey())) {
                ImageLoader.getInstance().displayImage(videoRecord.getKey(), imageView, options);
            } else {
                ImageLoader.getInstance().displayImage(path, imageView, options);
            }
        } else {
            ImageLoader.getInstance().displayImage(path, imageView, options);
        }
        indicatorLayout.addView(indicator);
    }

    /**
     * Shows "send (n)" from the jim_ui_send_count format when any record is enabled, otherwise the
     * plain send label.
     */
    void updateSendButton() {
        int count = getCheckedCount();
        if (count > 0) {
            sendButton.setText(String.format(getString(R.string.jim_ui_send_count), count));
            return;
        }
        sendButton.setText(R.string.jim_ui_send);
    }

    /**
     * Counts enabled records across displayRecords; returns 0 when the list has not been created
     * yet.
     */
    private int getCheckedCount() {
        int count = 0;
        if (displayRecords == null) {
            return 0;
        }
        for (BaseRecord record : displayRecords) {
            if (record.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The home button commits without originals, then still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                confirmSelection(false);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not call super; confirmSelection(false) is the only exit path here.
     */
    @Override
    public void onBackPressed() {
        confirmSelection(false);
    }

    /**
     * Scrolls the strip just enough to bring the target fully on screen plus a thumbSize/8 gap, or
     * does nothing if it is already visible.
     */
    void scrollIndicatorTo(View target) {
        int left = (int) target.getX();
        int width = target.getWidth();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int scrollX = scrollView.getScrollX();
        int thumbLeftSpace = thumbSize / 8;
        // Example with thumbSize 180 (gap 22), screen 1080, scrollX 0: a view at left 1000 and
        // width 180 ends at 1202 > 1080, so the strip scrolls right by 122.
        if (left + width + thumbLeftSpace - scrollX > screenWidth) {
            scrollView.smoothScrollBy(left + width - scrollX + thumbLeftSpace - screenWidth, 0);
        } else if (left - thumbLeftSpace - scrollX < 0) {
            scrollView.smoothScrollBy(left - thumbLeftSpace - scrollX, 0);
        } else {
            scrollView.smoothScrollBy(0, 0);
        }
    }

    /**
     * After a record with number n is deselected, every higher number drops by one so the numbers
     * stay contiguous; for example 1,2,3 with 2 removed becomes 1,2.
     */
    private void decrementStatusAbove(int status) {
        for (int i = 0; i < displayRecords.size(); i++) {
            if (displayRecords.get(i).getStatus() > status) {
                displayRecords.get(i).setStatus(displayRecords.get(i).getStatus() - 1);
            }
        }
    }

    /**
     * Next selection number is one more than the count of records with a positive status; with two
     * numbered records this returns 3.
     */
    private int nextSelectionNumber() {
        int count = 1;
        for (int i = 0; i < displayRecords.size(); i++) {
            if (displayRecords.get(i).getStatus() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * First displayRecords index whose name equals path, or -1; it maps a folderRecords page onto
     * displayRecords.
     */
    int indexOfPath(String path) {
        int index = 0;
        for (BaseRecord record : displayRecords) {
            if (TextUtils.equals(path, record.getName())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Handles send, the "original" checkbox and its label, the select checkbox and its label, and
     * the play button, dispatching on the clicked view's id.
     */
    @TargetApi(24)
    @Override
    public void onClick(View v) {
        // Send commits the selection including the originals choice.
        if (v.getId() == R.id.jim_right_send) {
            confirmSelection(true);
        } else if (v.getId() == R.id.activity_image_select_ck) {
            // A click has already toggled the checkbox, so its new state becomes useOriginal.
            useOriginal = originalCheckBox.isChecked();
            if (useOriginal) {
                // With no valid current record the label goes back to the plain text without a
                // size.
                if (currentIndex < 0 || currentIndex >= displayRecords.size() ||
                        TextUtils.isEmpty(displayRecords.get(currentIndex).getName())) {
                    originalTextView.setText(R.string.jim_ui_org_pic);
                    return;
                }
                updateOriginalSize();

                // Turning on originals while nothing is selected also selects the current record,
                // numbers it, records it in selectedPaths and reveals the strip.
                if (selectedPaths.size() == 0) {
                    int realCurrentIndex;

                    // folderIndex 0 means currentIndex already indexes displayRecords; otherwise
                    // the folder record is looked up by name, and -1 means it is not in
                    // displayRecords.
                    if (folderIndex == 0) {
                        realCurrentIndex = currentIndex;
                    } else {
                        realCurrentIndex = indexOfPath(folderRecords.get(currentIndex).getName());
                    }
                    if (realCurrentIndex == -1) {
                        return;
                    }
                    BaseRecord current = displayRecords.get(realCurrentIndex);

                    current.setStatus(nextSelectionNumber());
                    current.setEnabled(true);
                    selectCheckBox.setChecked(true);
                    selectedPaths.put(realCurrentIndex, current.getName());
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    scrollView.post(new SelectedItemRunnable(this,current));
                }
            } else {
                originalTextView.setText(R.string.jim_ui_org_pic);
            }
        } else if (v.getId() == R.id.activity_image_select_ck_txt) {
            // Tapping the label does not toggle the checkbox, so this branch flips the checkbox
            // and useOriginal by hand, then repeats the checkbox branch's auto-select.
            if (originalCheckBox.isChecked()) {
                useOriginal = false;
                originalCheckBox.setChecked(false);
                originalTextView.setText(R.string.jim_ui_org_pic);
            } else {
                useOriginal = true;
                originalCheckBox.setChecked(true);
                if (currentIndex < 0 || currentIndex >= displayRecords.size() ||
                        TextUtils.isEmpty(displayRecords.get(currentIndex).getName())) {
                    originalTextView.setText(R.string.jim_ui_org_pic);
                    return;
                }
                updateOriginalSize();

                if (selectedPaths.size() == 0) {
                    int realCurrentIndex;

                    if (folderIndex == 0) {
                        realCurrentIndex = currentIndex;
                    } else {
                        realCurrentIndex = indexOfPath(folderRecords.get(currentIndex).getName());
                    }
                    if (realCurrentIndex == -1) {
                        return;
                    }
                    BaseRecord current = displayRecords.get(realCurrentIndex);

                    current.setStatus(nextSelectionNumber());
                    current.setEnabled(true);
                    selectCheckBox.setChecked(true);
                    selectedPaths.put(realCurrentIndex, current.getName());
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    scrollView.post(new SelectedItemRunnableB(this,current));
                }
            }
        } else if (v.getId() == R.id.activity_image_select_sel) {
            // Single mode works on displayRecords[currentIndex] and the strip child at that same
            // position; it does not update selectedPaths.
            if (selectMode == MODE_SINGLE) {
                BaseRecord dataBundle = displayRecords.get(currentIndex);
                // A video over the limits is refused and the checkbox click is undone.
                if (!checkVideoLimits(dataBundle)) {
                    selectCheckBox.setChecked(false);
                    return;
                }
                // The record takes the checkbox state that the click has just produced.
                dataBundle.setEnabled(selectCheckBox.isChecked());
                updateSendButton();

                updateOriginalSize();

                if (dataBundle.isEnabled()) {
                    // Shadow hidden on the matching thumbnail marks it selected; the null check
                    // covers a strip with fewer children than currentIndex.
                    View view = indicatorLayout.getChildAt(currentIndex);
                    if (view != null) {
                        View shadow = view.findViewById(R.id.pic_sel_shadow);
                        shadow.setVisibility(View.GONE);
                    }
                    // A new selection takes the next number; deselecting clears the number and
                    // renumbers the records above it.
                    dataBundle.setStatus(nextSelectionNumber());
                } else {
                    View view = indicatorLayout.getChildAt(currentIndex);
                    if (view != null) {
                        View shadow = view.findViewById(R.id.pic_sel_shadow);
                        shadow.setVisibility(View.VISIBLE);
                    }
                    int status = dataBundle.getStatus();
                    dataBundle.setStatus(0);
                    decrementStatusAbove(status);
                }
            } else if (selectMode == MODE_MULTI) {
                // Multi mode first maps the page to a displayRecords index, using the same
                // folderIndex rule as the "original" branch.
                int realCurrentIndex;

                if (folderIndex == 0) {
                    realCurrentIndex = currentIndex;
                } else {
                    realCurrentIndex = indexOfPath(folderRecords.get(currentIndex).getName());
                }
                if (realCurrentIndex == -1) {
                    return;
                }
                BaseRecord current = displayRecords.get(realCurrentIndex);
                if (!checkVideoLimits(current)) {
                    selectCheckBox.setChecked(false);
                    return;
                }
                // The checkbox state is applied before the limit test, so a refused tenth pick is
                // reverted on both the record and the checkbox.
                current.setEnabled(selectCheckBox.isChecked());
                if (current.isEnabled()) {
                    // At most 9 entries in selectedPaths; a tenth shows a toast instead.
                    if (selectedPaths.size() >= 9) {
                        ToastUtils2.showShort(this, getString(R.string.jim_ui_max_send_pic_count));
                        selectCheckBox.setChecked(false);
                        current.setEnabled(false);
                        return;
                    }
                    // The thumbnail for the new pick is added later through a posted runnable,
                    // once the strip is visible.
                    current.setStatus(nextSelectionNumber());
                    selectedPaths.put(realCurrentIndex, current.getName());
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    scrollView.post(new SelectedItemRunnableC(this,current));
                } else {
                    // Deselect clears this record's number and closes the gap for higher numbers
                    // before the strip entry is removed.
                    int status = current.getStatus();
                    current.setStatus(0);
                    decrementStatusAbove(status);

                    // Finds the selectedPaths entry by name, removes the thumbnail tagged with its
                    // key and the entry itself, then returns early after refreshing the bar.
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (TextUtils.equals(selectedPaths.valueAt(i), displayRecords.get(realCurrentIndex).
                                getName())) {
                            removeIndicator(selectedPaths.keyAt(i));
                            selectedPaths.remove(selectedPaths.keyAt(i));
                            // 去除数据, 如果selectedPaths的 size为0
                            if (selectedPaths.size() == 0) {
                                if (scrollView.getVisibility() == View.VISIBLE) {
                                    // When the last entry goes, a runnable is posted to
                                    // indicatorLayout so it runs after the strip finishes its
                                    // current layout pass.
                                    indicatorLayout.post(new HideProgressRunnable(this));
                                }
                            }
                            updateSendButton();

                            updateOriginalSize();
                            return;
                        }
                    }
                }
                // Reached after a new pick, or after a deselect whose name was not in
                // selectedPaths.
                updateSendButton();

                updateOriginalSize();
            }
        } else if (v.getId() == R.id.activity_image_select_sel_txt) {
            if (selectMode == MODE_SINGLE) {
                // Label tap in single mode: the video check comes first and, when it fails, the
                // checkbox is left untouched; otherwise the record and checkbox are flipped
                // together.
                BaseRecord dataBundle = displayRecords.get(currentIndex);
                if (!checkVideoLimits(dataBundle)) {
                    return;
                }
                if (selectCheckBox.isChecked()) {
                    dataBundle.setEnabled(false);
                    selectCheckBox.setChecked(false);
                } else {
                    dataBundle.setEnabled(true);
                    selectCheckBox.setChecked(true);
                }
                if (dataBundle.isEnabled()) {
                    View view = indicatorLayout.getChildAt(currentIndex);
                    if (view != null) {
                        View shadow = view.findViewById(R.id.pic_sel_shadow);
                        shadow.setVisibility(View.GONE);
                    }
                    dataBundle.setStatus(nextSelectionNumber());
                } else {
                    View view = indicatorLayout.getChildAt(currentIndex);
                    if (view != null) {
                        View shadow = view.findViewById(R.id.pic_sel_shadow);
                        shadow.setVisibility(View.VISIBLE);
                    }
                    int status = dataBundle.getStatus();
                    dataBundle.setStatus(0);
                    decrementStatusAbove(status);
                }
                updateSendButton();

                updateOriginalSize();
            } else if (selectMode == MODE_MULTI) {
                int realCurrentIndex;

                if (folderIndex == 0) {
                    realCurrentIndex = currentIndex;
                } else {
                    // This label branch returns early when folderRecords has not been created; the
                    // checkbox branch has no such check.
                    if (folderRecords == null) {
                        return;
                    }
                    realCurrentIndex = indexOfPath(folderRecords.get(currentIndex).getName());
                }
                if (realCurrentIndex == -1) {
                    return;
                }
                BaseRecord current = displayRecords.get(realCurrentIndex);
                if (!checkVideoLimits(current)) {
                    return;
                }
                // Unlike the checkbox branch, this label branch flips the checkbox by hand and
                // only after the video check passes.
                selectCheckBox.setChecked(!selectCheckBox.isChecked());
                current.setEnabled(selectCheckBox.isChecked());
                if (current.isEnabled()) {
                    if (selectedPaths.size() >= 9) {
                        ToastUtils2.showShort(this, getString(R.string.jim_ui_max_send_pic_count));
                        selectCheckBox.setChecked(false);
                        current.setEnabled(false);
                        return;
                    }
                    current.setStatus(nextSelectionNumber());
                    selectedPaths.put(realCurrentIndex, current.getName());
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    scrollView.post(new SelectedItemRunnableD(this,current));
                } else {
                    int status = current.getStatus();
                    current.setStatus(0);
                    decrementStatusAbove(status);

                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (TextUtils.equals(selectedPaths.valueAt(i), displayRecords.get(realCurrentIndex).
                                getName())) {
                            removeIndicator(selectedPaths.keyAt(i));
                            selectedPaths.remove(selectedPaths.keyAt(i));
                            // 去除数据, 如果selectedPaths的 size为0
                            if (selectedPaths.size() == 0) {
                                if (scrollView.getVisibility() == View.VISIBLE) {
                                    indicatorLayout.post(new HideProgressRunnableB(this));
                                }
                            }
                            updateSendButton();

                            updateOriginalSize();
                            return;
                        }
                    }
                }
                updateSendButton();

                updateOriginalSize();
            }
        } else if (v.getId() == R.id.activity_image_select_play) {
            int realCurrentIndex;

            if (folderIndex == 0) {
                realCurrentIndex = currentIndex;
            } else {
                realCurrentIndex = indexOfPath(folderRecords.get(currentIndex).getName());
            }
            if (realCurrentIndex == -1) {
                return;
            }
            BaseRecord current = displayRecords.get(realCurrentIndex);
            String path = current.getName();
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri1 = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(contentUri1, "video/*");
                    startActivity(intent);
                } else {
                    Uri contentUri2 = Uri.fromFile(new File(path));
                    intent.setDataAndType(contentUri2, "video/*");
                    startActivity(intent);
                }

            } catch (Exception e) {
                // Any failure, such as no app to handle the intent or a path outside the
                // provider's roots, is shown as a toast with the exception message.
                ToastUtils2.showShort(this, e.getMessage());
            }
        }
    }

    /**
     * Returns false and shows a toast for a TimedRecord whose start time exceeds maxDurationMillis
     * or whose end time exceeds maxVideoBytes; other record types always pass.
     */
    boolean checkVideoLimits(BaseRecord dataBundle) {
        if (dataBundle instanceof TimedRecord) {
            TimedRecord videoBundle = (TimedRecord) dataBundle;
            if (videoBundle.getStartTime() > maxDurationMillis) {
                ToastUtils2.showShort(this,
                        getString(R.string.jim_ui_album_toast_max_video_duration, maxDurationSeconds));
                return false;
            } else if (videoBundle.getEndTime() > maxVideoBytes) {
                ToastUtils2.showShort(this,
                        getString(R.string.jim_ui_album_toast_max_video_size, maxVideoMegabytes));
                return false;
            }
        }
        return true;
    }

    // 回调
    private void confirmSelection(boolean includeOriginal) {
        // CollectCheckedRunnable runs on a new named thread; the flag is true from the send button
        // and false from back and home.
        Thread confirmThread = new Thread(new CollectCheckedRunnable(this,includeOriginal));
        confirmThread.setName("thread-imageSelect-confirm");
        confirmThread.start();
    }

    /**
     * Sets the original-size label to the size of the current page's file, but only while
     * useOriginal is on and the file exists; otherwise the label is left as it is.
     */
    final void updateOriginalSize() {
        List<BaseRecord> data = pagerAdapter.getData();
        long totalSize = 0;
        for (int i = 0; i < data.size(); i++) {
            BaseRecord bundle = data.get(i);
            // The loop only does work at i == currentIndex, so the total is a single file's size;
            // note it indexes the adapter list by the raw page position.
            if (i == currentIndex && useOriginal) {
                File file = new File(bundle.getName());
                if (file.exists()) {
                    try (FileInputStream stream = new FileInputStream(file)) {
                        // The size is the stream's available() count for the opened file; IO
                        // errors are printed and leave the label unchanged.
                        totalSize += stream.available();
                        originalTextView.setText(getString(R.string.jim_ui_org_pic) + "  " + formatSize(totalSize));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same pattern as updateOriginalSize for the GIF line: it only runs when the current page's
     * name ends with ".gif" and the file exists.
     */
    final void updateGifSize() {
        List<BaseRecord> data = pagerAdapter.getData();
        long totalSize = 0;
        for (int i = 0; i < data.size(); i++) {
            BaseRecord bundle = data.get(i);
            if (i == currentIndex && !TextUtils.isEmpty(bundle.getName()) && bundle.getName().endsWith(".gif")) {
                File file = new File(bundle.getName());
                if (file.exists()) {
                    try (FileInputStream stream = new FileInputStream(file)) {
                        totalSize += stream.available();
                        gifSizeView.setText(getString(R.string.jim_ui_org_gif) + formatSize(totalSize));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Formats a byte count in B, K or M with at most two decimals, using binary units of 1024.
     */
    private static String formatSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString;
        double fileSizeD = (double) fileSize / (double) 1024;

        // Examples: 500 gives "500 B"; 1536 gives 1.5 after the first division, then under 1 after
        // the second, so "1.5 K"; 3145728 gives "3 M".
        if (fileSizeD < 1) {
            fileSizeString = String.valueOf(fileSize) + " B";
        } else {
            fileSizeD = fileSizeD / (double) 1024;
            if (fileSizeD < 1) {
                fileSizeString = df.format(fileSizeD * 1024) + " K";
            } else {
                fileSizeString = df.format(fileSizeD) + " M";
            }
        }

        return fileSizeString;
    }

    /**
     * Unregisters the activity, drops pending what-0 messages and the handler reference, then
     * releases the SyncController that loadRecords may have started.
     */
    @Override
    protected void onDestroy() {
        ActivityRegistry.ensureInitialized();
        ActivityRegistry.remove(ActivityImageSelect.this);
        super.onDestroy();

        // After this the field is null, so any code that posts through resultHandler must check
        // for null.
        if (resultHandler != null) {
            resultHandler.removeMessages(0);
            resultHandler = null;
        }
        ServiceLocator.get(SyncController.class).release();
    }

    // 页面跳转时切换缩略图选中效果
    final class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        /**
         * Keeps the title counter, bottom bar controls and strip highlight in step with the page
         * the user swiped to.
         */
        @Override
        public void onPageSelected(int position) {
            // currentIndex is updated first because updateOriginalSize and updateGifSize read it.
            currentIndex = position;
            // The counter total comes from originalPaths when isAll is true and from folderRecords
            // otherwise, for example "3/12" on the third page of twelve.
            if (isAll) {
                if (originalPaths != null && originalPaths.size() > 0) {
                    int count = originalPaths.size();
                    titleIndicator.setText((position + 1) + "/" + count);
                }
            } else {
                if (folderRecords != null && folderRecords.size() > 0) {
                    int count = folderRecords.size();
                    titleIndicator.setText((position + 1) + "/" + count);
                }
            }
            int realCurrentIndex;

            // Same page-to-displayRecords mapping as in onClick; an unmatched folder record leaves
            // the controls unchanged.
            if (folderIndex == 0) {
                realCurrentIndex = currentIndex;
            } else {
                BaseRecord current = folderRecords.get(currentIndex);
                realCurrentIndex = indexOfPath(current.getName());
            }
            if (realCurrentIndex == -1) {
                return;
            }
            BaseRecord record = displayRecords.get(realCurrentIndex);
            // Both checkboxes are refreshed before the empty-name early return.
            selectCheckBox.setChecked(record.isEnabled());
            originalCheckBox.setChecked(useOriginal);

            if (TextUtils.isEmpty(record.getName())) {
                return;
            }

            // The order of checks differs from loadRecords: NamedRecord shows the "original"
            // controls, DefaultRecord shows the GIF size, and any other type, such as a video,
            // shows the play button.
            if (record instanceof NamedRecord) {
                playButton.setVisibility(View.GONE);

                originalCheckBox.setVisibility(View.VISIBLE);
                originalTextView.setVisibility(View.VISIBLE);
                gifSizeView.setVisibility(View.GONE);
                if (useOriginal) {
                    updateOriginalSize();
                }
            } else if (record instanceof DefaultRecord) {
                playButton.setVisibility(View.GONE);

                originalCheckBox.setVisibility(View.GONE);
                originalTextView.setVisibility(View.GONE);

                gifSizeView.setVisibility(View.VISIBLE);
                updateGifSize();
            } else {
                playButton.setVisibility(View.VISIBLE);

                originalCheckBox.setVisibility(View.GONE);
                originalTextView.setVisibility(View.GONE);
                gifSizeView.setVisibility(View.GONE);
            }

            // select related
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                // Every thumbnail is cleared, and the one tagged with this page's displayRecords
                // index is reselected and scrolled into view.
                View view = indicatorLayout.getChildAt(i);
                view.setSelected(false);
                int index = (int) view.getTag();
                if (index == realCurrentIndex) {
                    view.setSelected(true);
                    scrollIndicatorTo(view);
                }
            }
            // select related end
        }

        @Override
        public void onPageScrolled(int position, float progreess, int px) {
        }

        /**
         * Both handled scroll states are left empty, so state changes have no effect.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    break;
            }
        }
    }

}
