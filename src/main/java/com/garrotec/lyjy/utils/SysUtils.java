/*
 * Answers questions about the running app and the screen through the application context, the
 * package manager and the display metrics.
 */
package com.garrotec.lyjy.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.garrotec.lyjy.App;

/**
 * Facts about the app and the device.
 */
public class SysUtils {

    /**
     * Whether this is the app's main process (a process of another name runs services only).
     */
    public static boolean isAppMainProcess() {
        Context context = App.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Finds this process's entry by pid; the main process is the one whose name equals
                // the package name exactly.
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // With no activity service, no process list or no matching entry, the process is treated
        // as the main one.
        return true;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The version name of the running app.
     */
    public static String getAppVersion() {
        return getAppVersionName(App.getContext());
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup's only checked failure gives an empty version name instead of an
            // exception.
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 is 28.0, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
