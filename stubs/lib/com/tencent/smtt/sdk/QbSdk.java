// Stands in for X5's QbSdk (com.tencent.smtt.sdk): a plain stand-in. There is no X5 core to load or
// download; web pages go to Android's WebView, so the environment is reported ready at once.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    private static TbsListener tbsListener;

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean allow) {
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(true);
    }

    public static boolean isTbsCoreInited() {
        return true;
    }

    public static boolean getTBSInstalling() {
        return false;
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
