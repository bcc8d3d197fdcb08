/*
 * Turns one command result into a JSON string by filling a three-key map and serializing it with a
 * default Gson, so the sessions' fields are written whether or not they carry @Expose.
 */
package jd.jszt.recent.data.db;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * The JSON the host receives for a session-list command: the action, a code and the sessions.
 */
public class RecentResultBuilder {

    /**
     * Key order in the output follows HashMap iteration and is not fixed; default Gson leaves out
     * null values, so a null action or list drops its key.
     */
    public String build(String action, int code, List<?> sessions) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("action", action);
        result.put("code", code);
        result.put("list", sessions);
        return new Gson().toJson(result);
    }
}
