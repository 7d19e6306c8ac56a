/*
 * Shows one QR-code image of the stored organisation, chosen by PARAM_TYPE, and saves it to the
 * public Pictures folder when tapped. A tap asks for write-storage permission and then queues a
 * download. The download callbacks post numbered messages to mHandler. The handler turns them into
 * a loading indicator, a success dialog that offers to launch an app by package name, or an error
 * notice. The organisation is read in initData; if none is stored, a tap does nothing.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityAboutLinkBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.util.List;

public class ActivityAboutLink extends BaseActivity<ActivityAboutLinkBinding> {
    ThirdOrganization organization;
    /**
     * Moves download callbacks onto the thread that created it. Message 1 shows loading at start,
     * 2 follows a completed download, and 3 follows any other end cause.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    // Confirming the dialog tries to launch the package com.tencent.mm. If no
                    // launch intent resolves, or starting it throws, a notice asks the user to
                    // open it by hand.
                    AlertDialogUtil.show(mContext, "已下载到手机,打开微信选择相册.", v -> {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null && getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showNetError("请手动打开微信.");
                            }
                        } else {
                            showNetError("未安装微信");
                        }
                    });
                    break;
                case 3:
                    showNetError("下载失败,可以尝试截屏后操作");
                    break;
            }
        }
    };

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        vb.ivImage.setOnClickListener(v -> {
            if (organization != null) {
                XXPermissions.with(mContext).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant goes on; a partial grant does nothing and shows no
                        // message.
                        if (all) {
                            String type = "";
                            String url = null;
                            // Any other PARAM_TYPE value leaves url null, so nothing is
                            // downloaded.
                            if (getIntent().getIntExtra("PARAM_TYPE", 0) == 1) {
                                url = organization.getQrCodeOffAcount();
                                type = "公总号";
                            } else if (getIntent().getIntExtra("PARAM_TYPE", 0) == 2) {
                                url = organization.getQrCodeSer();
                                type = "客服微信";
                            }
                            if (url != null) {
                                // The saved name is the app name, then the type label, then the
                                // URL's extension. For example, a URL ending in .png with type 2
                                // gives the app name followed by 客服微信.png.
                                DownloadTask task = DownloadUtil.createTasK(url, DownloadUtil.getSDPublicDir(Environment.DIRECTORY_PICTURES).getPath(), getString(R.string.app_name) + "" + type + (url.substring(url.lastIndexOf("."))));
                                // Forces a fresh download even when a completed file of this name
                                // exists, so the saved image follows the current URL.
                                task = task.toBuilder().setPassIfAlreadyCompleted(false).build();
                                task.enqueue(new DownloadListener2() {
                                    @Override
                                    public void taskStart(@NonNull DownloadTask task) {
                                        mHandler.sendEmptyMessage(1);
                                    }

                                    @Override
                                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                                        // Runs for any end cause, so the loading started through
                                        // message 1 is closed before the result message is posted.
                                        dismissLoading();
                                        if (cause == EndCause.COMPLETED) {
                                            // The media-scanner broadcast registers the saved file
                                            // so that gallery apps list it.
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri uri = Uri.fromFile(task.getFile());
                                            intent.setData(uri);
                                            sendBroadcast(intent);
                                            mHandler.sendEmptyMessage(2);
                                        } else {
                                            mHandler.sendEmptyMessage(3);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial shows a notice and leaves the screen open, so the image can be
                        // tapped again.
                        showNetError("请允许使用存储权限后下载");
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // The title, caption and image all follow PARAM_TYPE. For other values the layout defaults
        // stay, as the image does while no organisation is stored.
        organization = new Gson().fromJson(SharedPreferenceUtils.getString("SP_ORGANIZATION_INFO"), ThirdOrganization.class);
        if (getIntent().getIntExtra("PARAM_TYPE", 0) == 1) {
            vb.tb.setTitle("公众号");
            vb.tvName.setText(getString(R.string.app_name) + "公众号");
            if (organization != null) Glide.with(this).load(organization.getQrCodeOffAcount()).into(vb.ivImage);
        } else if (getIntent().getIntExtra("PARAM_TYPE", 0) == 2) {
            vb.tb.setTitle("客服微信");
            vb.tvName.setText(getString(R.string.app_name) + "客服微信");
            if (organization != null) Glide.with(this).load(organization.getQrCodeSer()).into(vb.ivImage);
        }
    }
}
