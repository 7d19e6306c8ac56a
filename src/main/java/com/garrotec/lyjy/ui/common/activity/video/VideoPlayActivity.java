/*
 * Plays one course video on a detail screen with catalog, details and handout tabs, and reports
 * study time. initView reads the intent ids and the saved play record, and wires two players:
 * mVideoView for plain URLs and ccVodView for the CC channel. initData loads the course, builds
 * videoBean for the video whose id equals V_ID, sets up the tabs and starts a one-minute timer. An
 * ENTER_VIDEO_RECORD event replaces videoBean and asks the presenter for a playable source, which
 * getThirdVideoIdSucess routes to whichever player the channel needs. Play callbacks and the timer
 * feed uploadStudyTime, and onDestroy saves progress to shared preferences and posts it.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.bokecc.vod.CcVodView;
import com.bumptech.glide.Glide;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.databinding.ActivityVideoPlayBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.fragment.CatalogFragment;
import com.garrotec.lyjy.ui.common.fragment.DetailsFragment;
import com.garrotec.lyjy.ui.common.fragment.HandoutWarpperFragment;
import com.garrotec.lyjy.ui.common.fragment.RecordCatalogFragment;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.common.mvpview.VideoPlayView;
import com.garrotec.lyjy.ui.common.prestener.VideoPlayPresenter;
import com.garrotec.lyjy.ui.main.curriculum.adapter.ViewPagerAdapter;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.NetUtil;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.lanretor.component.VodControlView;
import com.videoplayer.player.VideoView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放 详情内容
 */

