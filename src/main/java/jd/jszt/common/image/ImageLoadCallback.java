/*
 * T is what onLoadSuccess gets; ImageLoader.load passes a BitmapDrawable.
 */
package jd.jszt.common.image;

/**
 * The course of ImageLoader.load: started, then the loaded drawable or a failure.
 */
public interface ImageLoadCallback<T> {
    void onLoadStarted();

    void onLoadSuccess(T result);

    void onLoadFailed();
}
