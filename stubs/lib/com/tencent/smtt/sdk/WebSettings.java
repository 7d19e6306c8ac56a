// Stand-in for the X5 web kit's WebSettings (com.tencent.smtt): hands the settings on to Android's
// WebView; the app-cache, password and geolocation-database settings Android no longer has are kept
// as no-ops.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setGeolocationDatabasePath(String databasePath) {
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    /**
     * The flag is ignored in this stub, unlike X5's WebSettings, which hands it on to its browser
     * core.
     */
    public void setSaveFormData(boolean save) {
    }

    public void setSavePassword(boolean save) {
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setAppCacheEnabled(boolean flag) {
    }

    public void setAppCachePath(String appCachePath) {
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }
}
