/*
 * Shows a menu's visible items as one horizontal row of text buttons inside a PopupWindow, with a
 * small triangular arrow pointing at an anchor view. Callers fill the menu through getMenu or
 * getMenuInflater, call buildPopup to create and size the window, then call show. show places the
 * popup above the anchor, below it, or at the middle of the nearest RecyclerView ancestor,
 * depending on the room there, and it picks the arrow side to match. A click on an item dismisses
 * the popup and passes that item's MenuItem to the ItemClickListener, while PopupDismissListener
 * forwards the dismissal to the DismissListener.
 */
package jd.jszt.jimui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.thlib.R;

@SuppressLint("RestrictedApi")
public final class HorizontalPopupMenu implements View.OnClickListener {

    private final Context context;
    private final Menu menu;
    private final MenuInflater menuInflater;
    /**
     * Horizontal offset of 55dp; showAtLocation applies it relative to the horizontal gravity
     * passed to show.
     */
    private final int xOffset;
    /**
     * Space of 4dp left between the popup and the anchor edge it sits against.
     */
    private final int verticalGap;
    /**
     * Arrow size of 8dp; buildPopup adds it to the window height, and ArrowBackgroundDrawable
     * reserves it as a strip above or below the items.
     */
    private final int arrowHeight;
    private PopupWindow popupWindow;
    private ItemClickListener itemClickListener;
    /**
     * Package-private so PopupDismissListener can read it when the window closes; show sets it.
     */
    DismissListener dismissListener;

    public HorizontalPopupMenu(Context context) {
        this.context = context;
        // The MenuBuilder is a working Menu that callers fill, and buildPopup then reads it item
        // by item.
        this.menu = new MenuBuilder(context);
        this.menuInflater = new MenuInflater(context);
        xOffset = DensityUtil.dp2px(context, 55.0F);
        verticalGap = DensityUtil.dp2px(context, 4.0F);
        arrowHeight = DensityUtil.dp2px(this.context, 8.0F);
    }

    public final Menu getMenu() {
        return menu;
    }

    public final MenuInflater getMenuInflater() {
        return menuInflater;
    }

