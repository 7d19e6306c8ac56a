package com.garrotec.lyjy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;

/**
 * 网络判断
 */
public class NetUtil {

    /**
     * Runs play at once on Wi-Fi (or when the network type is unknown), asks first on any other
     * network, and only tells the user when there is no network.
     */
    public static void isWifiPlay(Context context, Runnable play) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (manager == null || info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            play.run();
        } else if (info == null || !info.isConnected()) {
            ToastUtil.showToast(context, "网络不可用，请检查网络连接");
        } else {
            AlertDialogUtil.show(context, "当前为非WiFi网络，是否继续播放?", v -> play.run());
        }
    }
}
