/*
 * Incoming image message that starts its own download when isTransient is called. Depending on the
 * URL and the dimensions in the payload, it fetches one of four things: a local file, the
 * original, a compressed thumbnail URL, or (when width or height is zero) the original through
 * ImageCallback, cached under the URL's hashCode, so the image can be measured first. Downloads
 * whose target is already known go through copyFrom and ThumbnailCallback. Either callback later
 * calls onSent or onFailed on this message and fills the runtime fields of the shared Body.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.sticker.model.StickerInfo;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;

public class ImageMessage extends ChatMessage {
    private static final String TAG3 = "TcpDownChatImage";

    public ImageMessage() {
        // Every instance is marked encrypted from the moment it is constructed.
        encrypted = true;
    }

    /**
     * Always returns true. The download it starts finishes later, on the transfer layer's
     * callbacks.
     */
    @Override
    public final boolean isTransient() {
        if (body instanceof ImageMessage.Body) {
            Body b = (ImageMessage.Body) body;
            if (TextUtils.isEmpty(b.url)) {
                // 空的URL
                onFailed();
            } else if (ImageUtils.isLocalPath(b.url)) {
                // 1. url是本地文件
                b.sourcePath = b.url;
                copyFrom("image", b);
            } else {
                // Both dimensions must be nonzero. A single zero sends the message down the
                // measure-first path.
                if (b.width != 0 && b.height != 0) {
                    // 2. 消息中有宽高信息，检查一下大小
                    int[] size = ImageUtils.computeSize(b.width, b.height);
                    b.thumbWidth = size[0];
                    b.thumbHeight = size[1];
                    if (ImageUtils.isSmallEnough(b.size, b.width, b.height, b.thumbWidth, b.thumbHeight)) {
                        // 3. 图像足够小，下载原图
                        b.sourcePath = b.url;
                        copyFrom("image", b);
                    } else {
                        // 4. 图像太大了，下载缩略图
                        if (b.size > 100 * 8 * 1024) {
                            b.sourcePath = ImageUtils.compress(b.url, b.thumbWidth, b.thumbHeight, 70);
                        } else {
                            b.sourcePath = ImageUtils.compress(b.url, b.thumbWidth, b.thumbHeight, 95);
                        }
                        copyFrom("thumbnail", b);
                    }

                } else {
                    // 5. 没有宽高信息，先下载原图
                    TransferManager.getInstance().download("image", this.id, b.url, String.valueOf(b.url.hashCode()), new ImageCallback(this, b));
                }
            }
        }
        return true;
    }

    /**
     * Treats the URL itself as the source and downloads it as a full image.
     */
    private void buildUnknownMessage(ImageMessage.Body b) {
        b.sourcePath = b.url;
        copyFrom("image", b);
    }

    /**
     * Makes the same call as the no-dimension branch of isTransient, with ImageCallback measuring
     * the file afterwards.
     */
    private void downloadOriginal(ImageMessage.Body b) {
        TransferManager.getInstance().download("image", this.id, b.url, String.valueOf(b.url.hashCode()), new ImageCallback(this, b));
    }

    /**
     * Repeats branches 2 to 4 of isTransient. It relies on width and height being set, then
     * chooses between the original and a compressed thumbnail.
     */
    private void makeThumbnail(ImageMessage.Body b) {
        int[] size = ImageUtils.computeSize(b.width, b.height);
        b.thumbWidth = size[0];
        b.thumbHeight = size[1];
        if (ImageUtils.isSmallEnough(b.size, b.width, b.height, b.thumbWidth, b.thumbHeight)) {
            // 3. 图像足够小，下载原图
            b.sourcePath = b.url;
            copyFrom("image", b);
        } else {
            // 4. 图像太大了，下载缩略图
            if (b.size > 100 * 8 * 1024) {
                b.sourcePath = ImageUtils.compress(b.url, b.thumbWidth, b.thumbHeight, 70);
            } else {
                b.sourcePath = ImageUtils.compress(b.url, b.thumbWidth, b.thumbHeight, 95);
            }
            copyFrom("thumbnail", b);
        }
    }

    /**
     * Both the URL and the cache key come from sourcePath, so sourcePath must be set before this
     * call. The type string is passed on to ThumbnailCallback.
     */
    private void copyFrom(String type, Body b) {
        TransferManager.getInstance().download(type, this.id, b.sourcePath, String.valueOf(b.sourcePath.hashCode()), new ThumbnailCallback(this, type, b));
    }

    public static final class Body extends MessageBody {
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("size")
        public int size;
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
        @Expose
        @SerializedName("sticker")
        public StickerInfo sticker;

        /**
         * These fields have no wire key. The download callbacks fill them after the message
         * arrives.
         */
        public String downloadPath;
        public String cachePath;
        public String sourcePath;
        public int thumbWidth;
        public int thumbHeight;
    }
}
