// Stands in for okhttputils (com.zhy.http.okhttp), which no registry serves: a small replacement
// over okhttp3 with the GET request and file download callback the app uses.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    /** Runs the callback code on the main thread, as okhttputils delivers it. */
    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
