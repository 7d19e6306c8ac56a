/*
 * Reads and writes strings in a private preferences file kept apart from the main settings; a
 * missing key reads as an empty string.
 */
package com.garrotec.lyjy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrotec.lyjy.App;

/**
 * The subjects' JSON by subject id, in their own preferences file.
 */
public class SPSubjectUtils {

    private static final String FILE_NAME = "lyjy_subject";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while the next read sees the new value at once.
        sp().edit().putString(key, value).apply();
    }
}
