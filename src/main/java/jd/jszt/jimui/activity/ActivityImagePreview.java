/*
 * Full-screen preview for chat image messages. It reads the opened message, the on-screen
 * thumbnail geometry and an optional list of image messages from the intent. It first shows the
 * opened image in a placeholder PhotoView, then builds a ViewPager over the image messages, or
 * hands loading to ImagePreviewLoader on the preview pool when no list was passed. Enter and exit
 * animations move between the thumbnail rectangle and full view using shared fields
 * (imageX/imageY/imageWidth/imageHeight, viewWidth/viewHeight, offsetX/offsetY,
 * translateX/translateY). Original images download through TransferManager under the type "image",
 * keyed by message id, and a Handler delivers progress back to the bottom bar.
 */
package jd.jszt.jimui.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import jd.jszt.cservice.thlib.R;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.service.ChatEventListener;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.DensityUtil;
import jd.jszt.net.FileUtils;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimtraffic.updownload.transfer.task.TransferTask;
import jd.jszt.jimui.adapter.preview.ImagePreviewAdapter;
import jd.jszt.jimui.adapter.preview.bean.VisibleImage;
import jd.jszt.jimui.util.DialogFactory;
import jd.jszt.jimui.util.ThreadPools;
import jd.jszt.jimui.util.ToastUtils2;
import jd.jszt.jimui.widget.FloatPair;
import jd.jszt.jimui.widget.PointEvaluator;
import jd.jszt.jimui.widget.PreviewLayout;

import uk.co.senab.photoview.PhotoView;

/**
 * Acts as its own listener for three things: taps on the download and cancel controls, pager page
 * changes, and release of a drag on the placeholder PreviewLayout.
 */
public class ActivityImagePreview extends IMBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,PreviewLayout.OnReleaseListener {
    /**
     * Handler message codes for download updates. onDestroy removes all four, so queued updates
     * never reach views after the screen is destroyed.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 0;
    private static final int MSG_DOWNLOAD_SUCCESS = 1;
    private static final int MSG_DOWNLOAD_FAILED = 2;
    private static final int MSG_DOWNLOAD_RESET = 3;
    /**
     * Message the screen was opened on. It must have main type 2 (image), or initToolbar finishes
     * the activity; later code casts it to FileContent on that basis.
     */
    ChatMessage initItem;

    /**
     * Placeholder layer shown before the pager. isFeatureEnabled starts its overlay alpha at 0,
     * and onRelease animates its topmost visible child.
     */
    PreviewLayout fakeLayout;
    PhotoView fakePhotoView;

