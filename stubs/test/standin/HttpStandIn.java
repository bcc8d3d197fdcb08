/*
 * Stand-in for the chat's HTTP servers (not part of this project), for tests and the start: a
 * com.sun.net.httpserver server on 127.0.0.1 and a free port. It serves the files it is given or
 * that were uploaded (GET /f/<name>, with "Range: bytes=N-" answered 206) and takes uploads
 * (POST /upload, multipart field "file"), answering {"code":0,"url":...} with the stored file's URL.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpStandIn implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public HttpStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f/", this::serveFile);
        server.createContext("/upload", this::upload);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String put(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/f/" + name;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/f/".length()));
        if (bytes == null) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            answer(exchange, 206, Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            answer(exchange, 200, bytes);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] file = type == null ? null : filePart(body, "--" + type.substring(type.indexOf("boundary=") + 9));
        if (file == null) {
            answer(exchange, 400, "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) hex.append(String.format("%02x", b));
            name = hex + ".jpg";
        } catch (Exception e) {
            throw new IOException(e);
        }
        String url = put(name, file);
        answer(exchange, 200, ("{\"code\":0,\"url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The content of the part named "file", between its blank line and the next boundary. */
    private static byte[] filePart(byte[] body, String boundary) {
        byte[] marker = "name=\"file\"".getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, marker, 0);
        if (at < 0) return null;
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), at) + 4;
        int end = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.UTF_8), start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
