/*
 * Loads a tool icon given as a path. The value is converted with StringUtil2.toImageUrl and
 * displayed in the holder's icon view through the shared ImageLoader with default options.
 */
package jd.jszt.jimui.widget.toolview.adapter;

import androidx.annotation.NonNull;

import jd.jszt.cservice.tool.ImageCallback;
import jd.jszt.jimui.util.StringUtil2;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;

/**
 * <p>Description: 按路径加载图标</p>
 */
final class PathImageCallback implements ImageCallback {

    final ToolAdapter.ToolViewHolder holder;

    PathImageCallback(ToolAdapter.ToolViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(@NonNull Object path) {
        loadPath((String) path);
    }

    private void loadPath(@NonNull String path) {
        String relative = StringUtil2.toImageUrl(path);
        ImageLoader.getInstance().displayImage(relative, holder.icon, new ImageOptions());
    }
}