    ViewPager previewPager;
    ImagePreviewAdapter previewAdapter;
    /**
     * Pager index of the page on screen. Download messages carry the position at which the task
     * started, and the bar updates only when that position equals this index.
     */
    int currentIndex = 0;
    /**
     * Thumbnails visible in the chat list, each holding its message id as key plus size and screen
     * position. The entry marked selected supplies the initial geometry.
     */
    ArrayList<VisibleImage> visibleImages;
    /**
     * Image messages that back the pager. A null or empty list makes getThemeData start
     * ImagePreviewLoader instead of building the pager right away.
     */
    volatile ArrayList<ChatMessage> images;
    /**
     * Size and screen position of the current page's thumbnail. onPageSelected replaces them
     * whenever the new page has a visible thumbnail, and both enter and exit animations use them
     * as the far end.
     */
    int imageWidth;
    int imageHeight;
    int imageX;
    int imageY;
    /**
     * Layout offset of the preview area. Exit animations subtract it, together with half the view
     * size, from the thumbnail position to get the target translation.
     */
    int offsetX;
    int offsetY;
    /**
     * Measured preview size. While either value is zero, every exit path falls back to a plain
     * back press and showPreview skips its animation.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Last translation computed for an exit. showPreview animates from these values back to zero.
     */
    int translateX;
    int translateY;
    /**
     * Per-axis thumbnail-to-view ratios. Only the aspect-mismatch branch of animateExit writes
     * them.
     */
    float scaleFactorX;
    float scaleFactorY;
    /**
     * Holds a count of one, created in onCreate. isFeatureEnabled counts it down itself when the
     * opened message has neither a local file nor a url to load.
     */
    volatile CountDownLatch loadLatch;
    /**
     * Bound to the looper of the thread that constructs the activity, so download callbacks that
     * post here run on that thread.
     */
    Handler handler = new PreviewHandler(this, Looper.myLooper());
    /**
     * Registered with ChatService in initToolbar.
     */
    private ChatEventListener chatListener = new ChatMessageListener(this);
    TextView originSizeView;
    TextView originButton;
    View cancelView;
    View downloadView;
    View opBottomView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.jim_ui_activity_image_preview);
        // Created before isFeatureEnabled runs, because that method may count it down immediately.
        loadLatch = new CountDownLatch(1);
        hideToolbar();
        setupStatusBar();
        // Must run before isFeatureEnabled and getThemeData, which read initItem, visibleImages
        // and images set here. Without an image message to show, it finishes the screen.
        initToolbar();
        // initToolbar may have called finish(). Returning here keeps the view setup away from an
        // invalid message.
        if (isFinishing()) {
            return;
        }
        // Order matters here. The placeholder load starts first, getActivity binds the bottom-bar
        // views, and only then can getThemeData reach setupPager, which writes to those views
        // through updateOriginalButton.
        isFeatureEnabled();
        getActivity();
        getThemeData();

    }

    @Override
    public void onBackPressed() {
        // Before the pager exists, for example while images are still loading, back acts normally
        // with no exit animation.
        if (previewAdapter == null) {
            super.onBackPressed();
            return;
        }
        // flag is true when the current message still has a visible thumbnail. In that case the
        // exit animates back to the thumbnail; otherwise the image shrinks in place.
        ChatMessage message = previewAdapter.getItem(currentIndex);
        boolean flag = false;
        for (VisibleImage image : visibleImages) {
            if (image.key.equals(message.info.msgId)) {
                flag = true;
            }
        }
        animateExit(flag);
    }

    /**
     * Binds the bottom-bar views and their click handlers. This must run before setupPager,
     * because updateOriginalButton and updateTaskProgress use them.
     */
    private void getActivity() {
        opBottomView = findViewById(R.id.preview_op_bottom);
        downloadView = findViewById(R.id.download_fl);
        downloadView.setOnClickListener(this);
        originSizeView = (TextView) findViewById(R.id.preview_origin_size);
        cancelView = findViewById(R.id.download_cancel);
        cancelView.setOnClickListener(this);
        originButton = (TextView) findViewById(R.id.preview_origin_button);
    }

    private void getThemeData() {
        // With no list passed in, loading moves off the main thread and the pager is not built
        // here.
        if (images == null || images.isEmpty()) {
            ChatService chatService = ServiceLocator.get(ChatService.class);
            ImagePreviewLoader task = new ImagePreviewLoader(this, chatService);
            ThreadPools.runOnPreviewPool(task);
        } else {
            // Picks the last index whose message id equals the opened message. If none matches,
            // currentIndex stays 0.
            for (int i = 0; i < images.size(); i++) {
                ChatMessage msg = images.get(i);
                if (TextUtils.equals(initItem.info.msgId, msg.info.msgId)) {
                    currentIndex = i;
                }
            }
            setupPager();
        }
    }

    /**
     * Registers the chat listener before checking the intent, so the listener is added even when
     * the screen finishes at once. After that it reads the opened message, the thumbnail list and
     * the optional image list from the extras.
     */
    private void initToolbar() {
        ChatService service = ServiceLocator.get(ChatService.class);
        service.addListener(chatListener);
        initItem = (ChatMessage) getIntent().getSerializableExtra("init");
        if (initItem == null || MessageTypeUtil.getMainType(initItem.info.type) != 2) {
            finish();
            return;
        }
        // The intent is expected to carry visibleList, because the loop walks it directly. If
        // several entries are selected the last one wins; if none is, the geometry fields stay 0.
        visibleImages = getIntent().getParcelableArrayListExtra("visibleList");
        for (VisibleImage visibleImage : visibleImages) {
            if (visibleImage.selected) {
                imageWidth = visibleImage.width;
                imageHeight = visibleImage.height;
                imageX = visibleImage.x;
                imageY = visibleImage.y;
            }
        }
        images = (ArrayList<ChatMessage>) getIntent().getSerializableExtra("images");
    }

    /**
     * On Lollipop and later, content is laid out under an almost transparent status bar in
     * immersive-sticky mode. KitKat uses the translucent-status flag, and older versions are left
     * unchanged.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x01000000);// 状态栏近乎透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets up the placeholder and starts loading the opened image. A local file with content is
     * preferred over the url. With neither available, the latch is released because no load will
     * happen.
     */
    private void isFeatureEnabled() {
        fakeLayout = (PreviewLayout) findViewById(R.id.fake_layout);
        fakeLayout.setOnReleaseListener(this);
        fakePhotoView = (PhotoView) findViewById(R.id.fake_page);
        fakeLayout.setOverlayAlpha(0);

        FileContent content = (FileContent) initItem ;
        if (FileUtils.hasContent(content.localPath))
            loadImage(content.localPath);
        else if (FileUtils.hasContent(content.url)){
            loadImage(content.url);
        }else {
            loadLatch.countDown();
        }
    }

    /**
     * Limits the decode to the screen size. The callback keeps the path it was started with.
     */
    private void loadImage(String path) {
        ImageOptions options = new ImageOptions();
        options.setWidth(DensityUtil.getScreenWidth(this)).setHeight(DensityUtil.getScreenHeight(this));
        ImageLoader loader = ImageLoader.getInstance();
        loader.display(this, path, new ImageLoadCallback(ActivityImagePreview.this, path), options);
    }

    /**
     * Builds the pager. It requires images to be non-empty and currentIndex to be in range. The
     * adapter gets the thumbnail size so pages can match it, and a layout listener is attached to
     * the pager's view tree.
     */
    final void setupPager() {

        previewPager = (ViewPager) findViewById(R.id.image_preview_pager);
        previewAdapter = new ImagePreviewAdapter(this, images);
        previewAdapter.setLayoutSize(imageWidth, imageHeight);
        previewAdapter.setActionListener(new PreviewCallback(ActivityImagePreview.this));
        previewAdapter.setPageTapListener(new PreviewSelectionListener(ActivityImagePreview.this));
        previewPager.setAdapter(previewAdapter);
        previewPager.setCurrentItem(currentIndex);
        previewPager.setOnPageChangeListener(this);
        previewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(ActivityImagePreview.this));

        updateOriginalButton();
        // An existing download's progress is resumed only when the shown page is the opened
        // message. Later pages are handled in onPageSelected.
        if (currentIndex >= 0) {
            ChatMessage item = images.get(currentIndex);
            if (TextUtils.equals(item.info.msgId, initItem.info.msgId)) {
                updateTaskProgress((FileContent) item);
            }
        }
    }

    /**
     * Shows or hides the download-original control for the current page, and only for image
     * messages. If the local file is missing but a path is recorded, the path is cleared and
     * persisted. If a url exists, the control shows with the size; with size 1536 the label reads
     * "(1.50 KB)", and with size 0 the size label is hidden.
     */
    private void updateOriginalButton() {
        ChatMessage message = previewAdapter.getItem(currentIndex);
        if (message == null) return;
        int category = MessageTypeUtil.getMainType(message.info.type);
        boolean show = true;
        if (category == 2) {
            FileContent content = (FileContent) message;
            String localPath = content.localPath;
            if (!FileUtils.hasContent(localPath)) {
                if (!TextUtils.isEmpty(localPath)) {
                    content.localPath = null;
                    ServiceLocator.get(ChatService.class).updateMessage(content);
                }
                String filePath = content.url;
                if (!TextUtils.isEmpty(filePath)) {
                    long fileSize = content.size;
                    downloadView.setVisibility(View.VISIBLE);
                    originButton.setText(R.string.jim_ui_perview_orginal);
                    if (fileSize <= 0) {
                        originSizeView.setVisibility(View.GONE);
                    } else {
                        originSizeView.setVisibility(View.VISIBLE);
                        originSizeView.setText("(" + formatSize(fileSize) + ")");
                    }
                    show = false;
                }
            }
            // show stays true when the local file exists or there is no url. Either way there is
            // nothing to download.
            if (show) {
                downloadView.setVisibility(View.GONE);
                originSizeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the window transition so the custom exit animation is the only thing the user sees.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs when a drag on the placeholder is released. The current drag alpha doubles as the
     * starting scale. For example, a thumbnail at imageX 100 with offsetX 0 in a 1080-wide view
     * targets translationX 100 - 540 = -440. A 200x300 thumbnail in a 1080x1920 view ends at a
     * scale of max(0.185, 0.156) = 0.185. Without a thumbnail, the child shrinks to 0 at the
     * center.
     */
    @Override
    public final void onRelease(PreviewLayout fakeLayout,
                                float xOffset, float yOffset, float alpha) {
        if (previewAdapter == null) {
            return;
        }
        ChatMessage message = previewAdapter.getItem(currentIndex);
        boolean flag = false;
        for (VisibleImage image : visibleImages) {
            if (TextUtils.equals(message.info.msgId, image.key)) {
                flag = true;
            }
        }
        int width = viewWidth;
        int height = viewHeight;
        if (width == 0 || height == 0) {
            super.onBackPressed();
            return;
        }
        View child = null;
        int count = fakeLayout.getChildCount();
        // With several children, the topmost visible one is animated, searching from the last
        // index down.
        if (count > 1) {
            for (int i = count - 1; i >= 0; i--) {
                final View childAt = fakeLayout.getChildAt(i);
                if (childAt.getVisibility() == View.VISIBLE) {
                    child = childAt;
                    break;
                }
            }
        } else {
            child = fakeLayout.getChildAt(0);
        }
        int translationX;
        int translationY;
        if (flag) {
            translationX = imageX - (offsetX + width / 2);
            // Half the status bar height is also subtracted to account for the layout drawing
            // under the status bar.
            translationY = imageY - (offsetY + height / 2) - DensityUtil.getStatusBarHeight(this) / 2;
        } else {
            translationX = 0;
            translationY = 0;
        }
        translateX = translationX;
        translateY = translationY;
        float v1 = (float) imageWidth / width;
        float v2 = (float) imageHeight / height;
        float scaleFactor = flag ? Math.max(v1, v2) : 0.0f;
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(alpha, scaleFactor);
        scaleAnimator.addUpdateListener(new ViewScaleUpdateListener(this, child));
        // Fades the overlay from the drag alpha scaled to 0..255 down to 0, over the same 200 ms
        // as the other animators.
        ValueAnimator alphaAlpha = ValueAnimator.ofInt((int) (alpha * 0xFF), 0);
        alphaAlpha.addUpdateListener(new LayoutAlphaUpdateListener(this, fakeLayout));
        FloatPair start = new FloatPair(xOffset, yOffset);
        FloatPair end = new FloatPair(translationX, translationY);
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
        positionAnimator.addUpdateListener(new ViewPositionUpdateListener(this, child));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleAnimator, positionAnimator, alphaAlpha);
        set.addListener(new ZoomOutEndListener(this));
        set.setDuration(200);
        set.start();
    }

    /**
     * Enter animation from the thumbnail into full view. With a bitmap, it first computes the
     * bitmap's fitted size in the view. For example, a 1000x2000 bitmap in 1080x1920 has ratio 0.5
     * < 0.5625, so it fits to 960x1920. A 200x400 thumbnail then gives a uniform start scale of
     * min(0.208, 0.208). Without a bitmap, each axis scales separately from its thumbnail-to-view
     * ratio.
     */
    final void showPreview() {
        // If the view was never measured, the pager is shown at once with no animation.
        if (viewWidth == 0 || viewHeight == 0) {
            fakeLayout.setVisibility(View.GONE);
            fakePhotoView.setVisibility(View.GONE);
            previewPager.setVisibility(View.VISIBLE);
            return;
        }
        Drawable d = fakePhotoView.getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            float bmpFactor = (float) bitmap.getWidth() / bitmap.getHeight();
            float viewFactor = (float) viewWidth / viewHeight;
            float targetWidth, targetHeight;
            if (bmpFactor > viewFactor) {
                targetWidth = viewWidth;
                targetHeight = (float) viewWidth / bitmap.getWidth() * bitmap.getHeight();
            } else {
                targetWidth = (float) viewHeight / bitmap.getHeight() * bitmap.getWidth();
                targetHeight = viewHeight;
            }
            float scaleX = imageWidth / targetWidth;
            float scaleY = imageHeight / targetHeight;
            float viewScale = Math.min(scaleX, scaleY);
            ValueAnimator translateXAnimator = ValueAnimator.ofFloat(translateX, 0);
            translateXAnimator.addUpdateListener(new PreviewXUpdateListener(this));
            ValueAnimator translateYAnimator = ValueAnimator.ofFloat(translateY, 0);
            translateYAnimator.addUpdateListener(new PreviewYUpdateListener(this));
            ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(viewScale, 1);
            scaleXAnimator.addUpdateListener(new PreviewScaleYListener(this));
            ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(viewScale, 1);
            scaleYAnimator.addUpdateListener(new PreviewScaleXListener(this));
            // Fades the background from transparent to opaque while the image grows.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(0x00, 0xFF);
            alphaAnimator.addUpdateListener(new ZoomUpdateListener(this));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
            set.setDuration(200L);
            set.addListener(new VisibilityAnimatorListener(this));
            set.start();
        } else {
            float scaleXTarget = imageWidth / (float) viewWidth;
            float scaleYTarget = imageHeight / (float) viewHeight;
            ValueAnimator translateXAnimator = ValueAnimator.ofFloat(translateX, 0);
            translateXAnimator.addUpdateListener(new XPositionUpdateListener(this));
            ValueAnimator yAnimator = ValueAnimator.ofFloat(translateY, 0);
            yAnimator.addUpdateListener(new YPositionUpdateListener(this));
            ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(scaleYTarget, 1);
            scaleYAnimator.addUpdateListener(new ScaleYUpdateListener(this));
            ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(scaleXTarget, 1);
            scaleXAnimator.addUpdateListener(new ScaleXUpdateListener(this));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(translateXAnimator, yAnimator, scaleYAnimator, scaleXAnimator);
            set.setDuration(200L);
            set.addListener(new ShowHideAnimatorListener(this));
            set.start();
        }
    }

    /**
     * Same target math as onRelease. Here the caller decides whether to animate toward the
     * thumbnail (resultOK) or shrink to the center.
     */
    private void animateExitLayout(PreviewLayout fakeLayout, float xOffset, float yOffset, float alpha, boolean resultOK) {
        int width = viewWidth;
        int height = viewHeight;

        if (width == 0 || height ==0 ){
            super.onBackPressed();
            return;
        }
        View child = null;
        int count = fakeLayout.getChildCount();
        if (count > 1) {
            for (int i = count - 1; i >= 0; i--) {
                final View childAt = fakeLayout.getChildAt(i);
                if (childAt.getVisibility() == View.VISIBLE) {
                    child = childAt;
                    break;
                }
            }
        } else {
            child = fakeLayout.getChildAt(0);
        }
        int translationX;
        int translationY;
        if (resultOK) {
            translationX = imageX - (offsetX + width / 2);
            translationY = imageY - (offsetY + height / 2) - DensityUtil.getStatusBarHeight(this) / 2;
        } else {
            translationX = 0;
            translationY = 0;
        }
        translateX = translationX;
        translateY = translationY;
        float v1 = (float) imageWidth / width;
        float v2 = (float) imageHeight / height;
        float scaleFactor = resultOK ? Math.max(v1, v2) : 0.0f;
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(alpha, scaleFactor);
        scaleAnimator.addUpdateListener(new ViewScaleUpdateListener(this, child));
        ValueAnimator alphaAlpha = ValueAnimator.ofInt((int) (alpha * 0xFF), 0);
        alphaAlpha.addUpdateListener(new LayoutAlphaUpdateListener(this, fakeLayout));
        FloatPair start = new FloatPair(xOffset, yOffset);
        FloatPair end = new FloatPair(translationX, translationY);
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
        positionAnimator.addUpdateListener(new ViewPositionUpdateListener(this, child));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleAnimator, positionAnimator, alphaAlpha);
        set.addListener(new ZoomOutEndListener(this));
        set.setDuration(200);
        set.start();
    }

    /**
     * Exit animation for the current pager page, with three cases. If the bitmap's aspect ratio is
     * within 10% of the thumbnail's, the image scales uniformly and moves to the thumbnail. If the
     * ratios differ, it snaps to per-axis scale and slides, or simply shrinks. If the drawable is
     * not a bitmap, it uses the uniform animation with different listeners.
     */
    final void animateExit(boolean resultOK) {
        int width = viewWidth;
        int height = viewHeight;
        if (width == 0 || height == 0) {
            super.onBackPressed();
            return;
        }
        final View view = previewAdapter.getCurrentView();
        PreviewLayout layout = (PreviewLayout) view.findViewById(R.id.image_preview_page);
        PhotoView currentPhoto = (PhotoView) view.findViewById(R.id.image_preview);
        // Despite its name, this holds the thumbnail's width-to-height ratio. rate compares it
        // with the bitmap's ratio; for example, a 200x300 thumbnail (0.667) against a 1000x1000
        // bitmap gives rate 0.667, which counts as a mismatch.
        float targetWidth = (float) imageWidth / imageHeight;
        if (currentPhoto.getDrawable() instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) currentPhoto.getDrawable()).getBitmap();
            float factor = (float) bitmap.getWidth() / bitmap.getHeight();
            float rate = targetWidth / factor;
            // 宽高比与缩略图接近
            if (Math.abs(rate - 1) < 0.1) {
                int translationX;
                int translationY;
                float scaleFactor;
                if (resultOK) {
                    float v1 = (float) imageWidth / width;
                    float v2 = (float) imageHeight / height;
                    scaleFactor = Math.max(v1, v2);// 缩放比例
                    translationX = imageX - (offsetX + width / 2);
                    translationY = imageY - (offsetY + height / 2) - DensityUtil.getStatusBarHeight(this) / 2;

                } else {
                    translationX = 0;
                    translationY = 0;
                    scaleFactor = 0;
                }
                translateX = translationX;
                translateY = translationY;
                // Scales from full size down to the thumbnail factor, or to 0 when there is no
                // thumbnail, while moving from the origin to the computed translation.
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, scaleFactor);
                scaleAnimator.addUpdateListener(new PhotoScaleUpdateListener(this, currentPhoto));
                FloatPair start = new FloatPair(0.0f, 0.0f);
                FloatPair end = new FloatPair(translationX, translationY);
                ValueAnimator positionAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
                positionAnimator.addUpdateListener(new PhotoPositionUpdateListener(this, currentPhoto));
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(0xFF, 0);
                alphaAnimator.addUpdateListener(new PreviewLayoutAlphaListener(this, layout));
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleAnimator, positionAnimator, alphaAnimator);
                set.addListener(new ExitAnimationEndListener(this));
                set.setDuration(200L);
                set.start();
            } else {
                // With differing aspect ratios, the per-axis scale is applied at once rather than
                // animated, so the photo takes the thumbnail's shape before it slides. The y
                // animator also receives the bitmap through its end listener.
                if (resultOK) {
                    scaleFactorX = (float) imageWidth / viewWidth;
                    scaleFactorY = (float) imageHeight / viewHeight;
                    translateX = imageX - (offsetX + viewWidth / 2);
                    translateY = imageY - (offsetY + viewHeight / 2) - DensityUtil.getStatusBarHeight(this) / 2;
                    currentPhoto.setScaleX(scaleFactorX);
                    currentPhoto.setScaleY(scaleFactorY);
                    ValueAnimator xAnimator = ValueAnimator.ofFloat(currentPhoto.getX(), translateX);
                    xAnimator.addUpdateListener(new PhotoXUpdateListener(this, currentPhoto));
                    xAnimator.setDuration(200L);
                    xAnimator.start();
                    ValueAnimator yAnimator = ValueAnimator.ofFloat(currentPhoto.getY(), translateY);
                    yAnimator.addUpdateListener(new PhotoYUpdateListener(this, currentPhoto));
                    yAnimator.setDuration(200L);
                    yAnimator.start();
                    yAnimator.addListener(new BitmapAnimatorListener(this, bitmap, currentPhoto));
                    yAnimator.setDuration(200L);
                    yAnimator.start();

                    ValueAnimator alpha2Animator = ValueAnimator.ofInt(0xFF, 0);
                    alpha2Animator.addUpdateListener(new LayoutAlphaListener(this, layout));
                    alpha2Animator.setDuration(200L);
                    alpha2Animator.start();
                } else {
                    // Without a thumbnail, the overlay is cleared first and the photo only shrinks
                    // from 1 to 0.
                    layout.setOverlayAlpha(0);
                    ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(1, 0);
                    scaleXAnimator.addUpdateListener(new PhotoScaleListener(this, currentPhoto));
                    scaleXAnimator.setDuration(200L);
                    scaleXAnimator.start();

                    scaleXAnimator.addListener(new ShrinkAnimationEndListener(this));
                    scaleXAnimator.setDuration(200L);
                    scaleXAnimator.start();
                }
            }

        } else {
            // Non-bitmap drawable, for example while the image is still loading. It uses the same
            // uniform scale-and-move as the matching-ratio case.
            float scaleFactor;
            if (resultOK) {
                float v1 = (float) imageWidth / viewWidth;
                float v2 = (float) imageHeight / viewHeight;
                scaleFactor = Math.max(v1, v2);// 缩放比例
                translateX = imageX - (offsetX + viewWidth / 2);
                translateY = imageY - (offsetY + viewHeight / 2) - DensityUtil.getStatusBarHeight(this) / 2;
            } else {
                translateX = 0;
                translateY = 0;
                scaleFactor = 0;
            }
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, scaleFactor);
            scaleAnimator.addUpdateListener(new PhotoScaleAnimListener(this, currentPhoto));
            FloatPair start = new FloatPair(0.0f, 0.0f);
            FloatPair end = new FloatPair(translateX, translateY);
            ValueAnimator positionAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
            positionAnimator.addUpdateListener(new PhotoPositionListener(this, currentPhoto));
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(0xFF, 0);
            alphaAnimator.addUpdateListener(new LayoutAlphaUpdater(this, layout));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleAnimator, positionAnimator, alphaAnimator);
            set.addListener(new ReturnAnimationEndListener(this));
            set.setDuration(200L);
            set.start();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is updated first, so the retract dialog and later download messages refer
        // to the new page.
        currentIndex = position;
        ChatMessage message = previewAdapter.getItem(position);
        // 已撤回的消息
        if (message.info.state == 2) {
            showRetractDialog();
            return;
        }
        // Only pages with a visible thumbnail change the geometry. Otherwise the previous
        // thumbnail's values remain, and exits from this page shrink in place because flag stays
        // false.
        for (VisibleImage visibleImage : visibleImages) {
            if (visibleImage.key.equals(message.info.msgId)) {
                imageWidth = visibleImage.width;
                imageHeight = visibleImage.height;
                imageX = visibleImage.x;
                imageY = visibleImage.y;
                previewAdapter.setLayoutSize(imageWidth, imageHeight);
            }
        }
        updateOriginalButton();
        // A running download for this message takes over the bar, showing its percentage and the
        // cancel control.
        TransferTask task = TransferManager.getInstance().findTask("image", message.info.msgId);
        if (task != null) {
            int progress = task.getProgress();
            originButton.setText(progress + " %");
            originSizeView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses binary units with two decimals, picking the largest unit that fits. For example, 500
     * gives "500 B", 1536 gives "1.50 KB", and 3145728 gives "3.00 MB". The float division can
     * round the last digit.
     */
    private static String formatSize(long size) {
        final DecimalFormat df = new DecimalFormat("0.00");
        final long norm1 = 1024L * 1024L * 1024L;
        if (size / norm1 >= 1) {
            return df.format(size / (float) norm1) + " GB";
        }
        final long norm2 = 1024L * 1024L;
        if (size / norm2 >= 1) {
            return df.format(size / (float) norm2) + " MB";
        }
        final long norm3 = 1024L;
        if (size / norm3 >= 1) {
            return df.format(size / (float) norm3) + " KB";
        }
        return size + " B";
    }

    /**
     * Drops queued download updates so no handler code touches destroyed views, then releases the
     * chat service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(MSG_DOWNLOAD_RESET);
            handler.removeMessages(MSG_DOWNLOAD_SUCCESS);
            handler.removeMessages(MSG_DOWNLOAD_FAILED);
            handler.removeMessages(MSG_DOWNLOAD_PROGRESS);
        }
        ServiceLocator.get(ChatService.class).release();
    }

    /**
     * A download starts only when no "image" task exists for the message id and the message is an
     * image. This keeps repeated taps from starting duplicate tasks. Cancel is wrapped in a try
     * because cancelTask may throw, and a failure is only logged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_fl) {
            //下载原图
            if (previewAdapter == null) return;
            ChatMessage item = previewAdapter.getItem(currentIndex);
            if (item == null) return;
            TransferTask task = TransferManager.getInstance().findTask("image", item.info.msgId);
            if (task == null && MessageTypeUtil.getMainType(item.info.type) == 2) {
                FileContent content = (FileContent) item;
                download(content);
            }
        } else if (id == R.id.download_cancel) {
            if (previewAdapter == null) return;
            ChatMessage item = previewAdapter.getItem(currentIndex);
            if (item == null) return;
            try {
                TransferManager.getInstance().cancelTask("image", (Object) item.info.msgId);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a new DownloadCallback bound to the given content and this activity.
     */
    private TransferListener createTaskListener(final FileContent content) {
        return new DownloadCallback(this, content);
    }

    /**
     * The tag records the page index at start, which is later compared with currentIndex to decide
     * whether to update the bar. The task is keyed by message id, and its fourth argument is the
     * url's hashCode as text.
     */
    private void download(FileContent content) {
        Bundle tag = new Bundle();
        tag.putInt("position", currentIndex);
        TransferManager.getInstance().startTask("image", content.info.msgId,
                content.url,
                String.valueOf(content.url.hashCode()), createTaskListener(content), tag);
    }

    /**
     * Re-attaches a new listener to a task that is already running, so its remaining updates reach
     * this activity instance. Does nothing if no task exists.
     */
    private void updateTaskProgress(FileContent content) {
        TransferTask oldTask = TransferManager.getInstance().findTask("image", content.info.msgId);
        if (oldTask == null) return;
        int progress = oldTask.getProgress();
        originButton.setText(progress + " %");
        originSizeView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        TransferListener listener = createTaskListener(content);
        oldTask.setListener(listener);
    }

    /**
     * arg1 is the percentage and arg2 the start position. Updates for pages other than the one
     * shown are ignored.
     */
    final void onProgressMessage(Message message) {
        int progress = message.arg1;
        int position = message.arg2;
        if (position == currentIndex) {
            originButton.setText(progress + " %");
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In this message the position is in arg1 and the local path in obj. The adapter is refreshed
     * for every page, but the download control is hidden only when the finished page is on screen.
     */
    final void onDownloadSuccess(Message message) {
        int position = message.arg1;
        String localPath = (String) message.obj;
        previewAdapter.refreshHighlight(localPath);
        if (position == currentIndex) {
            downloadView.setVisibility(View.GONE);
        }
    }

    /**
     * arg1 is the file size and arg2 the start position. The toast and the restored "original"
     * label appear only on the matching page; a size of 0 hides the size label.
     */
    final void onDownloadFailed(Message message) {
        int fileSize = message.arg1;
        int position = message.arg2;
        if (position == currentIndex) {
            ToastUtils2.showShort(this, R.string.jim_ui_image_download_fail);
            originButton.setText(getString(R.string.jim_ui_perview_orginal));
            if (fileSize == 0) {
                originSizeView.setVisibility(View.GONE);
            } else {
                originSizeView.setVisibility(View.VISIBLE);
                originSizeView.setText("(" + formatSize(fileSize) + ")");
            }
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Same restore as a failure, but without the toast.
     */
    final void onDownloadReset(Message message) {
        int fileSize = message.arg1;
        int position = message.arg2;
        if (position == currentIndex) {
            originButton.setText(getString(R.string.jim_ui_perview_orginal));
            if (fileSize == 0) {
                originSizeView.setVisibility(View.GONE);
            } else {
                originSizeView.setVisibility(View.VISIBLE);
                originSizeView.setText("(" + formatSize(fileSize) + ")");
            }
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. Its single button is handled by
     * CloseClickListener.
     */
    final void showRetractDialog() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(this,
                getString(R.string.jim_ui_msg_retract), getString(R.string.jim_ui_ok), new CloseClickListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }
}
