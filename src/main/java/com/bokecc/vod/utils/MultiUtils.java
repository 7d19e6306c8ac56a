/*
 * Static helpers that each read only what they are passed: an Activity's or Context's display
 * metrics, the system brightness setting, the active network and an Activity's lifecycle state. No
 * state is kept between calls.
 */
package com.bokecc.vod.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

/**
 * Screen, brightness, time-format and network helpers of the CC player view.
 */
public class MultiUtils {

    /**
     * The system brightness (0–255) as 0–100; 50 when the setting cannot be read.
     */
    public static int getSystemBrightness(Activity activity) {
        try {
            // Multiplying before dividing keeps integer precision: a setting of 128 gives 12800 /
            // 255 = 50, and 255 gives 100.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            return 50;
        }
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 125000 ms gives "02:05".
     */
    public static String millsecondsToMinuteSecondStr(long ms) {
        long seconds = ms / 1000;
        // Minutes are not folded into hours, so 3725000 ms gives 3725 s and "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds a positive result to the nearest pixel: 10 dip at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 any other network.
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case and a present
        // but unconnected network both give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
