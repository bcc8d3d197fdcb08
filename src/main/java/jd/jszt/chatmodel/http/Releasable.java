package jd.jszt.chatmodel.http;

/**
 * Declares a single no-argument release method for implementers.
 */
public interface Releasable {
    void release();
}
