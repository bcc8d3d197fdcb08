/*
 * Shows an incoming video message as a rounded preview image that ImageDisplayer draws from the
 * VideoBean. A long press on the preview hands the video's url, file name and local path to the
 * controller for playback. Plain clicks do nothing.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.annotation.SuppressLint;
import android.view.View;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ImageDisplayer;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.widget.roundedimageview.RoundedImageView;

public final class LeftVideoViewHolder extends BaseMessageViewHolder {

    /** 视频消息 */
    private final RoundedImageView imageRv;

    LeftVideoViewHolder(View itemView, byte ignored) {
        this(itemView);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        // Any message bound here must be a VideoBean, or the cast throws ClassCastException.
        final VideoBean message = (VideoBean) chatMessage;
        super.bind(message);
        ImageDisplayer.getInstance().display(imageRv, message);
    }

    public static ViewHolderFactory<VideoBean, LeftVideoViewHolder> createFactory() {
        return new LeftVideoViewHolderFactory();
    }

    @SuppressLint("ClickableViewAccessibility")
    private LeftVideoViewHolder(View itemView) {
        super(itemView);

        // 视频消息
        imageRv = itemView.findViewById(R.id.chat_message_content_left_image_rv);
        imageRv.setOnTouchListener(touchListener);
    }

    /**
     * The controller receives the url, fileName and localPath together; returning true reports the
     * long press as handled.
     */
    @Override
    protected final boolean onLongClick() {
        controller.playVideo(((VideoBean) message).url, ((VideoBean) message).fileName, ((VideoBean) message).localPath);
        return true;
    }

    @Override
    public final void onClick(View view) {
    }

}
