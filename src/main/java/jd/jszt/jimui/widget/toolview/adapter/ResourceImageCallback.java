/*
 * Sets a tool icon from a drawable resource id by casting the value to Integer and applying it to
 * the holder's icon view.
 */
package jd.jszt.jimui.widget.toolview.adapter;

import androidx.annotation.NonNull;

import jd.jszt.cservice.tool.ImageCallback;

/**
 * <p>Description: 加载图片的资源 ID 在 R 文件中</p>
 */
final class ResourceImageCallback implements ImageCallback {

    final ToolAdapter.ToolViewHolder holder;

    ResourceImageCallback(ToolAdapter.ToolViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(@NonNull Object resId) {
        // A value that is not an Integer throws ClassCastException. A null one throws
        // NullPointerException when it is unboxed for setImageResource.
        setResource((Integer) resId);
    }

    private void setResource(@NonNull Integer resId) {
        holder.icon.setImageResource(resId);
    }
}
