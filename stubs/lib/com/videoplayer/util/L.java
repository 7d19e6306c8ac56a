// Stand-in for the video player library's log helper (com.videoplayer.util.L).
package com.videoplayer.util;

import android.util.Log;

public class L {
    public static void e(String msg) {
        Log.e("videoplayer", msg);
    }
}
