/*
 * Adds an 8 dp gap above every chat row and, for the last row only, the same gap below it.
 */
package jd.jszt.jimui.adapter.chat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.net.DensityUtil;

/**
 * The space between chat rows, and below the last one.
 */
public final class ChatItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ChatItemDecoration(Context context) {
        // Converted to pixels once here, so getItemOffsets does no density work per row.
        space = DensityUtil.dp2px(context, 8);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = space;
        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, so such a row
        // never counts as last. With 5 items, only position 4 gets the bottom gap.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
