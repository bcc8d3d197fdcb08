/*
 * A singleton with a two-thread pool: request and requestWithHeaders build the URL from
 * HttpParams, send queues the call, and a worker runs get and then reports to the HttpCallback on
 * that same thread.
 */
package jd.jszt.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.thread.ThreadPools.NamedThreadFactory;

/**
 * Sends GET requests on worker threads. A status of 400 or more, or a broken connection, is a
 * failure; otherwise the body goes to onSuccess.
 */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    /**
     * At most two requests run at once, and further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("http"));

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Sends the request without its headers. */
    public void request(HttpParams params, HttpCallback callback) {
        send(params.buildUrl(), null, callback);
    }

    public void requestWithHeaders(HttpParams params, HttpCallback callback) {
        send(params.buildUrl(), params.headers, callback);
    }

    private void send(final String url, final Map<String, String> headers, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = get(url, headers);
                } catch (IOException e) {
                    // Only an IOException from get counts as a failure; onSuccess runs outside the
                    // try, so an exception it throws is not turned into onFailure.
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(body);
            }
        });
    }

    private static String get(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The same NetworkConfig.requestTimeout, in milliseconds, limits both the connect and each
        // read.
        connection.setConnectTimeout(NetworkConfig.requestTimeout);
        connection.setReadTimeout(NetworkConfig.requestTimeout);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            int code = connection.getResponseCode();
            // A 404, for example, throws "HTTP 404" followed by the server's reason phrase, which
            // reaches onFailure.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // This runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
