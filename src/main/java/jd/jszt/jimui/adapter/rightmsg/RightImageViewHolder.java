/*
 * Shows a right-side image message. A bind gives the image and its click background the same size,
 * clears the old picture, lets an ImageBinder load the thumbnail, and shows an upload percentage
 * in one state combination. Payload binds redo only the thumbnail or the progress text. A long
 * press runs a chain of download handlers when the local file is missing, and otherwise opens the
 * full-screen preview with a list of visible images.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.net.DensityUtil;
import jd.jszt.net.FileUtils;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.activity.ActivityImagePreview;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.adapter.chat.image.ImageBinder;
import jd.jszt.jimui.adapter.chat.image.handler.DownloadProgressHandler;
import jd.jszt.jimui.adapter.chat.image.handler.DownloadResultHandler;
import jd.jszt.jimui.adapter.chat.image.handler.DownloadStartHandler;
import jd.jszt.jimui.adapter.chat.image.handler.PathCheckHandler;
import jd.jszt.jimui.adapter.preview.VisibleImageProvider;
import jd.jszt.jimui.adapter.preview.bean.VisibleImage;
import jd.jszt.jimui.adapter.preview.position.VisibleImageFinder;
import jd.jszt.jimui.widget.roundedimageview.RoundedImageView;

public final class RightImageViewHolder extends BaseRightViewHolder {
    /**
     * Set by RightImageFactory after construction; when null, onLongClick builds a list holding
     * only this image.
     */
    private VisibleImageProvider visibleImageProvider;

    // views
    private RoundedImageView imageView;
    private TextView progressText;
    /**
     * Overlay kept the same size as the image; it is also handed to the binder and to the download
     * handlers.
     */
    private View clickBg;

    // utils
    private ImageBinder imageBinder;


    /**
     * A sticker gets a fixed 100dp square; otherwise its stored display size is
     * used.
     */
    @Override
    public void bind(ChatMessage message) {
        FileContent content = (FileContent) message;
        super.bind(content);

        int w;
        int h;
        if (content.sticker != null) {
            w = DensityUtil.dp2px(context, 100.0F);
            h = DensityUtil.dp2px(context, 100.0F);
        } else {
            w = content.displayWidth;
            h = content.displayHeight;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);

        // The overlay gets the same width and height as the image, so both cover the same area.
        params = clickBg.getLayoutParams();
        params.width = w;
        params.height = h;
        clickBg.setLayoutParams(params);

        imageView.setBorderWidth(0.5f);
        bindThumb(content);
        updateProgress(content);
    }

    @Override
    public void bindPayload(ChatMessage message, Bundle payload) {
        FileContent item = (FileContent) message;
        super.bindPayload(item, payload);

        // A changed thumbnail path reloads the picture. Any of the three state or progress keys
        // refreshes the percentage text, and other keys reach only the base holder.
        if (payload.containsKey("key_thumb_path")) {
            bindThumb(item);
        }
        if (payload.containsKey("key_msg_state")
                || payload.containsKey("key_transfer_state")
                || payload.containsKey("key_upload_progress")) {
            updateProgress(item);
        }
    }

    /**
     * Each call creates a factory bound to the given preview provider, which may be null.
     */
    public static ViewHolderFactory<FileContent, RightImageViewHolder> create(VisibleImageProvider previewHandler) {
        return new RightImageFactory(previewHandler);
    }

    public final void setPreviewHandler(VisibleImageProvider previewHandler) {
        visibleImageProvider = previewHandler;
    }

    RightImageViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.chat_message_content_right_image_rv);
        progressText = itemView.findViewById(R.id.upload_progress_tv);
        clickBg = itemView.findViewById(R.id.chat_message_click_bg);
        // The binder keeps the image view and overlay, so one instance is created per holder and
        // reused on every bind.
        imageBinder = new ImageBinder(imageView, clickBg);

        imageView.setOnTouchListener(touchListener);
    }

    private void bindContent(FileContent content) {
        super.bind(content);

        int w;
        int h;
        if (content.sticker != null) {
            w = DensityUtil.dp2px(context, 100.0F);
            h = DensityUtil.dp2px(context, 100.0F);
        } else {
            w = content.displayWidth;
            h = content.displayHeight;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);

        params = clickBg.getLayoutParams();
        params.width = w;
        params.height = h;
        clickBg.setLayoutParams(params);

        imageView.setBorderWidth(0.5f);
        bindThumb(content);
        updateProgress(content);
    }

    private void bindContentPayload(FileContent item, Bundle payload) {
        super.bindPayload(item, payload);

        if (payload.containsKey("key_thumb_path")) {
            bindThumb(item);
        }
        if (payload.containsKey("key_msg_state")
                || payload.containsKey("key_transfer_state")
                || payload.containsKey("key_upload_progress")) {
            updateProgress(item);
        }
    }

    private void bindThumb(FileContent content) {
        // Clearing first means a row reused for another message never keeps its old picture if the
        // binder sets nothing.
        imageView.setImageDrawable(null);
        imageBinder.setMessage(content);
        imageBinder.load();
    }

    private void updateProgress(FileContent content) {
        // The text appears only when state is 3 and transferState is 4; for uploadProgress 42 it
        // reads "42%". Every other combination hides it.
        if (content.info.state == 3) {
            if (content.info.transferState == 4) {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(content.uploadProgress + "%");
            } else {
                progressText.setVisibility(View.GONE);
            }
        } else {
            progressText.setVisibility(View.GONE);
        }
    }

    private void applySize(FileContent content) {
        int w;
        int h;
        if (content.sticker != null) {
            w = DensityUtil.dp2px(context, 100.0F);
            h = DensityUtil.dp2px(context, 100.0F);
        } else {
            w = content.displayWidth;
            h = content.displayHeight;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);

        params = clickBg.getLayoutParams();
        params.width = w;
        params.height = h;
        clickBg.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected boolean onLongClick() {
        if (!FileUtils.exists(((FileContent) item).localPath)) {
            // the local file is missing: run the handler chain
            final PathCheckHandler pathCheckHandler = new PathCheckHandler(imageView);
            final DownloadStartHandler downloadStartHandler = new DownloadStartHandler(imageView);
            final DownloadProgressHandler downloadProgressHandler = new DownloadProgressHandler(imageView, clickBg);
            final DownloadResultHandler downloadResultHandler = new DownloadResultHandler(imageView, clickBg);
            // The handlers run in the order path check, download start, download progress,
            // download result. Only the first one receives the message and is started.
            pathCheckHandler.setNext(downloadStartHandler);
            downloadStartHandler.setNext(downloadProgressHandler);
            downloadProgressHandler.setNext(downloadResultHandler);
            pathCheckHandler.setMessage((FileContent) item);
            pathCheckHandler.handle();
        } else {
            final ArrayList<VisibleImage> images;
            // With a provider, the preview gets the images it reports for this message id. Without
            // one, the list holds just this image, located from imageView.
            if (visibleImageProvider != null) {
                images = visibleImageProvider.getVisibleImages(((FileContent) item).info.msgId);
            } else {
                images = new ArrayList<>();
                images.add(VisibleImageFinder.find(((FileContent) item).info.msgId, imageView, item));
            }

            // The preview receives the bound message under init and the list under visibleList.
            // context must be an Activity, because after starting the preview the code casts it to
            // call overridePendingTransition(0, 0), which turns off the transition animations.
            Intent intent = new Intent(context, ActivityImagePreview.class);
            intent.putExtra("init", item);
            intent.putExtra("visibleList", images);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }

        // The long press is consumed whichever branch ran.
        return true;
    }
}
