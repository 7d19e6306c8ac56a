/*
 * Writes error and info messages to logcat under one fixed tag.
 */
package com.garrotec.lyjy.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtil {

    private static final String TAG = "lyjy";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
