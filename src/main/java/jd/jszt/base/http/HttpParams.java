/*
 * A builder whose setters return this; HttpManager reads headers directly and calls buildUrl.
 */
package jd.jszt.base.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request: the URL, its query parameters in order, and its headers.
 */
public final class HttpParams {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * The field is package-private so HttpManager can read it; adding a key twice keeps its first
     * position and the last value.
     */
    final Map<String, String> headers = new LinkedHashMap<>();

    public HttpParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpParams addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** The URL with the parameters appended as an encoded query. */
    public String buildUrl() {
        // Each parameter is appended encoded after any query the URL already has, so addParam("q",
        // "a b") adds q=a%20b.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
