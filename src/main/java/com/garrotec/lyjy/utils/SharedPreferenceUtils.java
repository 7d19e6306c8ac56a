/*
 * Wraps one private preferences file with typed getters and setters; each call looks the file up
 * through the application context, and each write is applied asynchronously. Objects are
 * Java-serialised and saved as Base64 text under their key, so putObject and getObject must use
 * the same key and class.
 */
package com.garrotec.lyjy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garrotec.lyjy.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings, kept in one preferences file.
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "lyjy_sp";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or "" when none.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getIntDefault(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBooleanDefaultFalse(String key) {
        return sp().getBoolean(key, false);
    }

    /**
     * Returns true when the key has never been written.
     */
    public static boolean getBooleanDefaultTure(String key) {
        return sp().getBoolean(key, true);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Stores a Serializable object (Java serialisation, Base64 text).
     */
    public static void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the stream before taking the bytes flushes its buffered block data into the
            // array.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure, such as an object that isn't Serializable, is only logged and nothing
            // is stored.
            LogUtil.e("putObject " + key + ": " + e);
        }
    }

    /**
     * The object stored under the key, or null.
     */
    public static Object getObject(String key) {
        String text = getString(key);
        // A key never written, or blanked to an empty string, reads as no object.
        if (text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Bad Base64, a changed class or any other read error gives null instead of throwing.
            LogUtil.e("getObject " + key + ": " + e);
            return null;
        }
    }
}
