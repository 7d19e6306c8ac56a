package com.garrotec.lyjy.ui.main.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.BuildConfig;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.databinding.ActivitySetUpBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.CommenWebActivity;
import com.garrotec.lyjy.ui.common.model.OrganizationBean;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.common.mvpview.AppVersionView;
import com.garrotec.lyjy.ui.common.prestener.AppVersionPresenter;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.mine.mvpview.SignOutView;
import com.garrotec.lyjy.ui.main.mine.prestener.SignOutPrestener;
import com.garrotec.lyjy.utils.DataCleanUtil;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UpdateUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.Utils;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.garrotec.lyjy.widget.dialog.WaiverPaymentDialong;

import java.util.List;

public class SetUpActivity extends BaseActivity<ActivitySetUpBinding> implements SignOutView, AppVersionView {

    WaiverPaymentDialong dialog;

    @InjectPresenter
    SignOutPrestener prestener;

    @InjectPresenter
    AppVersionPresenter mVersionPresenter;

    @Override
    public void initView() {
        // Logout and account closing are offered only to a signed-in user.
        vb.btnLoginOut.setVisibility(UserUtil.isLogin()?View.VISIBLE:View.GONE);
        vb.llCloseAccount.setVisibility(UserUtil.isLogin()?View.VISIBLE:View.GONE);
        // One dialog is built here and reused by every cache-clearing prompt.
        dialog = new WaiverPaymentDialong(mContext);
        vb.tvVersionSize.setText("v"+ Utils.getAppVersionName(this));
        // The flag defaults to true when it was never stored, so recommendations start switched
        // on.
        vb.swRecommend.setChecked(SharedPreferenceUtils.getBooleanDefaultTure("RECOMMEND"));
        getTotalCacheSizes();

    }

    @Override
    public void initData() {
       AccountSubscribe.newInstance().getOrganization()
               .subscribe(new BaseObserver<HttpResult<OrganizationBean>>(disposables){

                   @Override
                   protected void onSuccess(HttpResult<OrganizationBean> result) {
                       if(null != result.result && !TextUtils.isEmpty(result.result.getCopyright())){
                           vb.tvEdition.setText(result.result.getCopyright());
                       }
                       else {
                           vb.tvEdition.setText(SysUtils.getAppName(mContext)+"版权所有");
                       }
                   }

                   @Override
                   protected void onFailure(int code, String msg) {
                       vb.tvEdition.setText(SysUtils.getAppName(mContext)+"版权所有");
                   }
               });

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.llCache, o ->{
            showCache();
        });
        RxView.clicks(vb.tvFeedback, o ->{
            startActivity(new Intent(this,FeedbackActivity.class));
        });
        RxView.clicks(vb.tvAbout, o ->{
            startActivity(new Intent(this,AboutGarroTecActivity.class));
        });
        RxView.clicks(vb.tvUserAgreement, o ->{
            Intent intent = new Intent(this,CommenWebActivity.class);
            // The agreement text resource depends on isWangKeDao, and the privacy policy row below
            // makes the same choice.
            if(UserUtil.isWangKeDao()){
                intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_agreement_wkd));
            }else {
                intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_agreement));
            }
            startActivity(intent);
        });
        RxView.clicks(vb.tvPrivacyPolicy, o ->{
            Intent intent = new Intent(this,CommenWebActivity.class);
            if(UserUtil.isWangKeDao()){
                intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_privacy_policy_wkd));
            }else {
                intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_privacy_policy));
            }
            startActivity(intent);
        });
        RxView.clicks(vb.llCloseAccount, o ->{
            // Closing the account starts only after the user confirms the warning, and the result
            // arrives in closeAccount.
            AlertDialogUtil.show(mContext,"注销账号","注销后无法恢复，请谨慎操作", view ->{
                prestener.closeAccount();
            });

        });

        RxView.clicks(vb.btnLoginOut, o ->{
            prestener.SignOut();
        });
        RxView.clicks(vb.tvSetPlayer, o ->{
            startActivity(new Intent(this,SettingPlayerActivity.class));
        });
        RxView.clicks(vb.llVersion, o ->{
            // The installed build's version is sent, as in onActivityResult for request 10086.
            mVersionPresenter.AppVersion(true,"1",BuildConfig.VERSION_NAME,BuildConfig.VERSION_CODE);
        });
        RxView.clicks(vb.llRecommend, o ->{
            // Turning recommendations off needs confirmation, and the switch stays on if the user
            // declines. Turning them on applies at once. In both cases the switch and the stored
            // RECOMMEND flag change together.
            if(vb.swRecommend.isChecked()){
                AlertDialogUtil.show(mContext,"关闭后，将无法为您推荐感兴趣的内容，确定关闭吗？", view ->{
                    vb.swRecommend.setChecked(false);
                    SharedPreferenceUtils.putBoolean("RECOMMEND",false);
                });

            }else{
                vb.swRecommend.setChecked(true);
                SharedPreferenceUtils.putBoolean("RECOMMEND",true);
            }

        });

    }

    private void showCache() {
        dialog.setTitleText("要清除缓存吗？");
        dialog.setLeftText("取消");
        dialog.setRightText("清除");
        dialog.show();
        // The listener is set after show and replaced on each call, so it always belongs to the
        // current prompt.
        dialog.setOnClickBottomListener(new WaiverPaymentDialong.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                // Compares against the size text shown on screen, so nothing is cleared when it
                // reads "0K".
                if ("0K".equals(vb.tvCacheSize.getText().toString())) {
                    ToastUtil.showToast(SetUpActivity.this, "没有缓存可以清除");

                } else {
                    // Clearing runs off the main thread. The toast and the size refresh touch
                    // views, so they go back through runOnUiThread.
                    new Thread(()->{
                        DataCleanUtil.clearAllCache(SetUpActivity.this);
                        runOnUiThread(()->{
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

    private void getTotalCacheSizes() {
        try {
            // Any exception while measuring is only printed, which leaves the previous size text
            // in place.
            vb.tvCacheSize.setText(DataCleanUtil.getTotalCacheSize(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the request coded 10086 repeats the same version check as the version
        // row.
        if(requestCode == 10086){
            mVersionPresenter.AppVersion(true,"1",BuildConfig.VERSION_NAME,BuildConfig.VERSION_CODE);
        }
    }

    @Override
    public void signOutSuccess() {
        dismissLoading();
        // Posts LOGIN_OUT for listeners elsewhere, then closes this screen.
        App.post(MsgCode.LOGIN_OUT);
        finish();
    }

    @Override
    public void closeAccount() {
        // Logout is posted only once the user dismisses the notice, so the screen stays open until
        // then.
        AlertDialogUtil.showTips(mContext,"注销账号","账户已注销。",view ->{
            dismissLoading();
            App.post(MsgCode.LOGIN_OUT);
            finish();
        });
    }

    @Override
    public void AppVersionSuccess(VersionInfoBean bean) {
        // Passes the returned version info straight to the update dialog helper.
        UpdateUtil.showUpdateDialog(this,bean);
    }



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
