/*
 * Previews a local file named by the PARAM_CONTENT extra inside the TBS reader view, and falls
 * back to the archive browser for zip, rar and 7z files. Start-up runs as a chain. initView checks
 * the extra, addTbsReaderView attaches the reader and makes sure the X5 core is ready,
 * requestPermisson secures read-storage access, and openFile sets the title and opens the file.
 * Each failure along the way shows a message and closes the activity, either directly or when its
 * dialog is confirmed.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.databinding.ActivityPreLocalFileBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsReaderView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

public class ActivityPreLocalFile extends BaseActivity<ActivityPreLocalFileBinding> {

    /**
     * Created in addTbsReaderView and stopped in onDestroy; it stays null when initView finishes
     * early.
     */
    TbsReaderView mTbsReaderView;

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this);
        // Only checks that PARAM_CONTENT is present; when it is missing the reader is never set
        // up.
        if (getIntent() == null || !getIntent().hasExtra("PARAM_CONTENT")) {
            ToastUtils.toast("文件路径错误");
            finish();
            return;
        }
        addTbsReaderView();
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    private void addTbsReaderView() {
        // The reader callback only logs the action it reports.
        TbsReaderView.ReaderCallback readerCallback = (action, arg1, arg2) -> LogUtil.e("readerCallback: " + action);
        mTbsReaderView = new TbsReaderView(this, readerCallback);
        vb.flContainer.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Opening waits for the X5 core. When it is not yet initialised, initialisation runs first
        // and the permission step follows only if the X5 core loaded.
        if (QbSdk.isTbsCoreInited()) {
            requestPermisson();
        } else {
            QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    LogUtil.e("onViewInitFinished " + (isX5Core ? "x5内核" : "系统内核"));
                    if (isX5Core) {
                        requestPermisson();
                    } else {
                        //x5内核加载异常时尝试下载x5内核
                        if (!QbSdk.getTBSInstalling()) {
                            TbsDownloader.startDownload(getApplicationContext(), true);
                        }
                        AlertDialogUtil.show(mContext, "加载失败,请稍后重试.", v -> finish());
                    }
                }

                @Override
                public void onCoreInitFinished() {
                    LogUtil.e("onCoreInitFinished");
                }
            });
        }
    }

    private void requestPermisson() {
        // Asks for permission only when it is not already granted; either way a grant leads to
        // openFile.
        if (XXPermissions.isGrantedPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openFile();
        } else {
            XXPermissions.with(mContext)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openFile();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            showNetError("请允许文件读写权限后重试.");
                            finish();
                        }
                    });
        }
    }

    private void openFile() {
        String title = getIntent().getStringExtra("PARAM_TITLE");
        String fileUrl = getIntent().getStringExtra("PARAM_CONTENT");
        // Without a title the file name minus extension is shown, e.g. "/sdcard/doc/notes.pdf"
        // gives "notes"; a name without extension is shown whole.
        vb.titleBarView.setTitle(TextUtils.isEmpty(title) ? fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf("/") ? fileUrl.lastIndexOf(".") : fileUrl.length()) : title);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileUrl);
        // The reader is given a temp folder under the app's external files directory as tempPath.
        bundle.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
        // The extension is the text after the last dot, e.g. "pdf" for "notes.pdf". preOpen then
        // reports whether the reader supports that type.
        String fileExt = getFileType(fileUrl);
        boolean result = mTbsReaderView.preOpen(fileExt, false);
        if (result) {
            mTbsReaderView.openFile(bundle);
        } else {//X5内核不支持打开该类型文件
            // Archives the reader cannot open are handed to ActivityZipContent, and this screen
            // closes.
            if (fileUrl.endsWith(".zip") || fileUrl.endsWith(".rar") || fileUrl.endsWith(".7z")) {
                startActivity(new Intent(mContext, ActivityZipContent.class).putExtra("PARAM_CONTENT", fileUrl));
                finish();
            } else {
                AlertDialogUtil.show(mContext, "该文件不支持打开,请联系老师检查文件格式是否正确.", v -> finish());
            }
        }
    }

    /**
     * Returns the text after the last dot, or an empty string for an empty path or a path with no
     * dot. A dot in a folder name also counts, e.g. "/a.b/file" gives "b/file".
     */
    private static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        int dot = path.lastIndexOf('.');

        if (dot <= -1) {
            return "";
        }

        return path.substring(dot + 1);
    }

    @Override
    public void onDestroy() {
        if (mTbsReaderView != null) {
            // Stops the reader only if it was created, since an early finish in initView leaves it
            // null.
            mTbsReaderView.onStop();
        }
        super.onDestroy();
    }
}
