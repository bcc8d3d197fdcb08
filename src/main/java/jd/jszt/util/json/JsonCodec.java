/*
 * Process-wide Gson wrapper reached through getInstance. Every method delegates to one shared Gson
 * built to skip fields without @Expose, both when encoding and when decoding.
 */
package jd.jszt.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The one JSON codec: Gson over the fields marked @Expose only (Packet.timestamp and
 * timestamp2 share one JSON name otherwise).
 */
public final class JsonCodec {
    private static final JsonCodec INSTANCE = new JsonCodec();
    /**
     * Gson instances are thread-safe, so this single instance is shared by all callers.
     */
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private JsonCodec() {
    }

    public static JsonCodec getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * fromJsonType and decode do the same as fromJson with a Type and with a Class, under other
     * names.
     */
    public <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T decode(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