    /**
     * Returns false without creating a window when the menu has no visible item. Otherwise it
     * creates a new window sized exactly to the row of items plus the arrow strip.
     */
    public final boolean buildPopup() {
        LinearLayout menuView = new LinearLayout(context);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.jim_ui_divider_999_horizontal_1px_inset_8dp);
        menuView.setDividerDrawable(divider);
        menuView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // An UNSPECIFIED spec lets each item measure at its natural size, so the window can be
        // sized before any layout happens.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int visibleCount = 0;
        int menuWidthWithoutDividers = 0;
        int maxHeight = 0;
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (!menuItem.isVisible()) {
                continue;
            }
            visibleCount += 1;
            TextView itemView = inflateItemView(layoutInflater);
            // The tag carries the MenuItem so that onClick can recover which item was tapped.
            itemView.setTag(menuItem);
            itemView.setText(menuItem.getTitle());
            itemView.setOnClickListener(this);
            itemView.measure(spec, spec);
            menuWidthWithoutDividers += itemView.getMeasuredWidth();
            maxHeight = Math.max(itemView.getMeasuredHeight(), maxHeight);
            menuView.addView(itemView);
        }
        if (visibleCount == 0) {
            return false;
        }
        int dividerWidth = divider.getIntrinsicWidth();
        // Dividers appear only between items, so n items get n-1 of them; for example, widths 60,
        // 80 and 60 with a 1px divider give 202.
        int menuWidth = menuWidthWithoutDividers + Math.max(0, visibleCount - 1) * dividerWidth;
        // The height is the tallest item plus arrowHeight; getPadding in ArrowBackgroundDrawable
        // keeps the items clear of that strip.
        int menuHeight = maxHeight + arrowHeight;
        popupWindow = new PopupWindow(menuView, menuWidth, menuHeight, true /*focusable*/);
        // The window background is transparent; the visible shape comes from the
        // ArrowBackgroundDrawable that show puts on the content view.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        return true;
    }

    @SuppressLint("RtlHardcoded")
    public final void show(View anchorView, int gravity, ItemClickListener itemClickListener, DismissListener dismissListener) {
        this.itemClickListener = itemClickListener;
        this.dismissListener = dismissListener;

        // There is no window unless buildPopup has returned true, so nothing is shown, although
        // the listeners are already stored.
        if (popupWindow == null) {
            return;
        }

        // The space needed on either side is the window height plus the gap; for example, 40px
        // items, an 8px arrow and a 4px gap give 52.
        int height = popupWindow.getHeight() + verticalGap;
        int anchorTop = anchorViewTop(anchorView);
        View recyclerParent = findRecyclerParent(anchorView);
        // Outside any RecyclerView the popup always goes above the anchor with the arrow pointing
        // down; for example, anchorTop 300 puts its top at 248.
        if (recyclerParent == null) {
            ViewCompat.setBackground(popupWindow.getContentView(),
                    new ArrowBackgroundDrawable(context, arrowHeight, false));
            popupWindow.showAtLocation(anchorView, Gravity.TOP | gravity, xOffset, anchorTop - height);
            return;
        }
        int scrollContainerTop = containerViewTop(recyclerParent);
        // Above is tried first and fits when the space from the RecyclerView's top to the anchor's
        // top is at least the needed height. Both tops come from getLocationInWindow, so they
        // compare directly.
        if (anchorTop - scrollContainerTop >= height) {
            ViewCompat.setBackground(popupWindow.getContentView(),
                    new ArrowBackgroundDrawable(context, arrowHeight, false));
            popupWindow.showAtLocation(anchorView, Gravity.TOP | gravity, xOffset, anchorTop - height);
            return;
        }

        int anchorBottom = anchorTop + anchorView.getHeight();
        int scrollContainerBottom = containerViewBottom(recyclerParent);
        // Below is tried next: the top is placed one gap under the anchor's bottom, and the arrow
        // flips to point up at the anchor.
        if (scrollContainerBottom - anchorBottom >= height) {
            ViewCompat.setBackground(popupWindow.getContentView(),
                    new ArrowBackgroundDrawable(context, arrowHeight, true));
            popupWindow.showAtLocation(anchorView, Gravity.TOP | gravity, xOffset, anchorBottom + verticalGap);
            return;
        }
        // When neither side fits, the popup's bottom plus the gap sits at the RecyclerView's
        // vertical middle; for example, a container spanning 100 to 900 gives a top of 500 - 52 =
        // 448.
        ViewCompat.setBackground(popupWindow.getContentView(),
                new ArrowBackgroundDrawable(context, arrowHeight, false));
        popupWindow.showAtLocation(anchorView, Gravity.TOP | gravity, xOffset,
                (scrollContainerTop + scrollContainerBottom) / 2 - height);
    }

    private static int anchorViewTop(View anchorView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        int anchorTop = anchorLocation[1];
        return anchorTop;
    }

    /**
     * Walks up the parent chain and returns the nearest RecyclerView ancestor, or null once a
     * parent is not a View, as at the top of the hierarchy.
     */
    private static View findRecyclerParent(View anchorView) {
        View recyclerParent = null;
        View traverseView = anchorView;
        while (traverseView != null) {
            ViewParent parent = traverseView.getParent();
            if (parent instanceof RecyclerView) {
                recyclerParent = (View) parent;
                break;
            }
            if (parent instanceof View) {
                traverseView = (View) parent;
            } else {
                traverseView = null;
            }
        }
        return recyclerParent;
    }

    private static int containerViewTop(View recyclerParent) {
        int[] scrollContainerLocation = new int[2];
        recyclerParent.getLocationInWindow(scrollContainerLocation);
        int scrollContainerTop = scrollContainerLocation[1];
        return scrollContainerTop;
    }

    /**
     * The bottom edge in window coordinates is the container's top plus its height.
     */
    private static int containerViewBottom(View scrollContainer) {
        int scrollContainerTop = containerViewTop(scrollContainer);
        return scrollContainerTop + scrollContainer.getHeight();
    }

    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    private static TextView inflateItemView(LayoutInflater inflater) {
        return (TextView) inflater.inflate(R.layout.jim_ui_msg_popup_menu_horizontal_item, null);
    }

    /**
     * The popup is dismissed before the listener hears of the click; with no listener, a click
     * only dismisses.
     */
    @Override
    public final void onClick(View v) {
        dismiss();
        MenuItem menuItem = (MenuItem) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(menuItem);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ItemClickListener {
        void onItemClick(MenuItem menuItem);
    }


    /*default*/ static final class ArrowBackgroundDrawable extends Drawable {

        /**
         * Height of the arrow triangle and of the strip it occupies; the triangle's base spans
         * twice this value.
         */
        private final int arrowSize;
        /**
         * True when the popup is shown below the anchor, so the arrow points up from the top edge.
         */
        private final boolean arrowAbove;
        private final Path arrowPath = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Drawable background;

        /**
         * The background is loaded once here and repositioned in setBounds; the arrow path stays
         * empty until setBounds runs.
         */
        ArrowBackgroundDrawable(Context context, int arrowSize, boolean arrowAbove) {
            background = ContextCompat.getDrawable(context, R.drawable.jim_ui_bg_msg_pop_menu_horizontal);
            this.arrowSize = arrowSize;
            this.arrowAbove = arrowAbove;
            paint.setColor(0xFF2E2E2E);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public final void draw(@NonNull Canvas canvas) {
            // The background is painted first so the arrow triangle lands on top of it.
            background.draw(canvas);
            canvas.drawPath(arrowPath, paint);
        }

        @Override
        public final void setAlpha(int alpha) {
            // no-op
        }

        @Override
        public final void setColorFilter(@Nullable ColorFilter colorFilter) {
            // no-op
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        /**
         * Splits the bounds into the arrow strip and the background area, then rebuilds the
         * triangle centred horizontally with its tip on the outer edge. For example, bounds
         * 0,0,200,48 with arrowSize 8 and the arrow below give a background from 0 to 40 and a
         * triangle at (92,40), (108,40) and (100,48).
         */
        @Override
        public final void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            if (arrowAbove) {
                int offsetY = top + arrowSize;
                //noinspection SuspiciousNameCombination
                background.setBounds(left, offsetY, right, bottom);
                int midX = left + ((right - left) / 2);
                int width = arrowSize;
                arrowPath.reset();
                // Anti-clockwise
                arrowPath.moveTo(midX - width, offsetY);
                arrowPath.lineTo(midX + width, offsetY);
                arrowPath.lineTo(midX, top);
                arrowPath.close();
            } else {
                int offsetY = bottom - arrowSize;
                background.setBounds(left, top, right, offsetY);
                int midX = left + ((right - left) / 2);
                int width = arrowSize;
                arrowPath.reset();
                // Clockwise
                arrowPath.moveTo(midX - width, offsetY);
                arrowPath.lineTo(midX + width, offsetY);
                arrowPath.lineTo(midX, offsetY + arrowSize);
                arrowPath.close();
            }
        }

        /**
         * Reports arrowSize of padding on the arrow side, so a view using this background lays its
         * children out clear of the arrow.
         */
        @Override
        public final boolean getPadding(@NonNull Rect padding) {
            if (arrowAbove) {
                padding.set(0, arrowSize, 0, 0);
            } else {
                padding.set(0, 0, 0, arrowSize);
            }
            return true;
        }
    }
}
