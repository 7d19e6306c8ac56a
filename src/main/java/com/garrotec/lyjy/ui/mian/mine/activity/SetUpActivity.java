package com.garrotec.lyjy.ui.mian.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.BuildConfig;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.databinding.ActivitySetUpBinding;
import com.garrotec.lyjy.service.UpdateService;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.CommenWebActivity;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.common.model.OrganizationBean;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.mvpview.AppVersionView;
import com.garrotec.lyjy.ui.common.prestener.AppVersionPresenter;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.mine.mvpview.SignOutView;
import com.garrotec.lyjy.ui.main.mine.prestener.SignOutPrestener;
import com.garrotec.lyjy.utils.DataCleanUtil;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.Utils;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.UpdataDialog;
import com.garrotec.lyjy.widget.dialog.WaiverPaymentDialong;
import com.garrotec.lyjy.ui.main.mine.activity.AboutGarroTecActivity;
import com.garrotec.lyjy.ui.main.mine.activity.FeedbackActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SettingPlayerActivity;

import java.util.List;

/**
 * Function: 设置
 */
public class SetUpActivity extends BaseActivity<ActivitySetUpBinding> implements SignOutView, AppVersionView {

    @InjectPresenter
    AppVersionPresenter mVersionPresenter;
    public UpdataDialog mUpdataDialog;
    /**
     * Confirmation dialog for clearing the cache, built once in initView and reused by showCache.
     */
    WaiverPaymentDialong dialog;
    @InjectPresenter
    SignOutPrestener prestener;

    @Override
    public void initView() {
        // The logout button is shown only while UserUtil reports a login.
        vb.btnLoginOut.setVisibility(UserUtil.isLogin() ? View.VISIBLE : View.GONE);

        // Both dialogs are built here once; showCache and showDialog use them without a null
        // check.
        dialog = new WaiverPaymentDialong(mContext);
        vb.tvVersionSize.setText("v" + Utils.getAppVersionName(this));
        getTotalCacheSizes();
        mUpdataDialog = new UpdataDialog(mContext);
    }

