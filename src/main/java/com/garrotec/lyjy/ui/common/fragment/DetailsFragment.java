/*
 * Picks the course from whichever host holds it: courseDetailsBean of VideoDetailsActivity, else
 * bean of VideoPlayActivity. Because of that cast, the host must be one of the two. With a course,
 * it renders the description HTML through Html.fromHtml and adds one HeadView per teacher to
 * llTeachers. Without one, it leaves the views empty.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.text.Html;

import com.garrotec.lyjy.databinding.FragmentDetailsBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.widget.HeadView;

/**
 * 课程详情: the description and the teachers of the host's course.
 */
public class DetailsFragment extends BaseFragment<FragmentDetailsBinding> {

    @Override
    public void initView() {
        CourseDetailsBean bean = mContext instanceof VideoDetailsActivity
                ? ((VideoDetailsActivity) mContext).courseDetailsBean
                : ((VideoPlayActivity) mContext).bean;
        // This runs only in initView, so a course that arrives later appears only when the view is
        // rebuilt.
        if (bean == null) return;
        CourseDetailsBean.BaseResource base = bean.getOrganizationBaseResourceOutPutDto();
        if (base.getDescription() != null) {
            vb.tvDescription.setText(Html.fromHtml(base.getDescription()));
        }
        if (base.getTeachers() != null) {
            for (TeacherBean teacher : base.getTeachers()) {
                vb.llTeachers.addView(new HeadView(mContext, teacher.getName(), teacher.getHeadPic()));
            }
        }
    }

    @Override
    public void initClick() {
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData() {
    }
}
