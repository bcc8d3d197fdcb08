/*
 * Item decoration that draws a dashed e5e5e5 line below every card except the last, inset by 10dp
 * on both sides. getItemOffsets reserves dividerHeight pixels below the same rows so that the
 * lines have space.
 */
package jd.jszt.jimui.cardlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.thlib.R;

final class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int dividerHeight = 1;
    private final int padding;
    private final Paint paint;

    DividerDecoration(Context context) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(ContextCompat.getColor(context, R.color.jim_ui_color_e5e5e5));
        this.paint.setStyle(Paint.Style.STROKE);
        int dash = DensityUtil.dp2px(context, 4.0F);
        // Dashes are 4dp long with gaps of half that length; at density 2 that is an 8px dash and
        // a 4px gap.
        this.paint.setPathEffect(new DashPathEffect(new float[]{dash, dash / 2}, 0f));

        this.padding = DensityUtil.dp2px(context, 10.0F);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        final int count = adapter.getItemCount();
        final int size = parent.getChildCount();
        for (int i = 0; i < size; ++i) {
            View v = parent.getChildAt(i);
            int order = parent.getChildAdapterPosition(v);
            // Children with no adapter position, such as views being removed, get no line.
            if (order == RecyclerView.NO_POSITION) continue;
            // Positions start at zero, so adding one compares with the count: with 5 items,
            // position 4 becomes 5 and gets no line.
            order += 1;
            if (order != count) {
                int left = v.getLeft() + padding;
                // The line is drawn one dividerHeight below the child's bottom edge, using the
                // offset added in getItemOffsets.
                int top = v.getBottom() + dividerHeight;
                int right = v.getRight() - padding;
                c.drawLine(left, top, right, top, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int order = parent.getChildAdapterPosition(view);
        if (order == RecyclerView.NO_POSITION) return;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        // Same last-item rule as onDraw, so the last row gets neither the offset nor a line.
        if ((order + 1) != count) {
            outRect.bottom = dividerHeight;
        }
    }
}