    @Override
    public void initData() {
        //获取公司信息
        AccountSubscribe.newInstance().getOrganization()
                .subscribe(new BaseObserver<HttpResult<OrganizationBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<OrganizationBean> result) {
                        if (result.result != null && !TextUtils.isEmpty(result.result.getCopyright())) {
                            vb.tvEdition.setText(result.result.getCopyright());
                        } else {
                            vb.tvEdition.setText(SysUtils.getAppName(mContext) + "版权所有");
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Same fallback as an empty result, so the label always gets text whether
                        // or not the request works.
                        vb.tvEdition.setText(SysUtils.getAppName(mContext) + "版权所有");
                    }
                });
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.llCache, v -> {
            showCache();
        });
        RxView.clicks(vb.tvFeedback, view -> startActivity(new Intent(this, FeedbackActivity.class)));
        RxView.clicks(vb.tvAbout, view -> startActivity(new Intent(this, AboutGarroTecActivity.class)));
        // The agreement and privacy screens share CommenWebActivity and differ only in the string
        // resource passed as PARAM_CONTENT.
        RxView.clicks(vb.tvUserAgreement, view -> startActivity(new Intent(this, CommenWebActivity.class)
                .putExtra("PARAM_CONTENT", getString(R.string.user_agreement))));
        RxView.clicks(vb.tvPrivacyPolicy, view -> startActivity(new Intent(this, CommenWebActivity.class)
                .putExtra("PARAM_CONTENT", getString(R.string.user_privacy_policy))));
        RxView.clicks(vb.btnLoginOut, view -> {
            prestener.SignOut();
        });
        RxView.clicks(vb.tvSetPlayer, view -> {
            startActivity(new Intent(this,SettingPlayerActivity.class));
        });
        RxView.clicks(vb.llVersion, view -> {
            // The installed build's version is sent, the one tvVersionSize shows.
            mVersionPresenter.AppVersion(true,"1",BuildConfig.VERSION_NAME,BuildConfig.VERSION_CODE);
        });

    }

    private void showCache() {
        // The texts are set again on every call because the same dialog instance is shared.
        dialog.setTitleText("要清除缓存吗？");
        dialog.setLeftText("取消");
        dialog.setRightText("清除");
        dialog.show();
        // Each call replaces the earlier listener on the shared dialog.
        dialog.setOnClickBottomListener(new WaiverPaymentDialong.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Compares against the label text that getTotalCacheSizes last wrote; when it
                // reads 0K, nothing is cleared and only a toast is shown.
                if ("0K".equals(vb.tvCacheSize.getText().toString())) {
                    ToastUtil.showToast(SetUpActivity.this, "没有缓存可以清除");
                } else {
                    // The clearing runs on a new thread; the toast and the new size go back
                    // through runOnUiThread because views may only be touched on the UI thread.
                    new Thread(() -> {
                        DataCleanUtil.clearAllCache(SetUpActivity.this);
                        runOnUiThread(() -> {
                            ToastUtil.showToast(SetUpActivity.this, "清除缓存成功");
                            getTotalCacheSizes();
                        });
                    }).start();
                }
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Any exception is printed and swallowed, so the label keeps its previous text.
     */
    private void getTotalCacheSizes() {
        try {
            vb.tvCacheSize.setText(DataCleanUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(boolean isForce, String content, String downUrl, String versionName) {
        // A forced update hides the close button, leaving only the update action.
        if (isForce) mUpdataDialog.setCloseVisibility(View.GONE);
        String info = "最新版本：" + versionName;
        mUpdataDialog.setEditionText(info);
        mUpdataDialog.setContentText(content);
        mUpdataDialog.setOnClickActionListener(() -> {
            // canRequestPackageInstalls exists only from API 26 (Android 8.0); older versions
            // start the download straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0安装
                boolean hasInstallPermission = this.getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    // An empty download address starts nothing, and the dialog stays as it is.
                    if (!TextUtils.isEmpty(downUrl)) {
                        Intent intent = new Intent(mContext, UpdateService.class);
                        intent.putExtra("url", downUrl);
                        startService(intent);
                    }
                } else {
                    // Asks at run time for the install-packages permission; the download starts
                    // only when every requested permission is granted.
                    XXPermissions.with(mContext)
                            .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        if (!TextUtils.isEmpty(downUrl)) {
                                            Intent intent = new Intent(mContext, UpdateService.class);
                                            intent.putExtra("url", downUrl);
                                            startService(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtil.showToast(mContext,"未授权.");
                                    // For a forced update a denial runs the version check again,
                                    // which shows the dialog again instead of letting the user
                                    // continue.
                                    if (isForce) {
                                        mVersionPresenter.AppVersion(true, "1", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
                                    }
                                }
                            });
                }
            } else {
                if (!TextUtils.isEmpty(downUrl)) {
                    Intent intent = new Intent(mContext, UpdateService.class);
                    intent.putExtra("url", downUrl);
                    startService(intent);
                }
            }
        });
        mUpdataDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10086 runs the same version check as a tap on the version row.
        if (requestCode == 10086) {
            mVersionPresenter.AppVersion(true, "1", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
        }
    }

    @Override
    public void signOutSuccess() {
        dismissLoading();
        // LOGIN_OUT is posted through App before the screen closes.
        App.post(MsgCode.LOGIN_OUT);
        finish();
    }

    @Override
    public void closeAccount() {
    }

    @Override
    public void AppVersionSuccess(VersionInfoBean bean) {
        String versionName = bean.getVersion();
        String content = bean.getNotes();
        String downUrl = bean.getDownloadUrl();

        // For example, a bean with hasNewVersion true and force false shows the dialog with its
        // close button; hasNewVersion false gives only the up-to-date toast.
        if (bean.isHasNewVersion()) {
            showDialog(bean.isForce(), content, downUrl, versionName);
        } else {
            ToastUtil.showToast(mContext,"已是最新版本");
        }
    }

    /**
     * This and the next two AppVersionView callbacks are left empty, because this screen only uses
     * the version check.
     */
    @Override
    public void getThirdOrganizationSuccess(ThirdOrganization organization) {

    }

    @Override
    public void getUserBuySubjects(List<String> subjects) {

    }

    @Override
    public void getUserLastBuySubjectSuccess(UserSubject subject) {

    }
}
