/*
 * Sets up app-wide services when the process starts and keeps the single App instance reachable
 * through static helpers. A static initializer gives every SmartRefreshLayout its default
 * settings, header and footer. onCreate stores the instance and the debug flag. In the main
 * process it then starts the database, AOP, IM, video players, the download engine and the browser
 * kernel, and tracks the resumed activity. The player and browser setup run only when a stored
 * privacy flag is nonzero. The download monitor encrypts finished .mp4 files off the main thread,
 * marks their records finished, and reports failures to Bugly.
 */
package com.garrotec.lyjy;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bokecc.sdk.mobile.play.InitializeManager;
import com.bokecc.vod.utils.DRMServerUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.cast.PolyvScreencastManager;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.im.IMUtils;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.FileEncode;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.utils.TestActivityManager;
import com.liulishuo.okdownload.DownloadMonitor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.download.DownloadStrategy;
import com.liulishuo.okdownload.core.file.DownloadUriOutputStream;
import com.liulishuo.okdownload.core.file.ProcessFileStrategy;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.videoplayer.player.VideoViewManager;
import com.xuexiang.xaop.XAOP;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class App extends Application {

    /**
     * Copied from BuildConfig.DEBUG by setDebug in onCreate and false before then; initVideoPlayer
     * reads it to turn player logging on or off.
     */
    public static boolean DEBUG;
    /**
     * Null until onCreate runs, so getContext returns null if called earlier.
     */
    private static App INSTANCE;

    /**
     * Returns the Application itself, which works as a Context anywhere once onCreate has set
     * INSTANCE.
     */
    public static App getContext() {
        return INSTANCE;
    }

    /**
     * Wraps a bare code in a new EventMsg so callers need not build one before posting to the
     * default EventBus.
     */
    public static void post(MsgCode msgCode) {
        EventBus.getDefault().post(new EventMsg(msgCode));
    }

    public static void post(EventMsg eventMsg) {
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * EventBus keeps the last sticky event of this type, so subscribers that register after the
     * post still receive it.
     */
    public static void postSticky(EventMsg eventMsg) {
        EventBus.getDefault().postSticky(eventMsg);
    }

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            //底部高度
            layout.setFooterHeight(40);
            //禁止内容视图在刷新时滚动
            layout.setDisableContentWhenLoading(false);
            // Locks the content while a refresh runs so the list cannot be scrolled during reload.
            layout.setDisableContentWhenRefresh(true);
            layout.setDisableContentWhenLoading(true);
            //禁止列表过度滚动
            layout.setEnableOverScrollBounce(false);
            // Lets the header be dragged to twice its own height before the pull stops.
            layout.setHeaderMaxDragRate(2);
        });

        // Runs for each SmartRefreshLayout that does not set its own header; Translate style moves
        // the header along with the content.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            ClassicsHeader classicsHeader = new ClassicsHeader(context)
                    .setSpinnerStyle(SpinnerStyle.Translate)
                    //设置文字与 Drawable 图片大小
                    .setTextSizeTitle(13)
                    .setDrawableArrowSize(15)
                    .setDrawableProgressSize(15)
                    .setDrawableMarginRight(10);
            // 配置完成后，调用 setFinishDuration(0) 可以取消延时更新数据
            classicsHeader.setFinishDuration(0);
            return classicsHeader;
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            ClassicsFooter classicsFooter = new ClassicsFooter(context)
                    .setSpinnerStyle(SpinnerStyle.Translate)
                    .setTextSizeTitle(13)
                    .setDrawableArrowSize(15)
                    .setDrawableProgressSize(15)
                    .setDrawableMarginRight(10);
            classicsFooter.setFinishDuration(0);
            return classicsFooter;
        });

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set directly after super.onCreate so the init code below, such as initVideoPlayer
        // calling App.getContext(), gets a non-null instance.
        INSTANCE = this;
        setDebug(BuildConfig.DEBUG);
        // All the setup below runs only when SysUtils.isAppMainProcess() returns true; other
        // processes get only INSTANCE and DEBUG.
        if (SysUtils.isAppMainProcess()) {
            LitePal.initialize(this);
            XAOP.init(this);
            IMUtils.getInstance().init();
            // This and initTBS return early unless the privacy flag is stored as nonzero.
            initVideoPlayer();
            initOkDownload();
            initTBS();
            // Only the resume callback does anything, so TestActivityManager holds the most
            // recently resumed activity; nothing clears it on pause or destroy.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(
                        @NonNull Activity activity,
                        @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    TestActivityManager.getInstance().setCurrentActivity(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(
                        @NonNull Activity activity,
                        @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            });
        }
    }

    void initVideoPlayer() {
        // Defaults to 0 when unset; any nonzero value counts as granted, and 0 skips everything
        // below, including the INIT_VIDEO_PLAYER marker.
        int isPrivacyGranted = SharedPreferenceUtils.getIntDefault("SP_KEY_USE_GRANTED", 0);
        if (isPrivacyGranted == 0) {
            return;
        }
        String core = SharedPreferenceUtils.getString("PLAYER_CORE");
        // A missing or empty stored core falls back to "EXO".
        VideoViewManager.setPlayerCore(TextUtils.isEmpty(core) ? "EXO" : core);
        VideoViewManager.setEnableLog(DEBUG);
        PolyvSDKClient.getInstance().initSetting(getApplicationContext());
        // 使用默认配置初始化直播投屏(TV端的appid和secret)
        PolyvScreencastManager.init("YOUR_POLYV_SCREENCAST_APP_ID", "YOUR_POLYV_SCREENCAST_APP_SECRET");
        // init with the app id and secret comes before getInstance, so the manager is created with
        // those credentials.
        PolyvScreencastManager.getInstance(this);
        //dw初始化和配置
        InitializeManager initializeManager = InitializeManager.getInstance(App.getContext());
        initializeManager.initialize();
        // Written only after every player SDK above has been initialised, so it records that this
        // whole path finished.
        SharedPreferenceUtils.putBoolean("INIT_VIDEO_PLAYER", true);
    }

    public static void setDebug(boolean DEBUG) {
        App.DEBUG = DEBUG;
    }

    void initOkDownload() {
        // Installs this configured instance as the process-wide OkDownload, so later
        // OkDownload.with() calls use this database store and the monitor below; the empty
        // dispatcher subclasses keep default behaviour.
        OkDownload.setSingletonInstance(
                new OkDownload.Builder(this)
                        .downloadStore(Util.createDefaultDatabase(this))
                        .callbackDispatcher(new CallbackDispatcher() {
                        })
                        .downloadDispatcher(new DownloadDispatcher() {
                        })
                        .connectionFactory(Util.createDefaultConnectionFactory())
                        .outputStreamFactory(new DownloadUriOutputStream.Factory())
                        .downloadStrategy(new DownloadStrategy())
                        .processFileStrategy(new ProcessFileStrategy())
                        .monitor(new DownloadMonitor() {
                            @Override
                            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause) {
                                LogUtil.i("下载完成taskEnd");
                                // taskEnd fires for every end cause, but only COMPLETED tasks
                                // whose URL ends in .mp4, compared in lowercase, go on; "a.MP4"
                                // passes and "a.m3u8" returns here.
                                if (cause == EndCause.COMPLETED) {
                                    if (!task.getUrl().toLowerCase().endsWith(".mp4")) {
                                        return;
                                    }
                                    File file = task.getFile();
                                    // If the file is gone nothing happens and the record keeps
                                    // isFinish = 0.
                                    if (file.exists()) {
                                        // 下载完成后对未加密的视频文件加密并标记为已完成
                                        Observable.just(task.getFile().getPath())
                                                .subscribeOn(Schedulers.io())
                                                .map(path -> {
                                                    // Only unfinished rows for this URL are handled;
                                                    // since the update sets isFinish, a second taskEnd
                                                    // for the same URL finds no row and returns true
                                                    // without encrypting again.
                                                    if (LitePal.where("videoUrl=? and isFinish = 0", task.getUrl()).count(DownLoadVideo.class) > 0) {
                                                        FileEncode encode = new FileEncode();
                                                        boolean success = encode.encrypt(path);
                                                        ContentValues values = new ContentValues();
                                                        // encrypt stores 1 or 0 from the result, but
                                                        // isFinish is set true either way, using the same
                                                        // where clause as the count.
                                                        values.put("encrypt", success ? 1 : 0);
                                                        values.put("isFinish", true);
                                                        LitePal.updateAll(DownLoadVideo.class, values, "videoUrl=? and isFinish = 0", task.getUrl());
                                                        return success;
                                                    }
                                                    // No unfinished record means there is nothing to
                                                    // encrypt, so this counts as success and nothing is
                                                    // reported.
                                                    return true;
                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(aBoolean -> {
                                                    // A false result is sent to Bugly as an ApiException
                                                    // with code 99999 and the URL; exceptions thrown
                                                    // inside map go to the second consumer instead.
                                                    if (!aBoolean) {
                                                        CrashReport.postCatchedException(
                                                                new ApiException(99999, "encrypted error:" + task.getUrl()));
                                                    }
                                                }, CrashReport::postCatchedException);
                                    }
                                }
                            }

                            @Override
                            public void taskStart(DownloadTask task) {
                                LogUtil.i("taskStart");
                            }

                            @Override
                            public void taskDownloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
                                LogUtil.i("断点任务下载taskDownloadFromBreakpoint:" + task.getFilename());
                            }

                            @Override
                            public void taskDownloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                                                                  @NonNull ResumeFailedCause cause) {
                                LogUtil.i("新建任务下载taskDownloadFromBeginning:" + task.getFilename());
                            }
                        })
                        .build());
    }

    @Override
    public void onTerminate() {
        // Stops the DRM server before the framework's own termination.
        DRMServerUtils.stop();
        super.onTerminate();
    }

    private void initTBS() {
        // Same privacy gate as initVideoPlayer: with the default 0 no TBS settings are applied.
        int isPrivacyGranted = SharedPreferenceUtils.getIntDefault("SP_KEY_USE_GRANTED", 0);
        if (isPrivacyGranted == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Options passed to QbSdk.initTbsSettings that turn on the TBS speedy class loader and dex
        // loader service.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Lets the TBS kernel download over mobile data as well as WiFi.
        QbSdk.setDownloadWithoutWifi(true);
    }
}
