/*
 * Creates RightImageViewHolder rows from the right-side image layout and gives each new holder the
 * preview provider passed to the constructor, so all holders from one factory share it. The
 * provider may be null, and the holder then builds its own one-image preview list.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.adapter.preview.VisibleImageProvider;

final class RightImageFactory extends ViewHolderFactory<FileContent, RightImageViewHolder> {
    final VisibleImageProvider previewHandler;

    RightImageFactory(VisibleImageProvider previewHandler) {
        this.previewHandler = previewHandler;
    }

    @Override protected @NonNull RightImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @NonNull
    private RightImageViewHolder inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.jim_ui_right_image_msg, parent, false);
        RightImageViewHolder holder = new RightImageViewHolder(view);
        // The provider is set right after construction, before the holder is first bound.
        holder.setPreviewHandler(previewHandler);
        return holder;
    }

}
