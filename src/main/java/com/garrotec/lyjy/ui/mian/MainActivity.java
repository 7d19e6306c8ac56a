/*
 * Hosts the app's four main pages in a ViewPager kept in step with a bottom navigation bar, so a
 * tab index always equals a page index. On setup it restores the cached subject into preferences,
 * checks for an app update, fetches an IM token when a token exists, and after two seconds looks
 * in LitePal for unfinished downloads. Each resume asks the presenter for organization and subject
 * data, and the presenter's success callbacks write it to SharedPreferences. Event-bus messages
 * switch tabs, record study time or clear the session on logout. The back key needs two presses
 * within two seconds to exit, and the update dialog may ask for install permission before starting
 * UpdateService.
 */
package com.garrotec.lyjy.ui.mian;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.BuildConfig;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityMainBinding;
import com.garrotec.lyjy.im.IMChatUtils;
import com.garrotec.lyjy.service.UpdateService;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadCourse;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.common.adapter.MainViewPagerAdapter;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.mvpview.AppVersionView;
import com.garrotec.lyjy.ui.common.mvpview.GetCouponView;
import com.garrotec.lyjy.ui.common.prestener.AppVersionPresenter;
import com.garrotec.lyjy.ui.common.prestener.GetCouponPrestener;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.answering.AnswerQuestionFragment;
import com.garrotec.lyjy.ui.main.home.HomeFragment;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.ui.main.mine.MineFragment;
import com.garrotec.lyjy.ui.main.qb.QBFragment;
import com.garrotec.lyjy.utils.SPSubjectUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.utils.SubscribeUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.subscribe.CommonSubscribeUtil;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.garrotec.lyjy.widget.dialog.UpdataDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity<ActivityMainBinding>
        implements BottomNavigationBar.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, AppVersionView, GetCouponView {
    /**
     * The same list is handed to the pager adapter, so index 0..3 here matches the tab order set
     * in initBottomBar.
     */
    private ArrayList<Fragment> fragments;
    @InjectPresenter
    AppVersionPresenter prestener;
    public static GetCouponPrestener Cprestener;

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void initView() {
        // Gson returns null for a null or empty string, so with no cached subject the block below
        // is skipped.
        UserSubject userSubject = new Gson().fromJson(SharedPreferenceUtils.getString("sp_user_last_buyed_subject"), UserSubject.class);
        if (UserUtil.isLogin() && userSubject != null) {
            SharedPreferenceUtils.putString("SP_SUBJECT_ID", userSubject.getSubCategory());
            // The subject name is looked up by sub-category; if that lookup is empty, only the ID
            // is updated and any earlier SP_SUBJECT_NAME stays in place.
            String subjectJson = SPSubjectUtils.getString(userSubject.getSubCategory());
            if (!TextUtils.isEmpty(subjectJson)) {
                SharedPreferenceUtils.putString("SP_SUBJECT_NAME", new Gson().fromJson(subjectJson, Subject.class).getName());
            }
        }
        // The single update dialog is created here and reused by showDialog; showDialog
        // dereferences this field, so it needs initView to have run first.
        dialog = new UpdataDialog(mContext);
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this, true);
        initBottomBar();
        vb.bottomNavigationBar.setTabSelectedListener(this);
        initViewPager();
    }
    /**
     * Back-press flag: true for 2000 ms after the first press, and a second press in that window
     * exits.
     */
    private Boolean isExit = false;
    private void initViewPager() {
        // Clearing on re-entry keeps repeated calls from stacking duplicate pages in the shared
        // list.
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>();
        }
        fragments.add(new HomeFragment());
        fragments.add(new QBFragment());
        fragments.add(new AnswerQuestionFragment());
        fragments.add(new MineFragment());

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        vb.viewPager.setAdapter(adapter);
        vb.viewPager.addOnPageChangeListener(this);
        vb.viewPager.setCurrentItem(0);
        // With four pages, a limit of 4 keeps every other page alive whichever one is shown, so
        // pages are not rebuilt when switching tabs.
        vb.viewPager.setOffscreenPageLimit(4);
    }
    private void initBottomBar() {
        // The items are added in the same order as the fragments (home, question bank, Q&A, mine),
        // and tab 0 starts selected to match setCurrentItem(0).
        vb.bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor("#FFFFFF").setInActiveColor("#999999").setActiveColor("#0384FC")
                .addItem(new BottomNavigationItem(R.mipmap.icon_index_s, "首页").setInactiveIconResource(R.mipmap.icon_index_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_tk_s, "题库").setInactiveIconResource(R.mipmap.icon_tk_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_dayi_s, "答疑").setInactiveIconResource(R.mipmap.icon_dayi_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_wode_s, "我的").setInactiveIconResource(R.mipmap.icon_wode_n)).setFirstSelectedPosition(0).initialise();
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // This is the first version check. A forced update whose install permission is denied
        // re-runs it with true as the first argument.
        prestener.AppVersion(false, "1", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);

        if (!TextUtils.isEmpty(UserUtil.getToken())) {
            CommonSubscribeUtil.getImToken(mContext);
        }

        //检测下载任务
        Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).map(tick -> {
            boolean hasDowning = false;
            if (UserUtil.isLogin()) {
                ContentValues ownerValues = new ContentValues();
                ownerValues.put("owner", UserUtil.getUserId());
                //将owner为"userId&..."的数据统一更新为userId
                LitePal.updateAll(DownLoadCourse.class, ownerValues, String.format("owner like '%s&%%'", UserUtil.getUserId()));
                LitePal.updateAll(DownLoadVideo.class, ownerValues, String.format("owner like '%s&%%'", UserUtil.getUserId()));

                // Only unfinished videos are counted; course rows are re-owned but do not trigger
                // the prompt.
                int count = LitePal.where("owner=? and isFinish=0", UserUtil.getUserId()).count(DownLoadVideo.class);
                if (count > 0) {
                    hasDowning = true;
                }
            }
            return hasDowning;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(hasUnfinished -> {
            if (hasUnfinished) {
                AlertDialogUtil.show(mContext, "有未完成的下载任务,是否前去查看?", "查看", "取消", v -> {
                    startActivity(new Intent(mContext, DownloadCourseListActivity.class));
                });
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // After the base class has handled it, a login-success message needs nothing more here.
        if (msg.code == MsgCode.LOGIN_SUCCESS) {
            return;
        }
        if (msg.code == MsgCode.ADD_COURSE_STUDY_RECORD) {//添加课程学习记录
            VideoBean videoBean = (VideoBean) msg.obj;
            // A video with a total time of 0 is not recorded, so no success event is posted for
            // it.
            if(videoBean.getTotalTime() == 0){
                return;
            }
            // On success, ADD_COURSE_STUDY_RECORD_SUCCESS is broadcast with the result as text for
            // other screens.
            SubscribeUtils.updateStudyTime(mContext, videoBean, result -> App.post(new EventMsg(MsgCode.ADD_COURSE_STUDY_RECORD_SUCCESS, result.toString())));
        } else if (msg.code == MsgCode.CHANGE_MAIN_ITEM) {//变更底部栏item
            int position = (int) msg.obj;
            // Positions outside 0..fragments.size()-1 are ignored; a valid one selects the tab,
            // and the tab listener moves the pager.
            if(position >= 0 && position < fragments.size()){
                vb.bottomNavigationBar.selectTab(position);
            }
        } else if (msg.code == MsgCode.LOGIN_OUT) {
            // The IM connection is closed before the user data is cleared.
            IMChatUtils.getInstance().disconnect();
            UserUtil.clear();
        }
    }


    public ViewPager getViewPager() {
        return vb.viewPager;
    }

    @Override
    public void onTabSelected(int position) {
        //当切换到第二个Tab的时候 状态栏文字设置为亮色
        if (position == 1) {
            StatusBarUtil.darkMode(this, false);
        } else {
            StatusBarUtil.darkMode(this, true);
        }
        vb.viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe selects the matching tab, whose listener calls setCurrentItem on the page
        // already shown. ViewPager fires onPageSelected only when the item changes, so this does
        // not loop.
        vb.bottomNavigationBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取企业信息
        prestener.getThirdOrganizationInfo(UserUtil.getTenantId());
        if (UserUtil.isLogin()) {
            //获取用户最近购买学科
            if (TextUtils.isEmpty(SharedPreferenceUtils.getString("sp_user_last_buyed_subject"))) {
                prestener.getUserLastBuySubject();
            }
            //获取用户购买科目
            prestener.getUserBuySubjects();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Handler handler = new Handler();
            if (!isExit) {
                isExit = true;
                ToastUtil.showToast(this, "再按一次退出");
                // A fresh Handler resets the flag after 2000 ms, so only two presses within that
                // window reach removeALLActivity.
                handler.postDelayed(() -> isExit = false, 2000);
            } else {
                removeALLActivity();
            }
        }
        return false;
    }


    /**
     * 保存状态前移除所有fragment
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // This local list comes from the fragment manager and hides the fragments field of the
        // same name.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        // Every attached fragment is removed before the state is saved, and the commit allows
        // state loss so it does not throw at this point in the lifecycle.
        ft.commitAllowingStateLoss();
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    public void AppVersionSuccess(VersionInfoBean model) {
        String version = model.getVersion();
        String info = model.getNotes();
        String url = model.getDownloadUrl();
        boolean isForced = model.isForce();
        // The dialog is shown only when the server reports a new version; isForced just changes
        // how the dialog behaves.
        if (model.isHasNewVersion()) {
            showDialog(isForced, info, url, version);
        }
    }

    @Override
    public void getUserLastBuySubjectSuccess(UserSubject subject) {
        if (subject != null) {
            // Caching the subject means later resumes skip the fetch, and initView can restore it
            // on the next launch.
            SharedPreferenceUtils.putString("sp_user_last_buyed_subject", new Gson().toJson(subject));
            SharedPreferenceUtils.putString("SP_SUBJECT_ID", subject.getSubCategory());
            String subjectJson = SPSubjectUtils.getString(subject.getSubCategory());
            if (!TextUtils.isEmpty(subjectJson)) {
                SharedPreferenceUtils.putString("SP_SUBJECT_NAME", new Gson().fromJson(subjectJson, Subject.class).getName());
            }
            // Screens that depend on the selected subject are told to reload.
            App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
        }
    }

    @Override
    public void getUserBuySubjects(List<String> subjects) {
        // Stored comma-joined, e.g. ["a","b"] becomes "a,b", and an empty list stores "".
        SharedPreferenceUtils.putString("sp_user_buyed_subject", String.join(",", subjects));
    }

    @Override
    public void getThirdOrganizationSuccess(ThirdOrganization model) {
        // The watermark and the full organization JSON are kept for other screens to read.
        SharedPreferenceUtils.putString("AppLogo", model.getWaterMark());
        SharedPreferenceUtils.putString("SP_ORGANIZATION_INFO", new Gson().toJson(model));
    }

    public UpdataDialog dialog;

    private void showDialog(boolean isForced, String info, final String url, String version) {
        if (isForced) {
            // Visibility is only ever set to GONE here, so a forced update hides the close control
            // for this dialog instance.
            dialog.setCloseVisibility(View.GONE);
        }
        dialog.setEditionText("最新版本：" + version);
        dialog.setContentText(info);
        dialog.setOnClickActionListener(() -> {
            // From Android O onward, installing the downloaded package needs the
            // install-unknown-apps permission, so the download starts only once it is held or
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    // An empty URL starts nothing in every branch, and the dialog click then has
                    // no effect.
                    if (!TextUtils.isEmpty(url)) {
                        Intent updateService = new Intent(mContext, UpdateService.class);
                        updateService.putExtra("url", url);
                        startService(updateService);
                    }
                } else {
                    XXPermissions.with(mContext).permission("android.permission.REQUEST_INSTALL_PACKAGES")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        if (!TextUtils.isEmpty(url)) {
                                            Intent updateService = new Intent(mContext, UpdateService.class);
                                            updateService.putExtra("url", url);
                                            startService(updateService);
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                                    // When a forced update is denied, the version check runs again
                                    // with true so the forced dialog comes back.
                                    ToastUtil.showToast(mContext, "未授权.");
                                    if (isForced) {
                                        prestener.AppVersion(true, "1", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
                                    }
                                }
                            });
                }
            } else {
                // Below Android O no permission step is needed, and the download service starts at
                // once.
                if (!TextUtils.isEmpty(url)) {
                    Intent updateService = new Intent(this, UpdateService.class);
                    updateService.putExtra("url", url);
                    startService(updateService);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void GetCouponSuccess(String msg) {
        // The coupon callback only confirms success with a toast; msg is not used.
        ToastUtil.showToast(this, "领取成功");
    }

}
