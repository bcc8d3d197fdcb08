/*
 * Shows caller content inside a bottom panel inflated from a fixed layout that adds a header, a
 * title and a close button. Title, header background and height are kept in fields, so they can be
 * set before or after content exists. Each setter writes its field and, if the views are already
 * built, the view as well. createContentView reads the fields when it builds the views. Every
 * setContentView overload goes through createContentView, which rebuilds the hierarchy and
 * replaces the stored view references.
 */
package jd.jszt.jimui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.thlib.R;

/**
 * AppCompatDialog that shows its content in a bottom panel with a header, a title and a close button.
 */
public final class BottomDialog extends AppCompatDialog {

    /**
     * Zero means no header background is applied.
     */
    @DrawableRes
    private int headerBackgroundRes;
    /**
     * Fraction of the display height to use for the panel. Zero or below keeps the fixed height.
     * Read only in onCreate.
     */
    private float heightRatio = -1.0f;

    /**
     * Panel height in pixels or a layout constant. It starts as 400 dp converted to pixels.
     */
    private int height;

    private CharSequence title;
    private View container;
    private View headerView;
    private TextView titleView;

    /**
     * The byte parameter only tells this constructor apart from the public one. Theme 0 makes the
     * dialog use the context's default dialog theme.
     */
    private BottomDialog(@NonNull Context context, byte ignored) {
        super(context, 0);
        // Drops the platform title bar, since the panel draws its own title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        height = DensityUtil.dp2px(context, 400f);
    }

    public BottomDialog(@NonNull Context context) {
        this(context, (byte) 0);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the window fills the screen and the inflated layout places
            // the panel inside it.
            mWindow.setLayout(-1, -1);
            View decorView = mWindow.getDecorView();
            // Keeps the decor's top padding but removes the side and bottom padding, so the
            // content can reach those edges.
            decorView.setPadding(0, decorView.getPaddingTop(), 0, 0);
            if (heightRatio > 0){
                Point outSize = new Point();
                mWindow.getWindowManager().getDefaultDisplay().getSize(outSize);
                // Example: a display 2000 px high with ratio 0.7 gives a height of 1400 px.
                setHeight((int)(outSize.y * heightRatio));
            }
        }
    }

    @Override
    public final void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setHeight(int height) {
        // Zero becomes -2 (WRAP_CONTENT), so the panel sizes to its content.
        if (height == 0) {
            height = -2;
        }

        this.height = height;
        // Before any content is set, the value waits in the field for createContentView.
        if (container == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.height = height;
    }
    public final void setTallHeight(){
        // Has an effect only if called before onCreate runs, since the ratio is converted only
        // there.
        heightRatio = 0.7f;
    }

    public final void setHeaderBackground(@DrawableRes int resId) {
        this.headerBackgroundRes = resId;
        if (headerView == null) {
            return;
        }
        headerView.setBackgroundResource(resId);
    }

    @Override
    public final void setContentView(View contentView) {
        super.setContentView(createContentView(0, contentView, null));
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(createContentView(layoutResId, null, null));
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(createContentView(0, view, params));
    }

    /**
     * The background is inflated without a parent. The container's params are cast to FrameLayout
     * params, so the container must sit in a FrameLayout in this layout.
     */
    @SuppressLint("InflateParams")
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View backgroundView = inflater.inflate(R.layout.jim_ui_dialog_bottom, null);

        container = backgroundView.findViewById(R.id.container);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        lp.height = this.height;

        headerView = backgroundView.findViewById(R.id.header);
        if (headerBackgroundRes != 0) {
            headerView.setBackgroundResource(headerBackgroundRes);
        }

        titleView = (TextView) backgroundView.findViewById(R.id.title);
        titleView.setText(this.title);
        backgroundView.findViewById(R.id.iv_close).setOnClickListener(
                new CloseButtonClickListener(this));

        backgroundView.setOnClickListener(new BackgroundClickListener(this));

        FrameLayout content = (FrameLayout) backgroundView.findViewById(R.id.content);

        // A given view wins over a layout id. The layout is inflated against content only to get
        // the right params type, and it is not attached.
        if (layoutResId != 0 && view == null){
            view = inflater.inflate(layoutResId, content, false);
        }
        // With no params, the view fills the content frame. On the layout-id path, this also
        // replaces the params the inflated root declared.
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, -1);
        }
        content.addView(view, params);

        // The whole background view becomes the dialog's content. A click on any part of it that
        // no child handles goes to BackgroundClickListener.
        return backgroundView;
    }
}
