/*
 * HttpManager calls onFailure with the IOException of a failed request, and otherwise onSuccess
 * with the body.
 */
package jd.jszt.base.http.callback;

/**
 * The answer to an HTTP request, on the request's worker thread.
 */
public interface HttpCallback {

    void onSuccess(String body);

    void onFailure(Exception e);
}