public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding> implements VideoPlayView,
        VodControlView.CurrentDurationCallback, VideoView.SeekToCallback {
    /**
     * Injected presenter that receives the video path request and the study time uploads.
     */
    @InjectPresenter
    VideoPlayPresenter prestener;

    /**
     * Video id of the record that savePlayRecord last stored, or empty when no record was saved.
     */
    private String seva_videoId = "";
    /**
     * Course id taken from the AdminBaseResourceId extra; adminBaseResourceId below comes from the
     * server response instead.
     */
    private String courseId = "";

    private PagerAdapter adapter;
    private String adminBaseResourceId;

    /**
     * Null until the course request succeeds; the catalog event, startPlayVideo and overVideo all
     * read it.
     */
    public CourseDetailsBean bean;
    /**
     * Video now selected: built in initData from the V_ID match, then replaced by each
     * ENTER_VIDEO_RECORD event.
     */
    private VideoBean videoBean;
    private VideoBean seva_videoBean;
    private String mgId = "";
    private String gId = "";
    /**
     * Intent ids; gId is later overwritten with the video path in startPlayVideo.
     */
    private String vId = "";

    @Override
    public void initView() {
        //沉浸式状态 导航栏颜色改变
        StatusBarUtil.darkMode(this, true);
        StatusBarUtil.setColor(this, getColorRes(R.color.color_FFFFFF));
        // Reads the record stored by savePlayRecord under the same key.
        seva_videoBean = (VideoBean) SharedPreferenceUtils.getObject("savePlayRecord");
        if (seva_videoBean != null) {
            seva_videoId = seva_videoBean.getVideoId();
        }
        courseId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        gId = getIntent().getStringExtra("G_ID");
        vId = getIntent().getStringExtra("V_ID");
        LogUtil.e("mgId>>" + mgId);
        LogUtil.e("gId>>" + gId);
        vb.mVideoView.initVideoController(mContext);
        String imgUrl = SharedPreferenceUtils.getString("AppLogo");
        Glide.with(mContext)
                .load(imgUrl)
                .into(VodControlView.getIv_logo());
        // VodControlView is used through static members; position updates go to getCurrentDuration
        // and seeks to seekTo, and both run the trial check in overVideo.
        VodControlView.setCurrentDurationCallback(this);
        vb.mVideoView.setSeekToCallback(this);
        vb.mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Duration comes in milliseconds, so 125400 ms gives totalTime 125; startPlayTime
                // marks the start that uploadStudyTime measures from.
                if (playState == 3) { //开始播放
                    LogUtil.e("开始播放1");
                    totalTime = (int) (vb.mVideoView.getDuration() / 1000);
                    startPlayTime = Calendar.getInstance().getTimeInMillis();
                } else if (playState == 4) { //暂停 存储进度
                    LogUtil.e("暂停播放1");
                    // A pause upload passes false, so lastUploadTime is not stamped and a
                    // successful reply does not move startPlayTime.
                    uploadStudyTime(false);
                } else if (playState == 5) { //播放完成
                    LogUtil.e("完成播放1");
                    uploadStudyTime(false);
                    // The final upload runs before PLAY_NEXT is posted, so time for this video is
                    // sent before any switch.
                    App.post(new EventMsg(MsgCode.PLAY_NEXT));
                }
            }
        });
        vb.ccVodView.setOnPlayStateListener(new CcVodView.OnPlayStateListener() {
            @Override
            public void onPlaying() {
                LogUtil.e("开始播放2");
                // The CC player reports videoDuration in milliseconds, converted to seconds like
                // the other player.
                totalTime = (int) (vb.ccVodView.videoDuration / 1000);
                startPlayTime = Calendar.getInstance().getTimeInMillis();
            }

            @Override
            public void onPause() {
                LogUtil.e("暂停播放2");
                uploadStudyTime(false);
            }

            @Override
            public void onCompete() {
                LogUtil.e("完成播放2");
                uploadStudyTime(false);
                App.post(new EventMsg(MsgCode.PLAY_NEXT));
            }

            @Override
            public void onError() {

            }
        });
        vb.ccVodView.setOnPlayerStateListener(new CcVodView.OnPlayerStateListener() {
            @Override
            public void onScreenStateChange(boolean isFull) {
                // The title bar is hidden in full screen and restored when the CC player returns
                // to its normal size.
                if (isFull) {
                    vb.titleBarView.setVisibility(View.GONE);
                } else {
                    vb.titleBarView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private List<FragmentInfo> initFragments() {
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        // Tab order: catalog, details, handout.
        fragmentInfos.add(new FragmentInfo("目录", CatalogFragment.class));
        fragmentInfos.add(new FragmentInfo("详情", DetailsFragment.class));
        fragmentInfos.add(new FragmentInfo("讲义", HandoutWarpperFragment.class));
        return fragmentInfos;
    }

    private void initTablayout() {
        List<FragmentInfo> fragmentInfos = initFragments();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentInfos, null);
        // The page limit equals the page count, so all three fragments stay alive and are not
        // rebuilt when swiping.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        vb.tabRecordDetails.setupWithViewPager(vb.viewPager);
    }

    /**
     * 获取课程详情
     */
    @Override
    public void initData() {
        HomeSubscribe.newInstance().getCourse(this, courseId).subscribe(new BaseObserver<HttpResult<CourseDetailsBean>>(disposables) {
            @Override
            protected void onSuccess(HttpResult<CourseDetailsBean> res) {
                bean = res.result;
                // Reset because PAY_SUCCESS reruns initData; chapters with 3 and 2 videos give
                // vCount 5, which startPlayVideo sends.
                vCount = 0;
                for (int i = 0; i < bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
                    for (int j = 0; j < bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().size(); j++) {
                        vCount++;
                        CourseVideo details = bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().get(j);
                        // On a match the chapter index i and video index j go into
                        // RecordCatalogFragment's static positions; with no match videoBean is
                        // left as it was.
                        if (vId.equals(details.getId())) {
                            RecordCatalogFragment.gPosition = i;
                            RecordCatalogFragment.cPosition = j;  //位置
                            videoBean = new VideoBean();
                            videoBean.setChapterId(bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getId());
                            videoBean.setChapterName(bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getName());
                            videoBean.setVideoId(details.getId());
                            videoBean.setVideoTitle(details.getTitle());
                            videoBean.setFree(details.isFree());
                            videoBean.setFreeTime(details.getFreeTime());
                            videoBean.setVideoPath(details.getVideoPath());
                        }
                    }
                }
                // This id, not courseId, goes into the study time uploads and the saved record.
                adminBaseResourceId = bean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId();
                vb.titleBarView.setTitle(bean.getOrganizationBaseResourceOutPutDto().getName());
                // The tabs are built only after the course has loaded, and each rerun of initData
                // creates a fresh adapter.
                initTablayout();
            }


            @Override
            protected void onFailure(int code, String msg) {
                showNetError(msg);
            }
        });
        // Fires every minute, but only while mVideoView is playing; ccVodView playback never
        // passes this filter. A timer from an earlier run (PAY_SUCCESS) is disposed first; the
        // last one is disposed in onDestroy.
        if (mUploadRecordDisposable != null) {
            mUploadRecordDisposable.dispose();
        }
        // The first tick comes one minute after subscribing, then one per minute.
        mUploadRecordDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                .filter(aLong -> vb.mVideoView.isPlaying())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(aLong -> {
                    uploadStudyTime(true);
                });
    }


    @Override
    public void initClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible player is resumed; getVideoRealUrlSuccess keeps exactly one of the two
        // visible whenever it switches.
        if (vb.mVideoView.getVisibility() == View.VISIBLE) {
            vb.mVideoView.resume();
        } else if (vb.ccVodView.getVisibility() == View.VISIBLE) {
            vb.ccVodView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vb.mVideoView.getVisibility() == View.VISIBLE) {
            vb.mVideoView.pause();
        } else if (vb.ccVodView.getVisibility() == View.VISIBLE) {
            // The CC player is stopped rather than paused when the activity pauses.
            vb.ccVodView.onStop();
        }
    }


    /**
     * 获取第一个播放视频ID
     */
    public String getFirstPlayVideoId() {
        // Returns the V_ID extra, not the video currently playing.
        return vId;
    }

    /**
     * Needs videoBean and bean to be set; builds the request parameters for the presenter's video
     * path call.
     */
    private void startPlayVideo() {
        vb.mVideoView.setTitle(videoBean.getVideoTitle());
        HashMap<String, Object> hashMap = new HashMap();
        // An empty or null mgId is replaced by a fixed id, which also stays in mgId for later
        // calls.
        if (TextUtils.isEmpty(mgId)) {
            mgId = "00000000-0000-0000-0000-000000000000";
        }
        // The gid sent is the video path from videoBean, not the G_ID extra.
        gId = videoBean.getVideoPath();
        hashMap.put("rid", mgId);
        hashMap.put("gid", gId);
        hashMap.put("cid", courseId);
        hashMap.put("cName", bean.getOrganizationBaseResourceOutPutDto().getName());
        hashMap.put("chapterId", videoBean.getChapterId());
        hashMap.put("chapterName", videoBean.getChapterName());
        hashMap.put("vId", videoBean.getVideoId());
        hashMap.put("vName", videoBean.getVideoTitle());
        hashMap.put("vCount", vCount);
        prestener.getNewRealVideoPath(hashMap);
    }

    void getVideoRealUrlSuccess(ThirdVideo videoResult) {
        // Channel 1 plays in the CC player and any other value plays by URL; a player is reloaded
        // only when the returned identity differs from what it already holds.
        if (videoResult.getVideoChannel() == 1) {
            if (!videoResult.getCcVideo().getVid().equals(vb.ccVodView.videoId)
                    || !videoResult.getCcVideo().getUserId().equals(vb.ccVodView.userId)
                    || !videoResult.getCcVideo().getApI_Key().equals(vb.ccVodView.apiKey)) {
                vb.mVideoView.setVisibility(View.GONE);
                vb.ccVodView.setVisibility(View.VISIBLE);
                // Clearing the URL makes a later switch back to the same URL fail the equality
                // check below, so that video is loaded again.
                vb.mVideoView.setUrl("");
                vb.ccVodView.setVideoInfo(videoResult.getCcVideo().getVid(), videoResult.getCcVideo().getUserId(), videoResult.getCcVideo().getApI_Key());
                NetUtil.isWifiPlay(mContext, () -> {
                    // Progress is in seconds and resumes two seconds early: progress 90 gives
                    // 88000 ms.
                    vb.ccVodView.setLastPlayPosition((videoResult.getProgress() - 2) * 1000);
                    vb.ccVodView.play();
                });
            }
        } else {
            if (!videoResult.getUrl().equals(vb.mVideoView.getUrl())) {
                vb.mVideoView.setVisibility(View.VISIBLE);
                vb.ccVodView.setVisibility(View.GONE);
                // Clearing the CC identity makes a later CC result for the same video reload
                // instead of being skipped.
                vb.ccVodView.setVideoInfo("", "", "");
                vb.mVideoView.pause();
                // The old stream is released before the new URL is set on the same player.
                vb.mVideoView.release();
                vb.mVideoView.setUrl(videoResult.getUrl());
                NetUtil.isWifiPlay(mContext, () -> {
                    vb.mVideoView.skipPositionWhenPlay((videoResult.getProgress() - 2) * 1000);
                    vb.mVideoView.start();
                });
            }
        }
    }

    /**
     * startPlayTime and lastUploadTime are wall-clock milliseconds; totalTime is in seconds;
     * vCount is the course's video count.
     */
    long startPlayTime = 0, lastUploadTime = 0;
    int totalTime = 0, vCount = 0;

    /**
     * Sends wall-clock seconds since startPlayTime, not player position, as study time. Nothing is
     * sent until a play start has set startPlayTime above zero. Only periodic calls (isPeriodic
     * true) stamp lastUploadTime for the success callback.
     */
    void uploadStudyTime(boolean isPeriodic) {
        long useTime = 0, currentTime = 0;
        if (startPlayTime > 0) {
            // Measured from the last start or the last accepted periodic upload: a start at
            // 10:00:00 and a tick at 10:01:00 give useTime 60, and the success reply then moves
            // startPlayTime to 10:01:00 so the next tick does not count that minute again.
            useTime = (Calendar.getInstance().getTimeInMillis() - startPlayTime) / 1000;
            // Position is read from the visible player, in milliseconds, and sent in seconds.
            if (vb.mVideoView.getVisibility() == View.VISIBLE) {
                currentTime = vb.mVideoView.getCurrentPosition() / 1000;
            } else {
                currentTime = vb.ccVodView.currentPosition / 1000;
            }
            if (isPeriodic) {
                lastUploadTime = Calendar.getInstance().getTimeInMillis();
            }
            // When the position reads zero or less, totalTime is sent as the position.
            prestener.UpdateStudyTime(isPeriodic, adminBaseResourceId, videoBean.getVideoId(), currentTime <= 0 ? totalTime : currentTime, totalTime, useTime);
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Stores the old video's position in the matching course record, then switches to the
        // video carried by the event.
        if (msg.code == MsgCode.ENTER_VIDEO_RECORD) {
            //更新用户的播放进度 开始播放下一个视频
            vb.mVideoView.pause();
            LogUtil.e("当前进度>>" + vb.mVideoView.getCurrentPosition() + "视频总时长：" + vb.mVideoView.getDuration());
            // Position is read from mVideoView only, in seconds.
            long appointed = vb.mVideoView.getCurrentPosition() / 1000;
            if (videoBean != null) {
                for (int i = 0; i < bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
                    for (int j = 0; j < bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().size(); j++) {
                        CourseVideo details = bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().get(j);
                        // Only the entry whose id matches the current video gets the progress.
                        if (!details.getId().equals(videoBean.getVideoId())) continue;
                        CommonVideoRecord record = details.getVideoRecord() != null ? details.getVideoRecord() : new CommonVideoRecord();
                        record.setProgressTime((int) (appointed));
                    }
                }
            }
            // The event object must be a VideoBean, which becomes the video to request.
            videoBean = (VideoBean) msg.obj;
            startPlayVideo();
        } else if (msg.code == MsgCode.PAY_SUCCESS) {
            // Reloading after payment refreshes bean, including isBuy, and restarts the upload
            // timer.
            initData();
        }
    }

    @Override
    public void getCurrentDuration(int duration) {
        //试看到结束时间 不让播放
        overVideo(duration);
    }

    @Override
    public void seekTo(long duration) {
        overVideo(duration);
    }

    //本视频的试看时间
    private void overVideo(long time) {
        // The trial limit applies only to free-flagged videos with a nonzero freeTime in a course
        // not bought.
        if (videoBean.isFree() && videoBean.getFreeTime() != 0 && !bean.isBuy()) {
            //到试看结束时间 不让播放
            long currentTime = time / 1000;
            // The test is the same as position at or past freeTime: with freeTime 300, a time of
            // 300500 ms gives 300 and stops playback.
            if (currentTime > videoBean.getFreeTime() || videoBean.getFreeTime() == currentTime) {
                ToastUtil.showToast(mContext, "试看结束，本课程需要购买学习");
                // Only mVideoView is paused and released here.
                vb.mVideoView.pause();
                vb.mVideoView.release();
            }
        }
    }

    @Override
    public void getThirdVideoIdSucess(ThirdVideo videoResult) {
        // Every ThirdVideo result from the presenter goes straight to getVideoRealUrlSuccess.
        getVideoRealUrlSuccess(videoResult);
    }

    @Override
    public void UpdateStudyTime(boolean isPeriodic, String adminBaseResourceId) {
        // Only a periodic upload moves the start mark, to the time stamped just before that upload
        // was sent.
        if (isPeriodic) {
            startPlayTime = lastUploadTime;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen first and is swallowed while the controls are locked; only
        // outside full screen does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (vb.mVideoView.isFullScreen()) {
                if (vb.mVideoView.getVideoController().isLocked()) {
                    return true;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                vb.mVideoView.stopFullScreen();
                return true;
            } else if (vb.ccVodView.isFullScreen) {
                if (vb.ccVodView.isLock) {
                    return true;
                }
                vb.ccVodView.setPortrait();
                return true;
            } else {
                // After finish the event still reaches the base handler below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores position and duration from the visible player, converted from milliseconds to
     * seconds, under the key initView reads.
     */
    void savePlayRecord() {
        if (videoBean != null) {
            LogUtil.e("保存进度>>" + videoBean.getVideoId());
            long progress = vb.mVideoView.getVisibility() == View.VISIBLE ? vb.mVideoView.getCurrentPosition() : vb.ccVodView.currentPosition;
            long totalTime = vb.mVideoView.getVisibility() == View.VISIBLE ? vb.mVideoView.getDuration() : vb.ccVodView.videoDuration;
            videoBean.setProgressTime(progress / 1000);
            videoBean.setTotalTime(totalTime / 1000);
            videoBean.setAdminBaseResourceId(adminBaseResourceId);
            SharedPreferenceUtils.putObject("savePlayRecord", videoBean);
            LogUtil.e("保存进度成功>>" + videoBean.getVideoId() + "," + videoBean.getProgressTime());
        }
    }

    /**
     * Upload timer handle; initData replaces it and onDestroy disposes it.
     */
    Disposable mUploadRecordDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is disposed first so no tick reaches a released player.
        if (mUploadRecordDisposable != null) {
            mUploadRecordDisposable.dispose();
        }
        // Progress is saved before the players are released, while their positions can still be
        // read.
        savePlayRecord();   //保存进度
        vb.mVideoView.release();
        vb.ccVodView.onDestroy();
        // The event carries videoBean, which is still null if no video was ever selected.
        App.post(new EventMsg(MsgCode.ADD_COURSE_STUDY_RECORD, videoBean));
    }

    /**
     * This and the following VideoPlayView callbacks have empty bodies, so presenter results
     * routed to them change nothing here.
     */
    @Override
    public void RealVideoPathFail(int code, String message) {

    }

    @Override
    public void RealVideoPathSuccess(String videoUrl) {

    }

    @Override
    public void CourseVideoSuccess(CourseDetailsBean bean) {

    }

    @Override
    public void CourseVideoFail(int code, String message) {

    }

    /**
     * Overload with an int and a String, separate from the boolean UpdateStudyTime reply that
     * moves the start mark.
     */
    @Override
    public void UpdateStudyTime(int type, String content) {

    }

    @Override
    public void getThirdCourseSuccess(ComboCourseBean.GroupsDTO.CoursesDTO bean) {

    }

    @Override
    public void getPolyvConfigSuccess(PolyvConfig config) {

    }

    @Override
    public void CompleteVideoSuccess() {

    }

    @Override
    public void CompleteVideoFail(int code, String error) {

    }
}
