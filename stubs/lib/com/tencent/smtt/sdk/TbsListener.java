// Stands in for X5's TbsListener (com.tencent.smtt.sdk): core download and install callbacks,
// which the QbSdk stand-in never fires (there is no core to fetch).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
