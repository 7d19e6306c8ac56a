/*
 * Takes the course from the host VideoPlayActivity in initView and shows its chapters through
 * RecordCatalogAdapter2. initData enters the video whose id matches getFirstPlayVideoId. A tap
 * passes the login and canPlay checks, and a PLAY_NEXT event walks forward to the next position.
 * Every entry goes through enter, which moves the shared static positions, redraws the list and
 * posts a VideoBean. A blocked tap opens BuyDialog, whose action starts ConfirmOrderActivity for
 * this course.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.text.TextUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.FragmentCatalogBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.common.adapter.RecordCatalogAdapter2;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.utils.LoginUtils;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.widget.dialog.BuyDialog;

import java.util.List;

/**
 * 播放页目录: picks the video to play (the first one named by the host, a tapped one, the next one
 * after a completion) and posts it as ENTER_VIDEO_RECORD. The host plays whatever it is sent, so
 * the purchase check is made here: bought, free video or price 0.
 */
public class CatalogFragment extends BaseFragment<FragmentCatalogBinding> {
    private CourseDetailsBean bean;
    private List<CourseChapter> gData;
    private RecordCatalogAdapter2 adapter;
    private BuyDialog buyDialog;

    @Override
    public void initView() {
        // The host's bean may be null. gData then stays null and the adapter shows no chapters.
        bean = ((VideoPlayActivity) mContext).bean;
        if (bean != null) {
            gData = bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter();
        }
        buyDialog = new BuyDialog(mContext);
        // The bought state is fixed into the adapter here, so the locks only clear when this view
        // is rebuilt.
        adapter = new RecordCatalogAdapter2(gData, bean != null && bean.isBuy(), mContext);
        vb.exlistLol.setAdapter(adapter);
        // gPosition is static and outlives this fragment, so it is checked against the group count
        // before expanding.
        if (RecordCatalogFragment.gPosition < adapter.getGroupCount()) {
            vb.exlistLol.expandGroup(RecordCatalogFragment.gPosition);
        }
    }

    @Override
    public void initClick() {
        vb.exlistLol.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if (!UserUtil.isLogin()) {
                LoginUtils.toLogin(mContext);
            } else if (canPlay(gData.get(groupPosition).getAdminCourseVideo().get(childPosition))) {
                enter(groupPosition, childPosition);
            } else {
                buyDialog.show();
            }
            // Returning true marks every branch as handled, so the list does not treat the tap as
            // a plain selection as well.
            return true;
        });
        // bean is read when the action fires, not when the listener is set.
        buyDialog.setOnClickActionListener(() -> ConfirmOrderActivity.startActivity(mContext,
                bean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId(), LiveDetailsActivity.activityId));
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData() {
        VideoPlayActivity player = (VideoPlayActivity) mContext;
        // Rebuilt after PAY_SUCCESS: a player that already holds a video goes on with it. Without
        // the host's course (a restored page) there is nothing to pick.
        if (gData == null || !TextUtils.isEmpty(player.vb.mVideoView.getUrl()) || !TextUtils.isEmpty(player.vb.ccVodView.videoId)) {
            return;
        }
        // A linear scan over every chapter where the first match wins. With no match, no video is
        // entered.
        String firstId = player.getFirstPlayVideoId();
        for (int i = 0; i < gData.size(); i++) {
            for (int j = 0; j < gData.get(i).getAdminCourseVideo().size(); j++) {
                if (gData.get(i).getAdminCourseVideo().get(j).getId().equals(firstId)) {
                    enter(i, j);
                    return;
                }
            }
        }
    }

    private boolean canPlay(CourseVideo video) {
        // Any one condition is enough. For example, an unbought paid course still plays a video
        // marked free.
        return bean.isBuy() || video.isFree() || bean.getOrganizationBaseResourceOutPutDto().getcPrice() == 0;
    }

    private void enter(int g, int c) {
        // Set before notifyDataSetChanged so the redraw highlights the new row. The same static
        // pair drives the PLAY_NEXT walk.
        RecordCatalogFragment.gPosition = g;
        RecordCatalogFragment.cPosition = c;
        adapter.notifyDataSetChanged();
        CourseChapter chapter = gData.get(g);
        CourseVideo video = chapter.getAdminCourseVideo().get(c);
        // Copies just the chapter and video fields that travel with ENTER_VIDEO_RECORD.
        VideoBean videoBean = new VideoBean();
        videoBean.setChapterId(chapter.getId());
        videoBean.setChapterName(chapter.getName());
        videoBean.setVideoId(video.getId());
        videoBean.setVideoTitle(video.getTitle());
        videoBean.setFree(video.isFree());
        videoBean.setFreeTime(video.getFreeTime());
        videoBean.setVideoPath(video.getVideoPath());
        App.post(new EventMsg(MsgCode.ENTER_VIDEO_RECORD, videoBean));
    }

    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
        if (event.code == MsgCode.PLAY_NEXT) {
            // The next video of the chapter, else the first of the next chapter that has one.
            int g = RecordCatalogFragment.gPosition, c = RecordCatalogFragment.cPosition + 1;
            while (g < gData.size() && c >= gData.get(g).getAdminCourseVideo().size()) {
                g++;
                c = 0;
            }
            // A next video that canPlay rejects just ends autoplay, with no BuyDialog.
            if (g < gData.size() && canPlay(gData.get(g).getAdminCourseVideo().get(c))) {
                // Expanded first so the newly current row is visible.
                vb.exlistLol.expandGroup(g);
                enter(g, c);
            }
        }
    }
}
