/*
 * Downloads an APK from the "url" extra of its start intent, then opens the system installer for
 * it. onStartCommand checks the URL, picks a file path, deletes any old file there and calls
 * downloadUpdateFile. The DownLoadManager callbacks there post EventDownLoadProgress events and
 * send DOWN_OK or DOWN_ERROR to handler. handler installs the APK or shows a toast, then stops the
 * service. The static instance blocks a second concurrent download until onDestroy clears it.
 */
package com.garrotec.lyjy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.service.update.DownLoadManager;
import com.garrotec.lyjy.service.update.event.EventDownLoadProgress;
import com.garrotec.lyjy.utils.File10Utils;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UriUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {

    //文件存储
    private File updateFile;
    private String app_name;
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private String filepath;
    private String filename;
    private String down_url;

    DownLoadManager downLoadManager;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Non-null from the first accepted start until onDestroy. While it is set, further starts only
     * show a toast and return.
     */
    private static UpdateService instance;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (instance != null) {
            ToastUtil.showToast(this, "正在更新，请稍后...");
            return super.onStartCommand(intent, flags, startId);
        }
        ToastUtil.showToast(this, "安装包下载中，请稍后...");
        // This is assigned before the URL check. With an invalid URL, it is reset only through
        // stopSelf leading to onDestroy.
        instance = this;
        app_name = SysUtils.getAppName(this);
        if (intent != null) {
            down_url = intent.getStringExtra("url");
        }

        // The URL must be non-empty and contain ".apk" anywhere; for example, a link ending in
        // "app.apk?v=2" passes.
        if (TextUtils.isEmpty(down_url) || !down_url.contains(".apk")) {
            //下载链接有误
            ToastUtil.showToast(this, "下载链接有误");
            stopSelf();
        } else {

            LogUtil.e("down_url：" + down_url);

            down_url = intent.getStringExtra("url");
            // The file name is derived from the URL plus ".apk". An existing file at that path is
            // deleted below before the download starts.
            filename = File10Utils.MD5(down_url) + ".apk";
             //版本判断
            if (File10Utils.isVersionGreaterThanQ()) {//目前设备版本大于(即高于)Android 10版本
                //赋予路径
                filepath = File10Utils.getDownloadDirPath(this);

                updateFile = new File(filepath, filename);
            } else {//否则不变
                //赋予路径
                filepath = File10Utils.FILE_DOWNLOAD;

                //创建目录
                File path = new File(filepath);
                // Only the older shared download directory is created here. The path from
                // getDownloadDirPath is used exactly as returned.
                if (!path.exists()) {
                    path.mkdirs();
                }

                updateFile = new File(filepath, filename);
            }

            LogUtil.e("下载文件路径：" + updateFile.getAbsolutePath());
            if (updateFile.exists()) {
                LogUtil.e("删除旧包>>");
                updateFile.delete();
            }

            downloadUpdateFile(down_url, updateFile);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Receives the result that the DownLoadManager callbacks send. Both branches end with
     * stopSelf, which triggers onDestroy and clears instance.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OK:
                    // 安装
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The APK MIME type routes the view intent to the package installer.
                    // UriUtils.getUri supplies the Uri for updateFile.
                    it.setDataAndType(UriUtils.getUri(it, updateFile), "application/vnd.android.package-archive");
                    startActivity(it);
                    //关闭自己
                    stopSelf();
                    break;
                case DOWN_ERROR:
                    ToastUtil.showToast(UpdateService.this, getResources().getString(R.string.str_down_fail_retry_net_tip));
                    stopSelf();
                    break;
            }

        }
    };

    /**
     * 下载最新版本apk
     *
     * @param url      apk下载地址
     * @param saveFile 保存最新版本apk的文件
     */
    public void downloadUpdateFile(final String url, final File saveFile) {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
        } else {
            downLoadManager.cancel();
        }
        // Percent 0 resets listeners at the start. Later events carry 100 on success and -1 on
        // failure, each with total 0.
        EventBus.getDefault().post(new EventDownLoadProgress(0, 0));
        downLoadManager.download(url, saveFile, new DownLoadManager.DownLoadListener() {
            @Override
            public void progress(long totalLength, long downloadLength, long networkSpeed, float progress) {
                // progress is a fraction from 0 to 1, so 0.25 is posted as 25.
                EventBus.getDefault().post(new EventDownLoadProgress(totalLength, (int) (progress * 100)));
            }

            @Override
            public void OnSuccess() {
                LogUtil.e("下载文件成功>>");
                EventBus.getDefault().post(new EventDownLoadProgress(0, 100));
                handler.sendEmptyMessage(DOWN_OK);
            }

            @Override
            public void OnFailure(final String obj) {
                LogUtil.e("文件下载失败>>" + obj);
                // Failures whose text contains "Socket closed" or "CANCEL" are dropped: no -1
                // event is posted and the service is not stopped from here.
                if (!TextUtils.isEmpty(obj) && (obj.contains("Socket closed") || obj.contains("CANCEL"))) {
                    return;
                }
                EventBus.getDefault().post(new EventDownLoadProgress(0, -1));
                handler.sendEmptyMessage(DOWN_ERROR);
            }
        });
    }

    /**
     * Returns the running service during a download, or null after onDestroy, so callers can reach
     * cancelDownLoad.
     */
    public static UpdateService getInstance() {
        return instance;
    }

    public void cancelDownLoad() {
        if (downLoadManager != null) {
            downLoadManager.cancel();
        }
        // stopSelf leads to onDestroy, which cancels the manager again and clears instance.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("Service销毁");
        if (downLoadManager != null) {
            downLoadManager.cancel();
        }
        instance = null;
    }
}
