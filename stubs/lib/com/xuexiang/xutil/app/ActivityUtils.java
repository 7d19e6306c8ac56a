// Stands in for XUtil's ActivityUtils (com.xuexiang.xutil.app), which no registry serves: starts an
// activity from the application context kept by XAOP.init.
package com.xuexiang.xutil.app;

import android.content.Intent;

import com.xuexiang.xaop.XAOP;

public class ActivityUtils {

    public static void startActivity(Intent intent) {
        XAOP.getContext().startActivity(intent);
    }
}
