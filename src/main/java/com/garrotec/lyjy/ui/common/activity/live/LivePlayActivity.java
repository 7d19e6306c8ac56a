/*
 * Plays one lesson video of a course, live or recorded, above three tabs: catalog, details and
 * interaction. initData asks the presenter for the course details. liveDrtailsSuccess then picks a
 * video: the one named by the "liveId" extra, the cached record from the intent, or the first
 * video of the first chapter. It either requests that video's URL or shows the buy dialog, then
 * builds the tabs. liveUrlSuccess sets up the player with a live or on-demand controller and can
 * seek to saved progress. videoBean tracks the chosen video and is written to preferences in
 * onDestroy, so a later visit can resume it.
 */
package com.garrotec.lyjy.ui.common.activity.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivityLivePlayBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.fragment.LiveCatalogFragment;
import com.garrotec.lyjy.ui.common.fragment.LiveDetailsFragment;
import com.garrotec.lyjy.ui.common.fragment.LiveInteractFragment;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.mvpview.LiveDetailsView;
import com.garrotec.lyjy.ui.common.prestener.LiveDetailsPrestener;
import com.garrotec.lyjy.ui.main.curriculum.adapter.LiveViewPagerAdapter;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.NetUtil;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.image.ImageUtils;
import com.garrotec.lyjy.widget.dialog.BuyDialog;
import com.lanretor.component.LiveControlView;
import com.lanretor.component.VodControlView;

import java.util.ArrayList;
import java.util.List;

public class LivePlayActivity extends BaseActivity<ActivityLivePlayBinding> implements LiveDetailsView {
    /**
     * Index of the chapter holding the video matched by id in liveDrtailsSuccess. Being static, it
     * is one value shared by all instances.
     */
    public static int live_position;

    @InjectPresenter
    LiveDetailsPrestener prestener;
    private String adminBaseResourceId;
    public BuyDialog buyDialog;
    public LiveDetailsBean liveDetailsBean; //存放直播列表详情
    private double cPrice;
    private boolean isBuy;
    /**
     * Id of the video in the last saved play record, or empty. It is compared with videoId to
     * decide whether to keep the restored videoBean and seek to its progress.
     */
    private String seva_videoId = "";
    private String videoId;
    /**
     * Live video id, static so it keeps its value across instances. It is set from the "liveId"
     * extra when type is "1", otherwise to the video chosen in liveDrtailsSuccess.
     */
    public static String id = "";
    public static String activityId = "";
    private PagerAdapter adapter;
    private VideoBean videoBean;
    /**
     * "1" means the intent names a specific live video. Any other value falls back to the cached
     * record or the first video.
     */
    private String type = "0";


    @Override
    public void initView() {
        // Organization info is stored as JSON; when it carries a watermark image, that image is
        // drawn into ivWaterMark over the player.
        String org = SharedPreferenceUtils.getString("SP_ORGANIZATION_INFO");
        if (!TextUtils.isEmpty(org)) {
            Gson gson = new Gson();
            ThirdOrganization bean = gson.fromJson(org, ThirdOrganization.class);
            if (!TextUtils.isEmpty(bean.getWaterMark())) {
                ImageUtils.showImage(mContext, bean.getWaterMark(), vb.ivWaterMark);
            }
        }
        // Restores the record saved by savePlayRecord, so its video id and progress can be reused
        // if the same video is chosen again.
        videoBean = (VideoBean) SharedPreferenceUtils.getObject("savePlayRecord");
        if (videoBean != null) {
            seva_videoId = videoBean.getVideoId();
        }
        buyDialog = new BuyDialog(mContext);
        adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        type = getIntent().getStringExtra("type");
        // Only type "1" reads "liveId". Otherwise id keeps whatever the static field already held.
        if (type.equalsIgnoreCase("1")) {
            id = getIntent().getStringExtra("liveId");
        }
        LogUtil.e("id>>" + id);
        initFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vb.mVideoView.resume();// 恢复播放
    }

    @Override
    protected void onPause() {
        super.onPause();
        vb.mVideoView.pause();// 暂停播放
    }

    /**
     * Tab order follows list order, so index 0 is the catalog, 1 the details and 2 the interaction
     * tab.
     */
    private List<FragmentInfo> initFragments() {
        List<FragmentInfo> mFragments = new ArrayList<>(2);
        mFragments.add(new FragmentInfo("目录", LiveCatalogFragment.class));
        mFragments.add(new FragmentInfo("详情", LiveDetailsFragment.class));
        mFragments.add(new FragmentInfo("互动", LiveInteractFragment.class));
        return mFragments;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // savePlayRecord reads the player's current position, so it runs before the player is
        // released.
        savePlayRecord();
        vb.mVideoView.release();// 销毁视频资源
    }

