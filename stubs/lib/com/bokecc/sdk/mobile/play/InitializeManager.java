// Stands in for the CC video SDK's InitializeManager (com.bokecc.sdk.mobile.play): a plain stand-in
// that only records that the SDK was initialised. The SDK itself is not rebuilt.
package com.bokecc.sdk.mobile.play;

import android.content.Context;

public class InitializeManager {
    private static InitializeManager instance;
    private boolean initialized;

    public static synchronized InitializeManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitializeManager();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }
}
