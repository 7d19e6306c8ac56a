package com.garrotec.lyjy.ui.common.activity.download;

import com.liulishuo.okdownload.UnifiedListenerManager;

/**
 * The one okdownload UnifiedListenerManager of the app, so every screen attaches its listener to
 * the same running tasks.
 */
public class MyUnifiedListenerManager {
    private static UnifiedListenerManager listenerManager;

    public static synchronized UnifiedListenerManager getListenerManager() {
        if (listenerManager == null) {
            listenerManager = new UnifiedListenerManager();
        }
        return listenerManager;
    }
}
