/*
 * Hosts four tab fragments in a ViewPager that is kept in step with a bottom navigation bar. On
 * start it sets up the video players, the X5 web core and a DRM server, then requests an app
 * version check. It restores the chosen subject's id and name from preferences and refreshes
 * organization and purchased-subject data on every resume while logged in. The callback given to
 * the update dialog runs a delayed scan of the local download tables. Event-bus messages drive
 * study-time reporting, tab switching and logout, and a second back press within two seconds
 * exits.
 */
package com.garrotec.lyjy.ui.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.bokecc.sdk.mobile.play.InitializeManager;
import com.bokecc.vod.utils.DRMServerUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.cast.PolyvScreencastManager;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.BuildConfig;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.retrofit.JsonUtils;
import com.garrotec.lyjy.databinding.ActivityMainBinding;
import com.garrotec.lyjy.im.IMChatUtils;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadCourse;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.common.adapter.MainViewPagerAdapter;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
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
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.SPSubjectUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.utils.SubscribeUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UpdateUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.subscribe.CommonSubscribeUtil;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.videoplayer.player.VideoViewManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener, AppVersionView, GetCouponView {
    /**
     * The list index equals the bottom bar position, so items 0 to 3 here must stay in the same
     * order as the bar items.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Set true by the first back press and reset to false by a delayed task 2000 ms later. Its
     * value decides whether the next press exits.
     */
    private Boolean isExit = false;
    @InjectPresenter
     public GetCouponPrestener getCouponPrestener;
    @InjectPresenter
    AppVersionPresenter prestener;

    @Override
    public void initView() {
        // Keeps SP_SUBJECT_ID in line with the last bought subject on launch. SP_SUBJECT_NAME is
        // written only when SPSubjectUtils holds a cached subject for that sub-category, so
        // otherwise the earlier name stays.
        String lastSubjectJson = SharedPreferenceUtils.getString("sp_user_last_buyed_subject");

        UserSubject subject = JsonUtils.toObject(lastSubjectJson, UserSubject.class);
        if (UserUtil.isLogin() && subject != null) {
            SharedPreferenceUtils.putString("SP_SUBJECT_ID", subject.getSubCategory());
            String subjectJson = SPSubjectUtils.getString(subject.getSubCategory());
            if (!TextUtils.isEmpty(subjectJson)) {
                Subject cachedSubject = JsonUtils.toObject(subjectJson, Subject.class);
                SharedPreferenceUtils.putString("SP_SUBJECT_NAME", cachedSubject.getName());
            }
        }
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this, true);
        // The bar is fully initialised and its listener set before the pager is built, so page
        // changes fired during pager setup can select an existing tab.
        initBottomBar();
        vb.bottomNavigationBar.setTabSelectedListener(this);
        initViewPager();

    }

    @Override
    public void initClick() {

    }

    private void initViewPager() {
        // onTabSelected and onPageSelected map positions one to one, so this order must match the
        // bar items added in initBottomBar.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new QBFragment());
        fragments.add(new AnswerQuestionFragment());
        fragments.add(new MineFragment());
        vb.viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragments));
        vb.viewPager.addOnPageChangeListener(this);
        vb.viewPager.setCurrentItem(0);
        // A limit of 4 covers the three other pages, so every tab fragment stays alive once
        // created instead of being rebuilt when the user swipes back.
        vb.viewPager.setOffscreenPageLimit(4);
    }

    private void initBottomBar() {
        // The bar uses fixed mode with a static white background. Selected items use the blue
        // colour and the _s icons, and unselected items use grey and the _n icons.
        vb.bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)//设置显示模式
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)//设置背景样式
                .setBarBackgroundColor("#FFFFFF")
                .setInActiveColor("#999999")
                .setActiveColor("#0384FC")
                .addItem(new BottomNavigationItem(R.mipmap.icon_index_s, "首页").setInactiveIconResource(R.mipmap.icon_index_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_tk_s, "题库").setInactiveIconResource(R.mipmap.icon_tk_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_dayi_s, "答疑").setInactiveIconResource(R.mipmap.icon_dayi_n))
                .addItem(new BottomNavigationItem(R.mipmap.icon_wode_s, "我的").setInactiveIconResource(R.mipmap.icon_wode_n))//配置按钮，图标，文字，选中状态图标
                .setFirstSelectedPosition(0)
                .initialise();

    }

    @Override
    public void initData() {
        // Player and web-core setup run before the version request. The IM token is requested only
        // when a login token is stored.
        initVideoPlayer();
        initTBS();
        DRMServerUtils.start();
       // The result arrives in AppVersionSuccess, which opens the update dialog. That dialog's
       // callback is the only place the download check starts.
       prestener.AppVersion(false,"1",BuildConfig.VERSION_NAME,BuildConfig.VERSION_CODE);
        if (!TextUtils.isEmpty(UserUtil.getToken())) {
            CommonSubscribeUtil.getImToken(mContext);
        }
    }

    void initVideoPlayer() {
        // When INIT_VIDEO_PLAYER is true, all player, Polyv and CC setup is skipped. Nothing in
        // this class sets that flag.
        if(SharedPreferenceUtils.getBooleanDefaultFalse("INIT_VIDEO_PLAYER")){
            return;
        }
        // An empty PLAYER_CORE falls back to "EXO". Any other stored string is passed to
        // VideoViewManager as is.
        String core = SharedPreferenceUtils.getString("PLAYER_CORE");
        if(TextUtils.isEmpty(core)){
            VideoViewManager.setPlayerCore("EXO");
        }else
        {
            VideoViewManager.setPlayerCore(core);
        }

        VideoViewManager.setEnableLog(false);//是否打印播放器log

        PolyvSDKClient.getInstance().initSetting(getApplicationContext());
        PolyvScreencastManager.init("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");//保利威投屏异步初始化
        PolyvScreencastManager.getInstance(this);//设置监听
        InitializeManager manager= InitializeManager.getInstance(MainActivity.this);
        manager.initialize();
    }


    /**
     * 初始化腾讯X5内核
     */
    private void initTBS() {
        // The speedy classloader and dexloader service settings are applied before
        // initX5Environment runs, so the core is initialised with them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //X5内核常用设置
        QbSdk.setDownloadWithoutWifi(true);//非wifi条件下允许下载X5内核
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int code) {
                LogUtil.e("Main-onDownloadFinish -->下载X5内核完成：" + code);
            }

            @Override
            public void onInstallFinish(int code) {
                LogUtil.e("Main-onInstallFinish -->安装X5内核进度：" + code);
            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.e("Main-onDownloadProgress -->下载X5内核进度：" + progress);
            }
        });
        //x5内核初始化接口
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtil.e("Main-onViewInitFinished is " + isX5Core);
                // When initialisation reports that the X5 core is not in use, the core download
                // starts. Progress and install results then reach only the log listener above.
                if (!isX5Core) {
                    TbsDownloader.startDownload(mContext);
                }
            }

            @Override
            public void onCoreInitFinished() {
            }
        });

    }

    private void checkDownloadTask() {
        // Waits 2 seconds and runs on the io scheduler. The database updates and the count never
        // touch the main thread, and only the dialog goes back to it.
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map((tick) -> {
                    if (UserUtil.isLogin()) {
                        //将原来owner=a为owner=a&b且owner=b的对应字段进行合并,
                        ContentValues values = new ContentValues();
                        // Folds compound owners back to the plain user id. For user id 42 the
                        // filter is "owner like '42&%'", so a row with owner "42&7" becomes "42"
                        // in both tables before counting.
                        values.put("owner", UserUtil.getUserId());
                        LitePal.updateAll(DownLoadCourse.class, values, String.format("owner like '%s&%%'", UserUtil.getUserId()));
                        LitePal.updateAll(DownLoadVideo.class, values, String.format("owner like '%s&%%'", UserUtil.getUserId()));

                        // Only DownLoadVideo rows are counted, so a course with no unfinished
                        // video raises no prompt. When logged out the map returns false without
                        // touching the database.
                        int count = LitePal.where("owner=? and isFinish=0", UserUtil.getUserId()).count(DownLoadVideo.class);
                        return count > 0;
                    }
                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hasUnfinished) -> {
                    // The prompt appears only when at least one unfinished video exists. "查看"
                    // opens DownloadCourseListActivity, while cancelling does nothing here.
                    if (hasUnfinished) {
                        AlertDialogUtil.show(mContext, "有未完成的下载任务,是否前去查看?",
                                "查看", "取消",
                                (View view) -> {
                                    Intent intent = new Intent(mContext, DownloadCourseListActivity.class);
                                    startActivity(intent);
                                });
                    }
                });
    }

    @Override
    public void AppVersionSuccess(VersionInfoBean bean) {
        //需要更新版本后，再提示有未下载完成的任务
        UpdateUtil.showUpdateDialog(mContext, bean,(dialog)-> {
                    checkDownloadTask();
                });
    }

    public ViewPager getViewPager() {
        return vb.viewPager;
    }

    @Override
    public void onTabSelected(int position) {
        // Tab selection moves the pager, and onPageSelected moves the bar, so either control keeps
        // the other in step.
        vb.viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        vb.bottomNavigationBar.selectTab(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Organization info is requested on every resume by tenant id, whether or not a user is
        // logged in. Its result lands in getThirdOrganizationSuccess.
        prestener.getThirdOrganizationInfo(UserUtil.getTenantId());
        if (UserUtil.isLogin()) {
            String lastSubjectJson = SharedPreferenceUtils.getString("sp_user_last_buyed_subject");
            // The last bought subject is fetched only while no cached JSON exists. The
            // purchased-subject list is refetched on every resume.
            if (TextUtils.isEmpty(lastSubjectJson)) {
                prestener.getUserLastBuySubject();
            }
            prestener.getUserBuySubjects();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //防止保存fragment状态
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void getUserLastBuySubjectSuccess(UserSubject subject) {
        // Caches the subject JSON that initView and onResume read, repeats initView's id and name
        // update, and broadcasts REFRESH_ALL_DATA_BY_SELECTC_SUBJECT so other screens reload. A
        // null subject changes nothing.
        if (subject != null) {
            SharedPreferenceUtils.putString("sp_user_last_buyed_subject", JsonUtils.toJsonFromObject(subject));
            SharedPreferenceUtils.putString("SP_SUBJECT_ID", subject.getSubCategory());
            String subjectJson = SPSubjectUtils.getString(subject.getSubCategory());
            if (!TextUtils.isEmpty(subjectJson)) {
                Subject cachedSubject = JsonUtils.toObject(subjectJson, Subject.class);
                SharedPreferenceUtils.putString("SP_SUBJECT_NAME", cachedSubject.getName());
            }
            App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
        }
    }

    @Override
    public void getUserBuySubjects(List<String> subjects) {
        // Stored as one comma-joined string, for example ["a","b"] becomes "a,b", and an empty
        // list stores "".
        SharedPreferenceUtils.putString("sp_user_buyed_subject", String.join(",", subjects));
    }

    @Override
    public void getThirdOrganizationSuccess(ThirdOrganization bean) {
        // The watermark is saved under AppLogo, and the whole bean is saved as JSON for later
        // reads of organization info.
        SharedPreferenceUtils.putString("AppLogo", bean.getWaterMark());
        SharedPreferenceUtils.putString("SP_ORGANIZATION_INFO", JsonUtils.toJsonFromObject(bean));
    }

    @Override
    public void GetCouponSuccess(String res) {
        ToastUtil.showToast(this, "领取成功");
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.LOGIN_SUCCESS) {
        } else if (msg.code == MsgCode.ADD_COURSE_STUDY_RECORD) {
            VideoBean video = (VideoBean) msg.obj;
            // A video with a total time of 0 is not reported, and no success event is posted for
            // it.
            if (video.getTotalTime() == 0) {
                return;
            }
            SubscribeUtils.updateStudyTime(mContext, video, (result) -> {
                // The success event carries the response's string form, so listeners receive text
                // rather than the result object.
                App.post(new EventMsg(MsgCode.ADD_COURSE_STUDY_RECORD_SUCCESS, result.toString()));
            });
        } else if (msg.code == MsgCode.CHANGE_MAIN_ITEM) {
            int index = (int) msg.obj;
            // Indexes outside 0 to fragments.size()-1, for example -1 or 4, are ignored rather
            // than passed to the bar.
            if (index >= 0 && index < fragments.size()) {
                vb.bottomNavigationBar.selectTab(index);
            }
        } else if (msg.code == MsgCode.LOGIN_OUT) {
            // Disconnects the IM session before UserUtil.clear() runs.
            IMChatUtils.getInstance().disconnect();
            UserUtil.clear();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: shows the toast and schedules the reset after 2000 ms. For example, a
            // second press at 1.5 s calls removeALLActivity, while a press at 2.5 s starts the
            // cycle again.
            final Handler handler = new Handler();
            if (!isExit) {
                isExit = true;
                ToastUtil.showToast(this, "再按一次退出");
                // 利用handler延迟发送更改状态信息
                handler.postDelayed(()->isExit = false, 2000);
            } else {
                removeALLActivity();
            }
        }
        // Returns false for every key code, including back after it has been handled above.
        return false;
    }
}
