/*
 * Builds RightGifViewHolder rows by inflating the right-side GIF message layout without attaching
 * it to the parent. RightGifViewHolder.create returns a new instance of this factory.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

final class RightGifFactory extends ViewHolderFactory<FileContent, RightGifViewHolder> {
    @Override protected @NonNull RightGifViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @NonNull
    private static RightGifViewHolder inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.jim_ui_right_gif_msg, parent, false);
        return new RightGifViewHolder(view);
    }

}
