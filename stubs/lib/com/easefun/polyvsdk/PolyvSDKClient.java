// Stands in for the Polyv video SDK client (com.easefun.polyvsdk): a plain stand-in that keeps the
// context it is set up with. The SDK itself is not rebuilt.
package com.easefun.polyvsdk;

import android.content.Context;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();
    private Context context;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void initSetting(Context context) {
        this.context = context;
    }
}
