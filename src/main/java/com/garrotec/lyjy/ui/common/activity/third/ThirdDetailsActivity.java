/*
 * Loads a third-party course by AdminBaseResourceId through VideoPlayPresenter and shows its name,
 * its cover and every video of every chapter as one list. It also adds the courseware fragment
 * once the course has arrived. Tapping a video opens PolyvVideoPlayerActivity with this screen's
 * ids plus that video's id, and the player then fetches the course again itself. Of the
 * VideoPlayView callbacks, only getThirdCourseSuccess does anything here.
 */
package com.garrotec.lyjy.ui.common.activity.third;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityThirdDetailsBinding;
import com.garrotec.lyjy.databinding.ItemThirdVideoBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.fragment.ThirdCourseWareWapperFragment;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.common.mvpview.VideoPlayView;
import com.garrotec.lyjy.ui.common.prestener.VideoPlayPresenter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo;
import com.garrotec.lyjy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方课程详情 (digit id): its videos, each opening the third-party player, and its coursewares.
 */
public class ThirdDetailsActivity extends BaseActivity<ActivityThirdDetailsBinding> implements VideoPlayView {
    @InjectPresenter
    VideoPlayPresenter prestener;

    private ComboCourseBean.GroupsDTO.CoursesDTO courses;
    private final List<CourseVideo> videos = new ArrayList<>();
    /**
     * These are intent extras read in initView and forwarded unchanged to the player; this screen
     * does not use mgId or gId otherwise.
     */
    private String adminBaseResourceId, mgId, gId;

    /**
     * Public accessor for the loaded course; it is null until getThirdCourseSuccess has run.
     */
    public ComboCourseBean.GroupsDTO.CoursesDTO getCourses() {
        return courses;
    }

    @Override
    public void initView() {
        adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        gId = getIntent().getStringExtra("G_ID");
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        BaseAdapter<ItemThirdVideoBinding, CourseVideo> adapter = new BaseAdapter<ItemThirdVideoBinding, CourseVideo>(mContext, videos) {
            @Override
            public void convert(ItemThirdVideoBinding binding, CourseVideo video, int position) {
                binding.tvTitle.setText(video.getTitle());
            }
        };
        // The tapped position indexes the flat videos list, so V_ID names that video and the
        // player starts on it.
        adapter.setOnItemClickListener(position -> startActivity(new Intent(mContext, PolyvVideoPlayerActivity.class)
                .putExtra("AdminBaseResourceId", adminBaseResourceId)
                .putExtra("MG_ID", mgId)
                .putExtra("G_ID", gId)
                .putExtra("V_ID", videos.get(position).getId())));
        vb.recycler.setAdapter(adapter);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        // Only the course is requested here; the player fetches the video sources.
        prestener.getThirdCourse(adminBaseResourceId);
    }

    @Override
    public void getThirdCourseSuccess(ComboCourseBean.GroupsDTO.CoursesDTO bean) {
        courses = bean;
        vb.mTitleBarView.setTitle(bean.getName());
        vb.tvName.setText(bean.getName());
        ImageUtils.showImage(mContext, bean.getCoverPic(), vb.ivCover);
        // The list is cleared first, so a second success does not add duplicates.
        videos.clear();
        for (CourseChapter chapter : bean.getChapters()) {
            // Chapter boundaries are dropped; videos keep chapter order, then their order within
            // each chapter.
            videos.addAll(chapter.getAdminCourseVideo());
        }
        vb.recycler.getAdapter().notifyDataSetChanged();
        // This check keeps a repeated success, or a recreated activity whose fragment was already
        // restored, from adding a second courseware fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_courseware) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_courseware, new ThirdCourseWareWapperFragment()).commit();
        }
    }

    @Override
    public void getThirdVideoIdSucess(ThirdVideo videoResult) {
    }

    @Override
    public void RealVideoPathSuccess(String videoUrl) {
    }

    @Override
    public void RealVideoPathFail(int code, String message) {
    }

    @Override
    public void UpdateStudyTime(boolean isPeriodic, String adminBaseResourceId) {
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
