/*
 * Holds one icon source per entry and dispatches it: load() picks the path callback whenever a
 * path is set, and otherwise the resource callback with the stored id.
 */
package jd.jszt.cservice.tool;

/**
 * A tool entry's icon: an image path or URL, or a drawable resource.
 */
public final class ToolIcon {
    public final String path;
    public final int resId;

    private ToolIcon(String path, int resId) {
        this.path = path;
        this.resId = resId;
    }

    public static ToolIcon from(String path) {
        return new ToolIcon(path, 0);
    }

    public static ToolIcon ofResource(int resId) {
        return new ToolIcon(null, resId);
    }

    /** Hands the path to the first callback, or else the resource to the second. */
    public void load(ImageCallback pathCallback, ImageCallback resourceCallback) {
        // from(null) leaves path null, so load() then passes resId 0 to the resource callback.
        if (path != null) {
            pathCallback.accept(path);
        } else {
            resourceCallback.accept(resId);
        }
    }
}
