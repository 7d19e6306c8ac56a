// Stands in for X5's TbsDownloader (com.tencent.smtt.sdk): a plain stand-in; there is no X5 core to
// download, so nothing is fetched.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static void startDownload(Context context) {
    }

    public static void startDownload(Context context, boolean withoutWifi) {
    }
}
