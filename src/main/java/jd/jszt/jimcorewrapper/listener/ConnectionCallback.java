/*
 * Declares five connection callbacks; only onRetry carries a value, the delay.
 */
package jd.jszt.jimcorewrapper.listener;

public interface ConnectionCallback {
    void onConnect();

    void onRetry(long delay);

    void onDisconnect();

    void onAuthSuccess();

    void onError();

}
