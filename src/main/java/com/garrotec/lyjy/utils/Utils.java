/*
 * Shortcuts that pass dp conversion and version lookup on to SysUtils.
 */
package com.garrotec.lyjy.utils;

import android.content.Context;

public class Utils {

    public static int dp2px(Context context, float dp) {
        return SysUtils.Dp2Px(context, dp);
    }

    public static String getAppVersionName(Context context) {
        return SysUtils.getAppVersionName(context);
    }
}
