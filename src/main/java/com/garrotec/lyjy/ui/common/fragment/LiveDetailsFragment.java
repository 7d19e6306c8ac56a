/*
 * Shows the live course's description and teachers from the hosting LivePlayActivity's loaded
 * liveDetailsBean; it requests nothing itself.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.text.Html;

import com.garrotec.lyjy.databinding.FragmentDetailsBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.widget.HeadView;

/**
 * 直播详情: the description and the teachers of the live course.
 */
public class LiveDetailsFragment extends BaseFragment<FragmentDetailsBinding> {

    @Override
    public void initView() {
        // Needs a LivePlayActivity host whose liveDetailsBean and resource part are set before
        // initView; otherwise the cast or a dereference throws.
        LiveDetailsBean.BaseResource base = ((LivePlayActivity) mContext).liveDetailsBean.getOrganizationBaseResourceOutPutDto();
        if (base.getDescription() != null) {
            // The description is parsed as HTML; a null one leaves the text view untouched.
            vb.tvDescription.setText(Html.fromHtml(base.getDescription()));
        }
        if (base.getTeachers() != null) {
            for (TeacherBean teacher : base.getTeachers()) {
                // One HeadView per teacher, appended in list order.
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
