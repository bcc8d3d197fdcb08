/*
 * Pages a list of chat messages through a ViewPager, building a zoomable PhotoView page for each
 * image-type message and loading it first at scale 1. When a page becomes primary, a message is
 * posted to PreviewHandler 100 ms later. If the page is still current by then, its local file is
 * reloaded at the PhotoView's maximum scale. Each PhotoView's tag holds the scale of its last
 * requested load, and each page view's tag holds its position. Taps, scale changes and release
 * events are passed on to listeners that the host sets.
 */
package jd.jszt.jimui.adapter.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.common.image.ImageLoadCallback;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.FileUtils;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.jimui.adapter.chat.holder.image.ImageMessageLoader;
import jd.jszt.jimui.adapter.chat.holder.image.ImageViewTarget;
import jd.jszt.jimui.widget.PreviewLayout;

import uk.co.senab.photoview.PhotoView;

public final class ImagePreviewAdapter extends PagerAdapter {
    private static final int MSG_PRIMARY_ITEM = 0;

    Context context;
    ArrayList<ChatMessage> items;
    PageTapListener pageTapListener;
    PageActionListener actionListener;
    View currentView;
    /**
     * -1 matches no page, so the first setPrimaryItem call always takes the new-page path.
     */
    int currentPosition = -1;
    /**
     * Content size handed to each PreviewLayout in createPageView; pages built before
     * setLayoutSize keep the old values.
     */
    private int layoutHeight;
    private int layoutWidth;
    /**
     * Non-null only during refreshHighlight; getItemPosition compares it with each page's local
     * path.
     */
    private String highlightKey = null;
    /**
     * Bound to the main looper so the delayed primary-item message is handled on the UI thread,
     * where the page views are touched.
     */
    private Handler handler = new PreviewHandler(this, Looper.getMainLooper());

    public ImagePreviewAdapter(Context context, ArrayList<ChatMessage> items) {
        this.context = context;
        this.items = items;
    }

    public final void setLayoutSize(int layoutWidth, int layoutHeight) {
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
    }

    /**
     * The key is cleared right after notifyDataSetChanged, so it only affects the getItemPosition
     * calls that the pager makes during that refresh.
     */
    public final void refreshHighlight(String msgKey) {
        highlightKey = msgKey;

        notifyDataSetChanged();

        highlightKey = null;
    }

    /**
     * Reloads a page's image at maximum scale when its local path equals highlightKey; always
     * returns POSITION_UNCHANGED, so the pager keeps every existing page view instead of
     * rebuilding it.
     */
    @Override
    public final int getItemPosition(@NonNull Object object) {
        View view = (View) object;
        PhotoView imageView = view.findViewById(R.id.image_preview);
        int i = (Integer) view.getTag();
        ChatMessage message = items.get(i);
        if (MessageTypeUtil.getMainType(message.info.type) == 2) {
            FileContent imageContent = (FileContent) message;
            if (TextUtils.equals(highlightKey, imageContent.localPath)) {
                loadImage(imageContent, imageView, imageView.getMaximumScale());
            }
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public final void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Repeat calls for the same position are ignored, so each change of primary page starts at
        // most one reload request.
        if (currentPosition != position) {
            currentView = (View) object;
            currentView.setTag(position);
            currentPosition = position;

            // The primary item must be a FileContent; the cast fails for any other message class.
            FileContent item = (FileContent) items.get(position);
            Message m = new Message();
            m.what = MSG_PRIMARY_ITEM;
            m.obj = item;
            m.arg1 = position;
            // Dropping the pending message means fast swiping only reloads the page still primary
            // 100 ms after the last change: swiping through pages 3, 4 and 5 within that time
            // leaves one message, for page 5.
            handler.removeMessages(MSG_PRIMARY_ITEM);
            handler.sendMessageDelayed(m, 100L);
        }
    }
    /**
     * Takes the same steps as PreviewHandler: the page moves up to maximum scale only when the
     * local file exists and the scale recorded as a Float tag is lower; a null tag returns early.
     */
    private void reloadFullImage(View v,FileContent item) {
        String localKey = item.localPath;
        if (!FileUtils.exists(localKey)) {
            return;
        }
        PhotoView imageView = v.findViewById(R.id.image_preview);
        if(imageView.getTag()==null)return;
        float vScale = (Float) imageView.getTag();
        if(vScale<imageView.getMaximumScale()){
            float scale=imageView.getMaximumScale();
            String url=item.localPath;
            if(FileUtils.exists(url)){
                ImageOptions options = new ImageOptions();
                int wh[] = ImageUtils.calculateSize(
                        (int) item.width,
                        (int) item.height,
                        scale
                );
                options.setWidth(wh[0]).setHeight(wh[1]);
                imageView.setTag(scale);
                ImageLoader.getInstance().load(context, url, new BitmapLoadCallback(this, item.info.msgId, url, item, imageView),options);
            }

        }
    }

    /**
     * Loads the local file at the given scale without comparing it to the previous one; the msgId
     * tag makes the result apply only while that message is still current.
     */
    private void loadScaledImage(FileContent item, ImageView imageView, float scale) {
        String localKey = item.localPath;
        if (!FileUtils.exists(localKey)) {
            return;
        }
        ImageOptions options = new ImageOptions();
        int wh[] = ImageUtils.calculateSize(
                (int) item.width,
                (int) item.height,
                scale
        );
        options.setWidth(wh[0]).setHeight(wh[1]);
        String url = item.localPath;
        imageView.setTag(scale);
        ImageLoader.getInstance().load(context, url, new BitmapLoadCallback(this, item.info.msgId, url, item, imageView),options);
    }

    public final View getCurrentView() {
        return currentView;
    }

    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // With no list there is nothing to page, and a non-image message also yields a null page.
        if (items == null) {
            return null;
        }
        ChatMessage data = items.get(position);
        View view = null;
        if (MessageTypeUtil.getMainType(data.info.type) == 2) {
            FileContent imageContent = (FileContent) data;
            view = createPageView(container, position, imageContent);
        }
        return view;
    }

