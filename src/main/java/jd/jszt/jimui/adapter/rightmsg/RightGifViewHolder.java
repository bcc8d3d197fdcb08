/*
 * Shows a right-side GIF message. A bind checks whether the file is on disk. If it is, the image
 * view takes the message's stored display size and the file is loaded in GIF mode. If not, a
 * download starts, and its GifDownloadListener later fills in the path and sizes and calls back
 * into loadImage or showErrorPlaceholder. A new download therefore starts on each bind until the
 * file exists.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.FileUtils;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

public final class RightGifViewHolder extends BaseRightViewHolder {
    /**
     * Package-visible so the download listener and its runnable can post work to this view.
     */
    ImageView gifView;

    @Override
    public void bind(ChatMessage message) {
        FileContent content = (FileContent) message;
        super.bind(content);

        // When the file is missing, the view keeps its current layout size until the download
        // calls back.
        if (FileUtils.exists(content.localPath)) {
            ViewGroup.LayoutParams params = gifView.getLayoutParams();
            params.width = content.displayWidth;
            params.height = content.displayHeight;
            gifView.setLayoutParams(params);

            loadImage(content.localPath);
        } else {
            download(content);
        }
    }

    public static ViewHolderFactory<FileContent, RightGifViewHolder> create() {
        return new RightGifFactory();
    }


    RightGifViewHolder(View itemView) {
        super(itemView);

        gifView = (ImageView) itemView.findViewById(R.id.chat_message_content_right_gif_iv);
    }


    private void bindContent(FileContent content) {
        super.bind(content);

        if (FileUtils.exists(content.localPath)) {
            applySize(content);
            loadImage(content.localPath);
        } else {
            download(content);
        }
    }

    private void applySize(FileContent content) {
        ViewGroup.LayoutParams params = gifView.getLayoutParams();
        params.width = content.displayWidth;
        params.height = content.displayHeight;
        gifView.setLayoutParams(params);
    }

    private void loadOrDownload(FileContent item) {
        if (FileUtils.exists(item.localPath)) {
            ViewGroup.LayoutParams params = gifView.getLayoutParams();
            params.width = item.displayWidth;
            params.height = item.displayHeight;
            gifView.setLayoutParams(params);

            loadImage(item.localPath);
        } else {
            download(item);
        }
    }

    /**
     * Shared by bind, GifDownloadListener and GifDownloadRunnable; the options are switched to GIF
     * mode before display.
     */
    void loadImage(String path) {
        ImageOptions options = new ImageOptions();
        options.asGif();
        ImageLoader.getInstance().displayImage(path, gifView, options);
    }

    private void download(FileContent content) {
        // The file is saved to the path FileUtils derives from the URL, and the message id goes
        // with the request under the image type.
        TransferManager.getInstance().download("image", content.info.msgId, content.url, FileUtils.getSavePath(content.url), new GifDownloadListener(this, content));
    }

    void showErrorPlaceholder() {
        // inJustDecodeBounds makes the decode read only the drawable's dimensions without building
        // a bitmap. The view is sized to those dimensions before the drawable is set.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(gifView.getResources(), R.drawable.jim_ui_image_msg_error, options);
        int w = options.outWidth;
        int h = options.outHeight;

        ViewGroup.LayoutParams params = gifView.getLayoutParams();
        params.width = w;
        params.height = h;
        gifView.setLayoutParams(params);

        gifView.setImageResource(R.drawable.jim_ui_image_msg_error);
    }
}
