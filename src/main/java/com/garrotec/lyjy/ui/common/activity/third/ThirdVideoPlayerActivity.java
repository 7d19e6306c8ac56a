/*
 * Loads a third-party course through VideoPlayPresenter, using the AdminBaseResourceId extra from
 * the launching intent. When the presenter calls getThirdCourseSuccess, the activity keeps the
 * course, shows its name in the title bar and places ThirdCourseWareWapperFragment in
 * fl_courseware. getCourses hands out the kept course and returns null until that first success.
 * Of the VideoPlayView callbacks, only getThirdCourseSuccess does anything here.
 */
package com.garrotec.lyjy.ui.common.activity.third;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityThirdVideoPlayerBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.fragment.ThirdCourseWareWapperFragment;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.common.mvpview.VideoPlayView;
import com.garrotec.lyjy.ui.common.prestener.VideoPlayPresenter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

/**
 * 第三方课程 (AdminBaseResourceId): its title and coursewares.
 */
public class ThirdVideoPlayerActivity extends BaseActivity<ActivityThirdVideoPlayerBinding> implements VideoPlayView {
    @InjectPresenter
    VideoPlayPresenter prestener;

    /**
     * Null until getThirdCourseSuccess runs; each later success replaces it.
     */
    private ComboCourseBean.GroupsDTO.CoursesDTO courses;

    public ComboCourseBean.GroupsDTO.CoursesDTO getCourses() {
        return courses;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        // The presenter replies asynchronously, so nothing below may assume courses is set yet.
        prestener.getThirdCourse(getIntent().getStringExtra("AdminBaseResourceId"));
    }

    @Override
    public void getThirdCourseSuccess(ComboCourseBean.GroupsDTO.CoursesDTO bean) {
        // Stored before the fragment is added, so getCourses already returns this course when the
        // fragment is created.
        courses = bean;
        vb.mTitleBarView.setTitle(bean.getName());
        // The fragment is added only while the container is empty. A repeated success, or a
        // fragment the FragmentManager restored after recreation, therefore does not stack a
        // second copy.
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
