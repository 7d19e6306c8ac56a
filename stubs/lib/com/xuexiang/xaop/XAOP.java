// Stands in for XAOP (com.xuexiang.xaop), which no registry serves: init keeps the application
// context, which the XUtil replacements read. No aspects are woven.
package com.xuexiang.xaop;

import android.app.Application;
import android.content.Context;

public class XAOP {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
