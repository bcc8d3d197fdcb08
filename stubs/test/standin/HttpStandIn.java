/*
 * Stand-in for the chat's HTTP servers (not part of this project), for tests and the start: a
 * com.sun.net.httpserver server on 127.0.0.1 and a free port. It serves the files it is given or
 * that were uploaded (GET /f/<name>, with "Range: bytes=N-" answered 206) and takes uploads
 * (POST /upload, multipart field "file"), answering {"code":0,"url":...} with the stored file's URL.
 * It answers the chat's API routes from the data its caller gives (switch values, notice text,
 * quick entries, components, cards), after checking the query the client sends: /switch, /alert,
 * /api (route entryconf or get_card), /card/list and /card/info; a route without data, or a query
 * without what the route needs, gets an error status.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpStandIn implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();

    public HttpStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f/", this::serveFile);
        server.createContext("/upload", this::upload);
        server.createContext("/switch", exchange -> api(exchange, "switch", "functionId", "sign"));
        server.createContext("/alert", exchange -> api(exchange, "notice", "mallId"));
        server.createContext("/api", exchange -> api(exchange, "entryconf".equals(query(exchange).get("route"))
                ? "entries" : "components", "route", "venderId", "pin", "aid"));
        server.createContext("/card/list", exchange -> api(exchange, "cards", "venderId", "page", "card"));
        server.createContext("/card/info", exchange -> api(exchange, "card:" + query(exchange).get("venderId"), "venderId"));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String put(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/f/" + name;
    }

    /** The three switch values the switch route answers. */
    public void switches(int first, int second, int third) {
        JsonObject json = new JsonObject();
        json.addProperty("firstSwitch", first);
        json.addProperty("secondSwitch", second);
        json.addProperty("thirdSwitch", third);
        data.put("switch", json);
    }

    /** The notice title and text of the alert route. */
    public void notice(String title, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        json.add("notice", notice);
        data.put("notice", json);
    }

    /** The quick entries ({type, label, target, action} each) of route entryconf. */
    public void quickEntries(JsonArray entries) {
        JsonObject list = new JsonObject();
        list.add("entries", entries);
        data.put("entries", succeeded("data", list));
    }

    /** The components ({name, iconUrl, id, link} each) of route get_card on /api. */
    public void components(JsonArray items) {
        data.put("components", succeeded("items", items));
    }

    /** The card details ({title, ...} each) that card/info answers for the vender. */
    public void cardInfo(String venderId, JsonArray items) {
        JsonObject detail = new JsonObject();
        detail.add("items", items);
        data.put("card:" + venderId, succeeded("detail", detail));
    }

    /** The API's answer: {"body":{"code":1,name:value}}. */
    private static JsonObject succeeded(String name, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.add(name, value);
        JsonObject json = new JsonObject();
        json.add("body", body);
        return json;
    }

    /** The cards ({contentId, title, ...} each) of the card list; each page holds ten. */
    public void cards(JsonArray cards) {
        data.put("cards", cards);
    }

    private void api(HttpExchange exchange, String key, String... needed) throws IOException {
        Map<String, String> query = query(exchange);
        JsonElement answer = data.get(key);
        for (String name : needed) {
            if (query.get(name) == null || query.get(name).isEmpty()) {
                answer = null;
            }
        }
        if (answer != null && "cards".equals(key)) {
            JsonArray all = answer.getAsJsonArray();
            int page = Integer.parseInt(query.get("page"));
            JsonArray messages = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
                messages.add(all.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("requestId", Long.parseLong(query.get("card")));
            result.addProperty("pageIndex", page);
            result.add("messages", messages);
            answer = succeeded("data", result);
        }
        if (answer == null) {
            answer(exchange, 500, new byte[0]);
        } else {
            answer(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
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
