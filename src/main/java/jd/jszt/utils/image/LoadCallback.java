/*
 * Callback with three outcomes: a loaded result, a cancel, or a failure.
 */
package jd.jszt.utils.image;

/**
 * The result of ImageLoader.display: the loaded drawable, or a failure.
 */
public interface LoadCallback {
    void onLoaded(Object result);

    void onLoadCancelled();

    void onLoadFailed();
}
