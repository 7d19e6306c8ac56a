/*
 * Plays the videos of a third-party course and reports study time. getThirdCourseSuccess flattens
 * the course's chapters into parallel lists of videos and chapters and plays the position of V_ID,
 * or the first video. play asks the server for that video's source, and getThirdVideoIdSucess
 * shows either the CC player (channel 1) or the VideoView and seeks to the saved progress. Study
 * time is uploaded on pause, on completion, on switching videos, and every minute while the
 * VideoView plays. Each upload is measured from startPlayTime, which a periodic upload moves
 * forward once the server confirms it.
 */
package com.garrotec.lyjy.ui.common.activity.third;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bokecc.vod.CcVodView;
import com.garrotec.lyjy.databinding.ActivityPolyvVideoPlayerBinding;
import com.garrotec.lyjy.databinding.ItemThirdVideoBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.common.mvpview.VideoPlayView;
import com.garrotec.lyjy.ui.common.prestener.VideoPlayPresenter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo;
import com.garrotec.lyjy.utils.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 第三方课程播放 (AdminBaseResourceId, MG_ID, G_ID[, V_ID]): plays V_ID, else the first video, on the
 * player the server names, and uploads the study time as VideoPlayActivity does.
 */
public class PolyvVideoPlayerActivity extends BaseActivity<ActivityPolyvVideoPlayerBinding> implements VideoPlayView {
    @InjectPresenter
    VideoPlayPresenter prestener;

    /**
     * These are the intent extras; vId may be null, in which case no video matches and the first
     * one plays.
     */
    private String adminBaseResourceId, mgId, gId, vId;
    private ComboCourseBean.GroupsDTO.CoursesDTO courses;
    private final List<CourseVideo> videos = new ArrayList<>();
    private final List<CourseChapter> videoChapters = new ArrayList<>();
    private CourseVideo video;
    /**
     * startPlayTime is the wall-clock start of the span not yet reported (0 means there is none,
     * so nothing is sent); lastUploadTime is when the last periodic upload was sent.
     */
    private long startPlayTime, lastUploadTime;
    /**
     * The video's length in seconds, taken when playback starts.
     */
    private int totalTime;
    private Disposable mUploadRecordDisposable;

