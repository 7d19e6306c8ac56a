/*
 * Binds the home screen's upcoming live lessons and turns taps into EventMsg posts through
 * App.post rather than starting screens itself. Rows with state 1 offer entry to the live room;
 * other rows show a booked label or a booking button, chosen by isMake.
 */
package com.garrotec.lyjy.ui.main.home.adapter;

import android.app.Activity;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ItemHomeLiveBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;
import com.garrotec.lyjy.utils.image.ShowImageUtils;
import com.garrotec.lyjy.widget.RxView;

import java.util.List;

/**
 * 首页近期直播
 */
public class HomeLiveAdapter extends BaseAdapter<ItemHomeLiveBinding, HomeLiveListBean> {

    public HomeLiveAdapter(Activity context, List<HomeLiveListBean> data) {
        super(context, data);
    }

    @Override
    public void convert(ItemHomeLiveBinding vb, HomeLiveListBean item, int position) {
        ShowImageUtils.showImageViewToCircle(item.getCoverPic(), 10, vb.ivCover);
        vb.tvTitle.setText(item.getTitle());
        vb.tvCourseName.setText(item.getCourseName());
        String time = item.getLiveBeginTime() == null ? "" : item.getLiveBeginTime();
        // A time of 16 characters or more keeps characters 5 through 15, dropping the first five
        // and anything past the sixteenth; a shorter time is shown whole, and null becomes empty.
        vb.tvTime.setText(time.length() >= 16 ? time.substring(5, 16) : time);
        vb.tvTeacher.setText(item.getTeachers());
        // A lesson that is on opens its live room; otherwise the course's details.
        String liveId = item.getState() == 1 ? item.getLiveId() : "0";
        RxView.clicks(vb.getRoot(), v -> App.post(new EventMsg<>(MsgCode.NEAR_LIVE_IN_DETAILS, liveId, item.getAdminBaseResourceId())));
        if (item.getState() == 1) {
            vb.tvMake.setText("进入直播");
            RxView.clicks(vb.tvMake, v -> App.post(new EventMsg<>(MsgCode.NEAR_LIVE_IN_DETAILS, item.getLiveId(), item.getAdminBaseResourceId())));
        } else if (item.isMake()) {
            vb.tvMake.setText("已预约");
            // A booked row gets no click; setting null replaces any OnClickListener earlier set on
            // this recycled view.
            vb.tvMake.setOnClickListener(null);
        } else {
            vb.tvMake.setText("预约");
            RxView.clicks(vb.tvMake, v -> App.post(new EventMsg<>(MsgCode.HOME_LIVE_IS_MAKE, item.getLiveId())));
        }
    }
}
