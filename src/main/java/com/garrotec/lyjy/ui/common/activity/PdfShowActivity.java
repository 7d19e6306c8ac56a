/*
 * Shows a document named by the intent extras "fileUrl" and "fileName" inside the FileReaderView.
 * A path containing "http" is first looked up in XDiskCache, keyed by the full URL. If the cached
 * local path still exists it is opened at once; otherwise the file is downloaded through
 * OkHttpUtils into the reader's cache directory while a horizontal progress dialog shows, and the
 * saved path is then cached. Any other path is opened as a local file. show() falls back to the
 * zip listing screen for .zip files, or to an alert that closes the screen. mRequestCall is shared
 * by the download, the dialog's cancel button and onDestroy.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garrotec.lyjy.databinding.ActivityPdfShowBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.DeviceUuidFactory;
import com.garrotec.lyjy.utils.File10Utils;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.widget.FileReaderView;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.videoplayer.util.L;
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xaop.cache.XDiskCache;
import com.xuexiang.xutil.file.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PdfShowActivity extends BaseActivity<ActivityPdfShowBinding> {
    /**
     * fileName is used as the title and, when present, as the name of the downloaded file.
     */
    String fileUrl;
    String fileName;

    ProgressDialog mProgressDialog;
    /**
     * Set only by startDownload; the dialog's cancel button and onDestroy both cancel it.
     */
    RequestCall mRequestCall;

    @Override
    public void initView() {
        // The dialog cannot be dismissed with back, so its "取消" button is the only way out during
        // a download: it cancels the call, closes the dialog and ends the screen.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("文件加载中...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", (dialog, which) -> {
            mRequestCall.cancel();
            dialog.dismiss();
            finish();
        });
        // The extras are read after the dialog is built because openFile runs right away and a
        // download needs the dialog in onBefore.
        fileUrl = getIntent().getStringExtra("fileUrl");
        fileName = getIntent().getStringExtra("fileName");
        vb.titleBar.setTitle(fileName);

        openFile(fileUrl);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }


    @Permission("android.permission-group.STORAGE")
    private void openFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Any path containing "http" anywhere is treated as remote; every other non-empty path
            // is opened as a local file.
            if (path.contains("http") || path.contains("https")) {
                String cacheKey = path;
                // The cache maps a URL to the local path saved in onResponse; if that file has
                // since been deleted, the URL is downloaded again.
                String savePath = (String) XDiskCache.getInstance().load(cacheKey);
                if (!TextUtils.isEmpty(savePath) && FileUtils.isFileExists(savePath)) {
                    show(savePath);
                } else {
                    // Make sure the reader's cache directory exists; FileCallBack makes the URL's
                    // folder in it before writing.
                    new File(vb.fileReaderView.getCacheFileDir()).mkdirs();
                    startDownload(vb.fileReaderView, path);
                }
            }else{
                show(path);
            }
        } else {
            // For an empty or null path the error is only logged and the screen stays open with an
            // empty reader.
            L.e("文件路径无效！");
        }

    }

    /**
     * preOpen decides whether the reader can show the file; if it cannot, a .zip path is handed to
     * ActivityZipContent in "PARAM_CONTENT" and this screen closes, and any other file gets an
     * alert whose button finishes the screen.
     */
    void show(String savePath) {

        if (vb.fileReaderView.preOpen(savePath)) {
            vb.fileReaderView.show(savePath);
        } else {
            if (savePath.endsWith(".zip")) {
                startActivity(new Intent(mContext, ActivityZipContent.class).putExtra("PARAM_CONTENT", savePath));
                finish();
            } else {
                AlertDialogUtil.show(mContext, "该文件不支持打开,请联系老师检查文件格式是否正确.", v -> finish());
            }
        }
    }

    private void startDownload(FileReaderView fileReaderView, final String fileUri) {
        // Each request carries a fresh millisecond timestamp plus the tenant, app version, device
        // id and bearer token of the current user.
        mRequestCall = OkHttpUtils.get()
                .url(fileUri)
                .addHeader("AppID", "1")
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .addHeader("Domain", UserUtil.getTenantId())
                .addHeader("Version", SysUtils.getAppVersion())
                .addHeader("DeviceId", String.valueOf(DeviceUuidFactory.getInstance().getDeviceUuid()))
                .addHeader("Authorization", "bearer " + UserUtil.getToken())
                .build();
        // Each URL has a folder of its own, named by its MD5; without a title the file takes the
        // last part of the URL's path.
        mRequestCall.execute(new FileCallBack(fileReaderView.getCacheFileDir() + File.separator + File10Utils.MD5(fileUri),
                TextUtils.isEmpty(fileName) ? Uri.parse(fileUri).getLastPathSegment() : fileName) {
            @Override
            public void onBefore(Request request, int id) {
                L.e("文件下载中...");
                mProgressDialog.setProgress(0);
                mProgressDialog.show();
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                // Only a Content-Type of exactly "application/octet-stream", ignoring case, passes
                // on to the default check; any other type is rejected, so the body is not saved as
                // the file.
                if (response.header("Content-Type").equalsIgnoreCase("application/octet-stream")) {
                    return super.validateReponse(response, id);
                } else {
                    return false;
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction from 0 to 1; for example 0.375 becomes 37 on the dialog's
                // 0–100 bar.
                int current = (int) (progress * 100);
                L.e("文件下载中...(" + current + "%)");
                mProgressDialog.setProgress(current);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A call cancelled by the button or by onDestroy reports nothing.
                if (call.isCanceled()) {
                    return;
                }
                e.printStackTrace();
                mProgressDialog.dismiss();
                AlertDialogUtil.show(mContext, "文件下载失败", v -> finish());
            }

            @Override
            public void onResponse(File response, int id) {
                // response is the file the callback wrote; caching its path under the URL lets the
                // next open skip the download.
                mProgressDialog.dismiss();
                String savePath = response.getPath();//本地路径
                String cacheKey = fileUri;//网络路径为key
                XDiskCache.getInstance().save(cacheKey, savePath);
                //打开文件
                show(savePath);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop a download still running, then release the reader when the screen goes away.
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        if (vb.fileReaderView != null) {
            vb.fileReaderView.stop();
        }
    }
}
