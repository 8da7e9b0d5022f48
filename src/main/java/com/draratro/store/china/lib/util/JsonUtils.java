/*
 * Wraps one shared Gson so that callers get a fallback value instead of an exception or null when
 * a payload is missing or malformed.
 */
package com.draratro.store.china.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson parsing that gives a fallback value instead of throwing.
 */
public class JsonUtils {
    /**
     * Gson instances are thread safe, so one instance serves all calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * Parses json as type; null input, bad JSON or a null result give defaultValue.
     */
    public static <T> T fromJson(String json, Type type, T defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            // Empty input makes Gson return null, which is replaced by the fallback; malformed
            // text throws a JsonSyntaxException, a subtype caught below.
            T result = GSON.fromJson(json, type);
            return result == null ? defaultValue : result;
        } catch (JsonParseException e) {
            LogUtil.debug("JsonUtils", "cannot parse " + json + ": " + e.getMessage());
            return defaultValue;
        }
    }

    public static String toJson(Object object) {
        // Has no fallback: the object is written exactly as Gson sees it, and null becomes "null".
        return GSON.toJson(object);
    }
}