    private void initTablayout() {
        adapter = new LiveViewPagerAdapter(getSupportFragmentManager(), null, initFragments());
        // A limit equal to the page count keeps all three fragments alive while swiping between
        // tabs.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        vb.tabRecordDetails.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void initClick() {
        vb.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //取消输入框焦点
                if (getCurrentFocus() != null) {
                    // Hides the keyboard of whichever view holds focus when the user changes tab;
                    // with no focused view there is nothing to hide.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }

        });

        // Confirming in the buy dialog opens the order screen for this resource and the static
        // activityId.
        buyDialog.setOnClickActionListener(() -> ConfirmOrderActivity.startActivity(this, adminBaseResourceId, activityId));
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        // obj carries the resource id and obj2 the video id. Every chapter's videos are scanned
        // for that id, which needs liveDetailsBean to be loaded already.
        if (eventMsg.code == MsgCode.ENTER_LIVE_RECORD) {
            List<LiveDetailsBean.LiveDetail.LiveChapters> chapters_all = liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters();
            String resourceId = String.valueOf(eventMsg.obj);
            String videoId = String.valueOf(eventMsg.obj2);
            for (int i = 0; i < chapters_all.size(); i++) {
                List<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos> liveVideos = chapters_all.get(i).getLiveVideos();
                for (int m = 0; m < liveVideos.size(); m++) {
                    LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos videos = liveVideos.get(m);
                    if (videos.getId().equals(String.valueOf(videoId))) {
                        // A video plays if it is free, the course is bought or the price is zero.
                        // For example, a paid video with isBuy false and cPrice 12.5 shows the
                        // dialog; with cPrice 0 it plays.
                        if (videos.isFree() || isBuy || cPrice == 0) {
                            prestener.getLiveUrl(String.valueOf(resourceId), String.valueOf(videoId));
                            // A fresh bean with no progress replaces any restored one;
                            // savePlayRecord later stores it under this video id.
                            videoBean = new VideoBean();
                            LivePlayActivity.this.videoId = String.valueOf(videoId);
                            videoBean.setVideoId(String.valueOf(videoId));
                        } else {
                            buyDialog.show();
                        }
                    }
                }
            }
        } else if (eventMsg.code == MsgCode.PAY_SUCCESS) {
            // Reloading the details after payment refreshes isBuy, so videos behind the buy dialog
            // become playable.
            initData();
        }
    }

    @Override
    public void initData() {
        prestener.LiveDetail(adminBaseResourceId);
    }

    @Override
    public void liveDrtailsSuccess(LiveDetailsBean liveDetailsBean) {
        this.liveDetailsBean = liveDetailsBean;
        LiveDetailsBean.BaseResource baseResource = liveDetailsBean.getOrganizationBaseResourceOutPutDto();
        vb.titleBar.setTitle(baseResource.getName());
        cPrice = baseResource.getcPrice();
        isBuy = liveDetailsBean.isBuy();
        // Looks for the video whose id equals id, ignoring case. The inner break ends the chapter
        // scan and isLast stops the outer loop. This branch checks only isBuy and the price, not
        // isFree.
        if (type.equalsIgnoreCase("1") && !TextUtils.isEmpty(id)) {
            boolean isLast = false;
            for (int i = 0; i < liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().size(); i++) {
                if (!isLast) {
                    List<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos> liveVideos = liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().get(i).getLiveVideos();
                    for (int m = 0; m < liveVideos.size(); m++) {
                        if (id.equalsIgnoreCase(liveVideos.get(m).getId())) {
                            live_position = i;
                            isLast = true;
                            if (isBuy || cPrice == 0) {
                                videoId = liveVideos.get(m).getId();
                                // The restored bean is kept only when it belongs to this same
                                // video, so its saved progress survives for the seek in
                                // liveUrlSuccess. Otherwise a new bean starts with no progress.
                                if (!TextUtils.equals(seva_videoId, videoId)) {
                                    videoBean = new VideoBean();
                                    videoBean.setVideoId(videoId);
                                }
                                // The URL request here uses the video's own base resource id.
                                prestener.getLiveUrl(liveVideos.get(m).getBaseResourceId(), liveVideos.get(m).getId());
                            } else {
                                buyDialog.show();
                            }

                            break;
                        }
                    }
                } else {

                    break;
                }
            }
        } else {

            LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos liveVideos = null;

            //获取缓存信息
            VideoBean cachedVideoBean = (VideoBean) getIntent().getSerializableExtra("savePlayRecord");

            try {
                if (cachedVideoBean != null && !TextUtils.isEmpty(cachedVideoBean.getVideoId())) {
                    for (int i = 0; i < liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().size(); i++) {
                        for (int m = 0; m < liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().get(i).getLiveVideos().size(); m++) {
                            if (cachedVideoBean.getVideoId().equals(liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().get(i).getLiveVideos().get(m).getId())) {
                                liveVideos = liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().get(i).getLiveVideos().get(m);
                                LogUtil.e("传过来的视频id>>" + liveVideos.getId());
                                break;
                            }
                        }
                        if (liveVideos != null)
                            break;
                    }
                } else {
                    // With no cached id, the first video of the first chapter is chosen. An empty
                    // list throws, the outer catch swallows it and liveVideos stays null.
                    liveVideos = liveDetailsBean.getAdminLiveDetailOutPutDto().getLiveChapters().get(0).getLiveVideos().get(0);
                    try {
                        LogUtil.e("默认第一个的视频id>>" + liveVideos.getId());
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            // With no matching video, empty chapters or an exception in the lookup, nothing plays;
            // the tabs are still built before the method returns.
            if (liveVideos == null) {
                initTablayout();
                return;
            }
            if (liveVideos.isFree() || isBuy || cPrice == 0) {
                // id is overwritten with the chosen video so the static field reflects what is
                // playing.
                id = liveVideos.getId();
                // The URL request here uses the course detail's base resource id.
                prestener.getLiveUrl(liveDetailsBean.getAdminLiveDetailOutPutDto().getAdminBaseResourceId(), liveVideos.getId());
                LivePlayActivity.this.videoId = liveVideos.getId();
                if (!TextUtils.equals(seva_videoId, videoId)) {
                    videoBean = new VideoBean();
                    videoBean.setVideoId(videoId);
                }
            } else {
                buyDialog.show();
            }

        }
        // The tabs are built only after liveDetailsBean is set, so fragments created by the
        // adapter come after the details arrive.
        initTablayout();

    }

    @Override
    public void liveDrtailsFail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void liveUrlSuccess(LiveUrlBean liveUrlBean) {
        // The player replaces the cover image. The previous stream is paused and released before a
        // new controller and URL are attached.
        vb.mVideoView.setVisibility(View.VISIBLE);
        vb.ivHead.setVisibility(View.GONE);
        vb.mVideoView.pause();
        vb.mVideoView.release();
        String appLogo = SharedPreferenceUtils.getString("AppLogo");
        // getIsLive picks the live controller or the on-demand controller. The app logo from
        // preferences is loaded into the chosen controller's static logo view.
        if (liveUrlBean.getIsLive()) {
            vb.mVideoView.initLiveController(mContext);
            Glide.with(mContext).load(appLogo).into(LiveControlView.getIv_logo());
        } else {
            vb.mVideoView.initVideoController(mContext);
            Glide.with(mContext).load(appLogo).into(VodControlView.getIv_logo());
        }
        // Broadcasts the URL bean under GET_CHATROOM_ID_SUCCESS for any event receivers.
        App.post(new EventMsg(MsgCode.GET_CHATROOM_ID_SUCCESS, liveUrlBean));
        vb.mVideoView.setUrl(liveUrlBean.getUrl());
        // Seeking and start happen only inside the callback given to NetUtil.isWifiPlay.
        NetUtil.isWifiPlay(mContext, () -> {
            if (!liveUrlBean.getIsLive() && TextUtils.equals(seva_videoId, videoId)) {
                // Seeks only for a recorded video that matches the saved record. Progress is in
                // seconds: 125 gives (125 - 1) * 1000 = 124000 ms, resuming one second early.
                vb.mVideoView.skipPositionWhenPlay((int) (videoBean.getProgressTime() - 1) * 1000);
            }
            vb.mVideoView.start();
        });
    }

    @Override
    public void liveUrlFail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, a locked controller swallows Back. Otherwise Back returns to portrait
        // and leaves full screen, consuming the key. Outside full screen the activity finishes,
        // then the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //封装的全面屏API
            if (vb.mVideoView.isFullScreen()) {

                boolean locked = vb.mVideoView.getVideoController().isLocked();
                if (locked) {
                    return true;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                vb.mVideoView.stopFullScreen();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the current position in whole seconds under "savePlayRecord", the key read in
     * initView. Integer division drops the remainder, so 95400 becomes 95. Nothing is written when
     * no video was chosen.
     */
    void savePlayRecord() {
        if (videoBean != null) {
            LogUtil.e("保存进度>>" + videoBean.getVideoId());
            videoBean.setProgressTime(vb.mVideoView.getCurrentPosition() / 1000);
            SharedPreferenceUtils.putObject("savePlayRecord", videoBean);
            LogUtil.e("保存进度成功>>" + videoBean.getVideoId() + "," + videoBean.getProgressTime());
        }
    }
}
