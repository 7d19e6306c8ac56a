// Stands in for the IM service SDK's set-up: a plain in-memory stand-in, no network.
package com.garrotec.lyjy.im;

import com.garrotec.lyjy.utils.LogUtil;

public class IMUtils {
    private static final IMUtils INSTANCE = new IMUtils();

    public static IMUtils getInstance() {
        return INSTANCE;
    }

    public void init() {
        LogUtil.i("IM init");
    }
}
