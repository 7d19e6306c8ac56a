/*
 * Renders each course entry as a row with a type label, title, teacher avatars, progress counts
 * and last-study time, and opens a detail screen when the row is clicked. The resource type
 * chooses both the label and the target screen: type 2 is treated as live and type 1 as recorded.
 * Type 1 entries with numeric ids go to a separate detail screen. The id, MG_ID and G_ID extras
 * carry the values that CourseListFragment sets on each entry.
 */
package com.garrotec.lyjy.ui.mian.studycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.databinding.ItemStudyCenterCourseChildBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyIncludeResourceBean;
import com.garrotec.lyjy.utils.DateUtils;
import com.garrotec.lyjy.widget.HeadView;
import com.garrotec.lyjy.widget.RxView;

import java.util.List;

public class CourseItemChildAdapter extends BaseAdapter<ItemStudyCenterCourseChildBinding, MyIncludeResourceBean> {


    public CourseItemChildAdapter(Context context, List<MyIncludeResourceBean> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemStudyCenterCourseChildBinding holder, MyIncludeResourceBean t, int position) {
        // Type 2 gets the live label and type 1 the recorded label, each with its own text colour
        // and background colour.
        if (t.getResourceTypeEnum() == 2) {
            holder.tvType.setText("直播");
            holder.tvType.setTextColor(Color.parseColor("#3FB486"));
            holder.tvType.setBackgroundColor(Color.parseColor("#E1F7E9"));
        } else if (t.getResourceTypeEnum() == 1) {
            holder.tvType.setText("录播");
            holder.tvType.setTextColor(Color.parseColor("#DE3E29"));
            holder.tvType.setBackgroundColor(Color.parseColor("#FFF1EB"));
        }
        holder.tvTitle.setText(t.getName());

        // Rows are reused, so the previous row's teacher avatars are removed before one HeadView
        // is added for each teacher of this entry.
        holder.llTeachers.removeAllViews();
        if (t.getPublicTeacherDtos()!=null&&t.getPublicTeacherDtos().size()>0){
            for (int i = 0; i <t.getPublicTeacherDtos().size() ; i++) {
                TeacherBean teacherBean = t.getPublicTeacherDtos().get(i);
                HeadView headView = new HeadView(getContext(), teacherBean.getName(), teacherBean.getHeadPic());
                holder.llTeachers.addView(headView);
            }
        }

        // The total count fills two views, tvAll and tvAllCounts, while the studied count goes
        // only to tvStudyCounts.
        holder.tvAll.setText(t.getAllCount() + "");
        holder.tvStudyCounts.setText(t.getStudyCount() + "");
        holder.tvAllCounts.setText(t.getAllCount() + "");
        // The last-study line is shown only when a time string is present and is formatted through
        // DateUtils; otherwise it is hidden so a reused row does not keep an old time.
        if (!TextUtils.isEmpty(t.getLastModificationTime())) {
            holder.tvLastStudyTime.setVisibility(View.VISIBLE);
            holder.tvLastStudyTime.setText("上次学习时间：" + DateUtils.format(t.getLastModificationTime()));
        } else {
            holder.tvLastStudyTime.setVisibility(View.GONE);
        }

        RxView.clicks(holder.getRoot(), o -> {
            if (t.getResourceTypeEnum() == 2) {
                Intent toLive = new Intent(getContext(), LiveDetailsActivity.class);
                toLive.putExtra("AdminBaseResourceId", t.getId());
                toLive.putExtra("MG_ID", t.getMgId());
                toLive.putExtra("G_ID", t.getgId());
                toLive.putExtra("type", "0");
                getContext().startActivity(toLive);
            } else if (t.getResourceTypeEnum() == 1) {
                // An id made only of digits is taken as a third-party course and routed to
                // ThirdDetailsActivity; any other id goes to VideoDetailsActivity.
                boolean isLiRui_course = TextUtils.isDigitsOnly(t.getId());//第三方课程   id为数字
                Intent toPlay = new Intent(getContext(), isLiRui_course?ThirdDetailsActivity.class:VideoDetailsActivity.class);
                toPlay.putExtra("AdminBaseResourceId", t.getId());
                toPlay.putExtra("MG_ID", t.getMgId());
                toPlay.putExtra("G_ID", t.getgId());
                getContext().startActivity(toPlay);
            }
        });
    }
}
