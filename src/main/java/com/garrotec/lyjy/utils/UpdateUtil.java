/*
 * Shows an update dialog built from version info and, when the user confirms, starts UpdateService
 * with the download URL and shows a progress dialog. Progress reaches that dialog over the default
 * EventBus: each download registers a new ProgressListener, which updates the dialog until a final
 * event, then dismisses it and unregisters itself. On Android 8 and later, if installs from this
 * app are not yet allowed, the settings page for that permission opens and no download starts.
 */
package com.garrotec.lyjy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.service.UpdateService;
import com.garrotec.lyjy.service.update.dialog.UpdateProgressDialog;
import com.garrotec.lyjy.service.update.event.EventDownLoadProgress;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.widget.dialog.UpdataDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Offers a newer version and downloads it through UpdateService.
 */
public class UpdateUtil {

    /**
     * Request code for the unknown-sources settings screen, so the calling activity can recognise
     * that result.
     */
    public static final int REQUEST_INSTALL_PERMISSION = 10086;

    /**
     * 检查更新 from settings: says so when there is nothing newer.
     */
    public static void showUpdateDialog(Context context, VersionInfoBean bean) {
        if (bean == null || !bean.isHasNewVersion()) {
            ToastUtil.showToast(context, "已是最新版本");
            return;
        }
        createDialog(context, bean).show();
    }

    /**
     * The listener runs once the dialog closes, or at once when there is nothing newer.
     */
    public static void showUpdateDialog(Context context, VersionInfoBean bean, DialogInterface.OnDismissListener listener) {
        if (bean == null || !bean.isHasNewVersion()) {
            // The listener receives a null dialog here, so it must not rely on its argument.
            listener.onDismiss(null);
            return;
        }
        UpdataDialog dialog = createDialog(context, bean);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    private static UpdataDialog createDialog(Context context, VersionInfoBean bean) {
        UpdataDialog dialog = new UpdataDialog(context);
        dialog.setEditionText("最新版本：" + bean.getVersion());
        dialog.setContentText(bean.getNotes());
        if (bean.isForce()) {
            // A forced update hides the close button, leaving only the update action.
            dialog.setCloseVisibility(View.GONE);
        }
        dialog.setOnClickActionListener(() -> update(context, bean));
        return dialog;
    }

    private static void update(Context context, VersionInfoBean bean) {
        // From Android 8 on, installing a downloaded APK needs this app's unknown-sources
        // permission; if it is missing and an activity is at hand, its settings page opens and
        // nothing is downloaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context instanceof Activity
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
            return;
        }
        // An empty URL ends here quietly, with no service and no progress dialog.
        if (TextUtils.isEmpty(bean.getDownloadUrl())) {
            return;
        }
        context.startService(new Intent(context, UpdateService.class).putExtra("url", bean.getDownloadUrl()));
        UpdateProgressDialog progressDialog = new UpdateProgressDialog(context).builder();
        if (bean.isForce()) {
            // A forced update also hides the progress dialog's cancel button.
            progressDialog.hideCancelBtn();
        }
        // Each call registers a fresh listener, which stays registered until a final progress
        // event arrives.
        EventBus.getDefault().register(new ProgressListener(progressDialog));
        progressDialog.show();
    }

    /**
     * Feeds the download progress to the dialog and hides it when the download ends.
     */
    public static class ProgressListener {
        private final UpdateProgressDialog dialog;

        ProgressListener(UpdateProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onProgress(EventDownLoadProgress event) {
            // Progress of 100 or -1 ends the display; any other value is drawn against the total.
            if (event.getProgress() == 100 || event.getProgress() == -1) {
                dialog.dismiss();
                // Unregistering lets the listener and its dialog be released and keeps later
                // downloads' events away from this old dialog.
                EventBus.getDefault().unregister(this);
            } else {
                dialog.setProgress(event.getTotal(), event.getProgress());
            }
        }
    }
}
