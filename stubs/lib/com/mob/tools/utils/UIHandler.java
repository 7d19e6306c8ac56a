// Stand-in for MobTools' UIHandler (ShareSDK's helper): runs the callback with the message on the
// main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static void sendMessage(Message msg, Handler.Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(msg));
    }
}
