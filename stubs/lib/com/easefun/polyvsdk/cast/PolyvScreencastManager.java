// Stands in for the Polyv screen-cast manager (com.easefun.polyvsdk.cast): a plain stand-in that
// keeps the app id and secret; it casts to no device.
package com.easefun.polyvsdk.cast;

import android.content.Context;

public class PolyvScreencastManager {
    private static PolyvScreencastManager instance;
    private static String appId;
    private static String appSecret;

    public static void init(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static synchronized PolyvScreencastManager getInstance(Context context) {
        if (instance == null) {
            instance = new PolyvScreencastManager();
        }
        return instance;
    }
}
