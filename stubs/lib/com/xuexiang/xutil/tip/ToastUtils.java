// Stands in for XUtil's ToastUtils (com.xuexiang.xutil.tip), which no registry serves: a short
// toast on the application context kept by XAOP.init.
package com.xuexiang.xutil.tip;

import android.widget.Toast;

import com.xuexiang.xaop.XAOP;

public class ToastUtils {

    public static void toast(String text) {
        Toast.makeText(XAOP.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
