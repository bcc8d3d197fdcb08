/*
 * Stand-in for the chat (TCP) server (not part of this project), for tests and the start: plain TCP on
 * 127.0.0.1 and a free port, packets framed as the client frames them (one JSON object, then '\n').
 * It checks an auth packet (from.pin, from.app and body.token present, or for a re-auth without a token
 * the aid it issued to that pin, else a failure of type auth), answers auth_result with the pin's aid, answers client_heartbeat, acks every other packet by its id
 * (a chat_message gets a server mid and is kept per session) or fails it when its caller refuses its
 * type, answers a history pull with the kept messages, a recall (revoke_message) of a kept message
 * with a revoke_message to its sender, a translation with the text and the target language named,
 * relays typing (edit_input) to a signed-in receiver, and lets its caller push a packet to a
 * signed-in pin.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatServerStandIn implements AutoCloseable {
    private final ServerSocket server;
    private final Map<String, Socket> signedIn = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> aids = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final AtomicLong nextMid = new AtomicLong(1000);
    private final Set<String> refused = ConcurrentHashMap.newKeySet();

    public ChatServerStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "chat-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** host:port, the value of the setting cservice.chat.server. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Every packet received so far, in order. */
    public List<JsonObject> received() {
        return received;
    }

    /** The chat messages kept for a session, oldest first. */
    public List<JsonObject> session(String sessionId) {
        List<JsonObject> list = sessions.get(sessionId);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** Sends a packet to the connection of a signed-in pin; false when the pin is not signed in. */
    public boolean push(String pin, JsonObject packet) {
        Socket socket = signedIn.get(pin);
        if (socket == null) {
            return false;
        }
        try {
            send(socket, packet);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** From now on, packets of this type get a failure instead of an ack, as a refusing server's. */
    public void refuse(String type) {
        refused.add(type);
    }

    /** Packets of this type are acked again. */
    public void accept(String type) {
        refused.remove(type);
    }

    /** Closes the connection of a pin, as a dropped network would. */
    public void drop(String pin) throws IOException {
        Socket socket = signedIn.remove(pin);
        if (socket != null) {
            socket.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread reader = new Thread(() -> read(socket), "chat-stand-in-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b != '\n') {
                    packet.write(b);
                    continue;
                }
                String json = new String(packet.toByteArray(), StandardCharsets.UTF_8);
                packet.reset();
                if (!json.trim().isEmpty()) {
                    answer(socket, JsonParser.parseString(json).getAsJsonObject());
                }
            }
        } catch (IOException ignored) {
            signedIn.values().remove(socket);
        }
    }

    private void answer(Socket socket, JsonObject packet) throws IOException {
        received.add(packet);
        String type = string(packet, "type");
        String id = string(packet, "id");
        JsonObject body = packet.has("body") && packet.get("body").isJsonObject() ? packet.getAsJsonObject("body") : new JsonObject();
        JsonObject from = packet.has("from") && packet.get("from").isJsonObject() ? packet.getAsJsonObject("from") : new JsonObject();
        if ("auth".equals(type)) {
            String pin = string(from, "pin");
            String app = string(from, "app");
            boolean reAuth = pin != null && string(packet, "aid") != null && string(packet, "aid").equals(aids.get(pin));
            if (pin == null || app == null || (string(body, "token") == null && !reAuth)) {
                JsonObject failure = new JsonObject();
                failure.addProperty("type", "auth");
                failure.addProperty("code", 401);
                failure.addProperty("msg", "pin, app and token are needed");
                send(socket, reply("failure", id, failure));
                return;
            }
            signedIn.put(pin, socket);
            JsonObject result = new JsonObject();
            result.addProperty("code", "0");
            result.addProperty("datetime", String.valueOf(System.currentTimeMillis()));
            JsonObject answer = reply("auth_result", id, result);
            if (!reAuth) {
                aids.put(pin, UUID.randomUUID().toString());
            }
            answer.addProperty("aid", aids.get(pin));
            JsonObject to = new JsonObject();
            to.addProperty("pin", pin);
            to.addProperty("app", app);
            answer.add("to", to);
            send(socket, answer);
            return;
        }
        if ("history".equals(type)) {
            history(socket, id, string(body, "aid"), body.has("time") ? body.get("time").getAsLong() : 0,
                    body.has("count") ? body.get("count").getAsInt() : 20);
            return;
        }
        if (refused.contains(type)) {
            JsonObject failure = new JsonObject();
            failure.addProperty("type", type);
            failure.addProperty("code", 500);
            failure.addProperty("msg", type + " refused");
            send(socket, reply("failure", id, failure));
            return;
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("type", type);
        ack.addProperty("code", 1);
        if ("chat_message".equals(type)) {
            long mid = nextMid.incrementAndGet();
            ack.addProperty("mid", mid);
            packet.addProperty("mid", mid);
            JsonObject request = body.has("requestData") && body.get("requestData").isJsonObject() ? body.getAsJsonObject("requestData") : new JsonObject();
            String sessionId = string(request, "sessionId");
            ack.addProperty("sessionId", sessionId);
            sessions.computeIfAbsent(String.valueOf(sessionId), k -> new CopyOnWriteArrayList<>()).add(packet);
        }
        send(socket, reply("ack", id, ack));
        if ("revoke_message".equals(type)) {
            revoke(socket, string(body, "id"));
        } else if ("translate".equals(type)) {
            translate(socket, body);
        } else if ("edit_input".equals(type) && packet.has("to") && signedIn.containsKey(string(packet.getAsJsonObject("to"), "pin"))) {
            send(signedIn.get(string(packet.getAsJsonObject("to"), "pin")), packet);
        }
    }

    /**
     * A translation: each item's text comes back with the target language (the body's pin) named
     * after it, in a translate_result.
     */
    private void translate(Socket socket, JsonObject body) throws IOException {
        JsonArray results = new JsonArray();
        for (JsonElement element : body.has("items") ? body.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("id", string(item, "action"));
            result.addProperty("success", true);
            result.addProperty("content", string(item, "data") + " [" + string(body, "pin") + "]");
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("data", results);
        send(socket, reply("translate_result", UUID.randomUUID().toString(), answer));
    }

    /**
     * A history pull: the kept messages of the session before the seq time (all when it is 0 or
     * less), at most count of the newest, are sent again, then the pull is acked with the session
     * and, as its state, how many were sent.
     */
    private void history(Socket socket, String id, String sessionId, long seq, int count) throws IOException {
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject kept : session(sessionId)) {
            if (seq <= 0 || kept.get("mid").getAsLong() < seq) {
                older.add(kept);
            }
        }
        List<JsonObject> page = older.subList(Math.max(0, older.size() - count), older.size());
        for (JsonObject kept : page) {
            JsonObject delivered = kept.deepCopy();
            if (!delivered.has("to")) {
                // As delivered, a message names its receiver: the session's contact for an own one.
                JsonObject request = delivered.getAsJsonObject("body").getAsJsonObject("requestData");
                JsonObject to = new JsonObject();
                to.addProperty("pin", request != null ? string(request, "contactKey") : null);
                to.add("app", delivered.getAsJsonObject("from").get("app"));
                delivered.add("to", to);
            }
            send(socket, delivered);
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("type", "history");
        ack.addProperty("code", 1);
        ack.addProperty("sessionId", sessionId);
        ack.addProperty("state", page.size());
        send(socket, reply("ack", id, ack));
    }

    /** A recalled chat message leaves the kept ones, and the sender is told by a revoke_message. */
    private void revoke(Socket socket, String msgId) throws IOException {
        for (Map.Entry<String, List<JsonObject>> session : sessions.entrySet()) {
            for (JsonObject kept : session.getValue()) {
                if (kept.has("id") && kept.get("id").getAsString().equals(msgId)) {
                    session.getValue().remove(kept);
                    JsonObject info = new JsonObject();
                    info.addProperty("uuid", msgId);
                    info.addProperty("mid", kept.get("mid").getAsLong());
                    info.addProperty("sessionId", session.getKey());
                    JsonObject packet = reply("revoke_message", UUID.randomUUID().toString(), info);
                    packet.add("from", kept.get("from"));
                    packet.add("to", kept.get("from"));
                    send(socket, packet);
                    return;
                }
            }
        }
    }

    private static JsonObject reply(String type, String id, JsonObject body) {
        JsonObject packet = new JsonObject();
        packet.addProperty("type", type);
        packet.addProperty("id", id);
        packet.addProperty("timestamp", System.currentTimeMillis());
        packet.add("body", body);
        return packet;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonPrimitive() && !object.get(name).getAsString().isEmpty()
                ? object.get(name).getAsString() : null;
    }

    private static synchronized void send(Socket socket, JsonObject packet) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((packet.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket socket : signedIn.values()) {
            socket.close();
        }
    }
}
