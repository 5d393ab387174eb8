package com.brarera.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.ResponseBody;

/**
 * Reads a server's error body with the response type that carries its message.
 */
public class ErrorBody {

    /**
     * The body read as type, or null when it isn't JSON (such as a proxy's error page), so the
     * caller shows its general message instead.
     */
    public static <T> T parse(Gson gson, ResponseBody body, Class<T> type) {
        try {
            return gson.fromJson(body.charStream(), type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
