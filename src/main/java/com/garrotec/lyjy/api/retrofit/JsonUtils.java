package com.garrotec.lyjy.api.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON to and from objects with Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object that the JSON holds, or null when the text is empty or no such JSON.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJsonFromObject(Object object) {
        return GSON.toJson(object);
    }
}