    private void loadImage(FileContent imageContent, ImageView imageView, float scale) {
        int wh[] = ImageUtils.calculateSize(
                (int) imageContent.width,
                (int) imageContent.height,
                scale
        );
        ImageOptions options = new ImageOptions();
        options.setWidth(wh[0]).setHeight(wh[1]);
        String url;
        // GIFs and items without a local file are loaded from the remote url instead.
        if (FileUtils.exists(imageContent.localPath) && !ImageUtils.isGif(imageContent.localPath)) {
            url = imageContent.localPath;
        } else {
            url = imageContent.url;
        }
        // This scale tag lets PreviewHandler see later that the page was loaded below maximum
        // scale.
        imageView.setTag(scale);
        ImageLoader.getInstance().load(context, url, new DrawableLoadCallback(this, url, imageContent, imageView),options);
    }

    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public final int getCount() {
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        return size;
    }

    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Marks only the first message with the given id as state 2; an unmatched key changes nothing,
     * and no refresh is triggered.
     */
    public final void markReady(String key) {
        for (ChatMessage msg : items) {
            if (TextUtils.equals(msg.info.msgId, key)) {
                msg.info.state = 2;
                break;
            }
        }
    }

    private View createPageView(ViewGroup container, int position, FileContent imageContent) {
        View view = LayoutInflater.from(context).inflate(R.layout.jim_ui_image_preview_page, container, false);
        view.setTag(position);
        container.addView(view);

        PreviewLayout contentLayout = view.findViewById(R.id.image_preview_page);
        // The adapter's Context must implement PreviewLayout.OnReleaseListener, or this cast
        // throws.
        contentLayout.setOnReleaseListener((PreviewLayout.OnReleaseListener) context);
        contentLayout.setContentSize(layoutWidth, layoutHeight);
        contentLayout.setOnLongPressListener(new EmptyLayoutListener(this));
        contentLayout.setOnScaleListener(new PreviewLayoutListener(this));

        final PhotoView imageView = view.findViewById(R.id.image_preview);
        imageView.setOnViewTapListener(new PhotoTapListener(this, imageView, position));

        // Without a local file or a URL, fall back to the message image loader
        if (!FileUtils.exists(imageContent.localPath) && !FileUtils.exists(imageContent.url)) {
            ImageMessageLoader loader = new ImageMessageLoader(imageView);
            loader.setTarget(new ImageViewTarget(imageView, null));
            loader.setContent(imageContent);
            loader.load();
        } else {
            // Scale 1 keeps the first load small; PreviewHandler raises it once the page stays
            // primary.
            loadImage(imageContent, imageView, 1);
        }

        return view;
    }

    public final void setPageTapListener(PageTapListener pageTapListener) {
        this.pageTapListener = pageTapListener;
    }

    public final void setActionListener(PageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final ChatMessage getItem(int position) {
        return items.get(position);
    }

    /**
     * 图片点击回调
     */
    public interface PageTapListener {
        void onPageTapped(int position);
    }

    public interface PageActionListener {
        void onPageEntered();

        void onPageExited();
    }

    /**
     * Non-static, so every subclass instance needs an enclosing adapter; the string it carries is
     * what BitmapLoadCallback compares with the current message id.
     */
    abstract class TaggedCallback<T> implements ImageLoadCallback<T> {
        private String url;

        public TaggedCallback(String url) {
            this.url = url;
        }

        public final String getUrl() {
            return url;
        }
    }
}
