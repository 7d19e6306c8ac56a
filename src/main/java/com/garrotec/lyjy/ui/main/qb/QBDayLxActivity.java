/*
 * A daily practice screen built from a calendar view and a question list. The calendar's selected
 * date is kept in the calendar field, either from a user selection or from an EXAM_SELECT_CALENDAR
 * event, which also scrolls the calendar to that day. The list adapter starts with an empty list
 * and the subject id from the intent, and initData leaves it unchanged.
 */
package com.garrotec.lyjy.ui.main.qb;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.garrotec.lyjy.databinding.ActivityQbLxDayBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.qb.adapter.QBDayLxAdapter;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

public class QBDayLxActivity extends BaseActivity<ActivityQbLxDayBinding> implements CalendarView.OnCalendarSelectListener{

    QBDayLxAdapter adapter;

    List<QBBean> listBean;

    String subjectId;

    /**
     * Holds the most recently selected or received date; null until one arrives.
     */
    Calendar calendar;

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this, false);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPadding(mContext, vb.llTop);

        subjectId = getIntent().getStringExtra("PARAM_CONTENT");

        // Row height is given as 45dp and converted to pixels for the current screen density.
        vb.calendarView.setCalendarItemHeight(SysUtils.Dp2Px(mContext, 45.0f));
        // Selections are reported to onCalendarSelect on this activity.
        vb.calendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void initRecyclerView() {
        listBean = new ArrayList<>();
        // subjectId is handed to the adapter here, so the intent must already have been read when
        // this runs.
        adapter = new QBDayLxAdapter(mContext, listBean, subjectId);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.mNoDataView.getRetry(), v -> {
            // The retry button reruns initData, which currently loads nothing.
            initData();
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.EXAM_SELECT_CALENDAR){
            // The payload must be a calendar-library Calendar; any other type fails the cast.
            calendar = (Calendar) msg.obj;
            // Scrolling to the date keeps the calendar in step with a date chosen on another
            // screen.
            vb.calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Both taps and programmatic changes land here, since isClick is not checked.
        this.calendar = calendar;
    }
}