    @Override
    public void initView() {
        adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        gId = getIntent().getStringExtra("G_ID");
        vId = getIntent().getStringExtra("V_ID");
        vb.mVideoView.initVideoController(mContext);
        vb.mVideoView.setOnStateChangeListener(new com.videoplayer.player.VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // State 3 opens a timing span; states 4 and 5 send the time gathered so far.
                if (playState == 3) {
                    totalTime = (int) (vb.mVideoView.getDuration() / 1000);
                    startPlayTime = Calendar.getInstance().getTimeInMillis();
                } else if (playState == 4 || playState == 5) {
                    uploadStudyTime(false);
                }
            }
        });
        vb.ccVodView.setOnPlayStateListener(new CcVodView.OnPlayStateListener() {
            @Override
            public void onPlaying() {
                // The CC player does the same start-of-span bookkeeping as the VideoView listener
                // above.
                totalTime = (int) (vb.ccVodView.videoDuration / 1000);
                startPlayTime = Calendar.getInstance().getTimeInMillis();
            }

            @Override
            public void onPause() {
                uploadStudyTime(false);
            }

            @Override
            public void onCompete() {
                uploadStudyTime(false);
            }

            @Override
            public void onError() {
            }
        });
        // The title bar is hidden while the CC player is in full screen.
        vb.ccVodView.setOnPlayerStateListener(isFull -> vb.mTitleBarView.setVisibility(isFull ? View.GONE : View.VISIBLE));
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        BaseAdapter<ItemThirdVideoBinding, CourseVideo> adapter = new BaseAdapter<ItemThirdVideoBinding, CourseVideo>(mContext, videos) {
            @Override
            public void convert(ItemThirdVideoBinding binding, CourseVideo item, int position) {
                binding.tvTitle.setText(item.getTitle());
            }
        };
        // A tapped row plays in place, so its adapter position is the index into both videos and
        // videoChapters.
        adapter.setOnItemClickListener(this::play);
        vb.recycler.setAdapter(adapter);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        prestener.getPolyvConfig();
        prestener.getThirdCourse(adminBaseResourceId);
        // The timer fires every minute but passes only while the VideoView is playing; time on the
        // CC player is sent only by its pause and complete callbacks and by play.
        mUploadRecordDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                .filter(aLong -> vb.mVideoView.isPlaying())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(aLong -> uploadStudyTime(true));
    }

    @Override
    public void getThirdCourseSuccess(ComboCourseBean.GroupsDTO.CoursesDTO bean) {
        courses = bean;
        vb.mTitleBarView.setTitle(bean.getName());
        videos.clear();
        videoChapters.clear();
        // first stays 0 when V_ID is absent or matches no video; if the same id appears twice, the
        // last match wins.
        int first = 0;
        for (CourseChapter chapter : bean.getChapters()) {
            for (CourseVideo item : chapter.getAdminCourseVideo()) {
                if (item.getId().equals(vId)) {
                    first = videos.size();
                }
                videos.add(item);
                videoChapters.add(chapter);
            }
        }
        vb.recycler.getAdapter().notifyDataSetChanged();
        // play runs only when at least one video exists, since it indexes the list.
        if (!videos.isEmpty()) {
            play(first);
        }
    }

    private void play(int position) {
        // The previous video's span is sent before switching; startPlayTime is then cleared, so
        // nothing is reported until the new video reaches its playing state.
        uploadStudyTime(false);
        startPlayTime = 0;
        video = videos.get(position);
        vb.mVideoView.setTitle(video.getTitle());
        HashMap<String, Object> map = new HashMap<>();
        map.put("rid", mgId);
        map.put("gid", gId);
        map.put("cid", adminBaseResourceId);
        // play is reachable only after getThirdCourseSuccess has set courses and filled videos.
        map.put("cName", courses.getName());
        map.put("chapterId", videoChapters.get(position).getId());
        map.put("chapterName", videoChapters.get(position).getName());
        map.put("vId", video.getId());
        map.put("vName", video.getTitle());
        map.put("vCount", videos.size());
        // The request carries the course, chapter and video ids and names plus the video count;
        // the answer comes back in getThirdVideoIdSucess.
        prestener.getNewRealVideoPath(map);
    }

    @Override
    public void getThirdVideoIdSucess(ThirdVideo videoResult) {
        // Channel 1 uses the CC player and releases and empties the VideoView; any other value
        // uses the VideoView with the returned URL.
        if (videoResult.getVideoChannel() == 1) {
            vb.mVideoView.release();
            vb.mVideoView.setUrl("");
            vb.mVideoView.setVisibility(View.GONE);
            vb.ccVodView.setVisibility(View.VISIBLE);
            vb.ccVodView.setVideoInfo(videoResult.getCcVideo().getVid(), videoResult.getCcVideo().getUserId(), videoResult.getCcVideo().getApI_Key());
            NetUtil.isWifiPlay(mContext, () -> {
                // Playback resumes two seconds before the saved progress, converted to ms: a
                // progress of 120 s gives 118000. It starts inside the callback passed to
                // NetUtil.isWifiPlay.
                vb.ccVodView.setLastPlayPosition((videoResult.getProgress() - 2) * 1000);
                vb.ccVodView.play();
            });
        } else {
            vb.mVideoView.setVisibility(View.VISIBLE);
            vb.ccVodView.setVisibility(View.GONE);
            vb.mVideoView.release();
            vb.mVideoView.setUrl(videoResult.getUrl());
            NetUtil.isWifiPlay(mContext, () -> {
                vb.mVideoView.skipPositionWhenPlay((videoResult.getProgress() - 2) * 1000);
                vb.mVideoView.start();
            });
        }
    }

    /**
     * Wall-clock seconds since the play started (or since the last periodic upload) as study time.
     */
    private void uploadStudyTime(boolean isPeriodic) {
        // Nothing is sent when no span is open or no video is chosen, for example before the first
        // playing state or right after play.
        if (startPlayTime <= 0 || video == null) {
            return;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        // The position in seconds comes from whichever player is visible; a position of 0 or less
        // is reported as the full length.
        long currentTime = vb.mVideoView.getVisibility() == View.VISIBLE ? vb.mVideoView.getCurrentPosition() / 1000 : vb.ccVodView.currentPosition / 1000;
        if (isPeriodic) {
            lastUploadTime = now;
        }
        // Example: a span that started at 10:00:00 and a periodic call at 10:01:00 send 60 s of
        // study time and record lastUploadTime; once the server confirms, startPlayTime moves to
        // 10:01:00, so the next upload counts only new time.
        prestener.UpdateStudyTime(isPeriodic, adminBaseResourceId, video.getId(), currentTime <= 0 ? totalTime : currentTime, totalTime, (now - startPlayTime) / 1000);
    }

    @Override
    public void UpdateStudyTime(boolean isPeriodic, String adminBaseResourceId) {
        if (isPeriodic) {
            // Only a confirmed periodic upload moves the span start to the time that upload was
            // sent; other uploads leave it for the next playing state to reset.
            startPlayTime = lastUploadTime;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the visible player is paused; the CC player gets its own stop call.
        if (vb.mVideoView.getVisibility() == View.VISIBLE) {
            vb.mVideoView.pause();
        } else {
            vb.ccVodView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // When the CC player is shown and consumes back itself, the screen stays open.
        if (vb.ccVodView.getVisibility() == View.VISIBLE && vb.ccVodView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-minute upload timer, then frees both players.
        if (mUploadRecordDisposable != null) {
            mUploadRecordDisposable.dispose();
        }
        vb.mVideoView.release();
        vb.ccVodView.onDestroy();
    }

    @Override
    public void RealVideoPathSuccess(String videoUrl) {
    }

    @Override
    public void RealVideoPathFail(int code, String message) {
        showNetError(message);
    }

    @Override
    public void UpdateStudyTime(int type, String content) {
    }

    @Override
    public void CourseVideoSuccess(CourseDetailsBean bean) {
    }

    @Override
    public void CourseVideoFail(int code, String message) {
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
