/*
 * Shows a course's chapters and their videos as an expandable list, and decides what tapping a
 * video does. Course details and ids come from the host VideoDetailsActivity when the view is
 * built. A video starts playing only for a logged-in user, and only if the course is bought, the
 * video is free or the price is zero; otherwise a buy dialog opens. For bought courses, initData
 * fetches study records and attaches each one to its matching video, which sends a completed count
 * to the host. The study-record event calls initData again.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.content.Intent;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.databinding.FragmentCatalogBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.activity.PaymentActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.common.adapter.RecordCatalogAdapter2;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.utils.LoginUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.widget.dialog.BuyDialog;

import java.util.List;

/**
 * 记录章节，讲
 */
public class RecordCatalogFragment extends BaseFragment<FragmentCatalogBinding> {

    /**
     * Built over gData, so changes made to gData's videos in initData appear after
     * notifyDataSetChanged.
     */
    private RecordCatalogAdapter2 mRecordCatalogAdapter;

    /**
     * Chapters from the host's course details, each holding its videos; left unset when the bean
     * or its detail DTO is null.
     */
    private List<CourseDetailsBean.CourseDetails.CourseChapter> gData;

    private CourseDetailsBean bean;

    public BuyDialog buyDialog;

    /**
     * Captured once in initView; a purchase made later is not reflected here until the view is
     * rebuilt.
     */
    private boolean isBuy;
    /**
     * Read from preferences with a default of -1; only the value 0 sends the buy action to group
     * payment.
     */
    private int marketingTypeEnum;

    @Override
    public void initView() {
        marketingTypeEnum = SharedPreferenceUtils.getIntDefault("marketingTypeEnum", -1);
        // The host must be a VideoDetailsActivity, or this cast throws ClassCastException.
        bean=  ((VideoDetailsActivity)mContext).courseDetailsBean;
       if(bean!=null && bean.getAdminCourseDetailOutPutDto()!=null){
           gData = bean.getAdminCourseDetailOutPutDto()
                   .getAdminCourseChapter();
        }
        // With no bean the course counts as not bought, so only free videos play.
        isBuy = bean != null && bean.isBuy();
        buyDialog = new BuyDialog(mContext);
        mRecordCatalogAdapter = new RecordCatalogAdapter2(gData, isBuy, mContext);
        vb.exlistLol.setAdapter(mRecordCatalogAdapter);
        // Opens the first chapter so its videos are visible without a tap.
        vb.exlistLol.expandGroup(0);

    }


    //gPosition是组元素的位置，cPosition是子元素的位置

    public static int cPosition;

    /**
     * Static, so the last tapped group and child are shared across all instances and readable
     * without one.
     */
    public static int gPosition;


    @Override
    public void initClick() {
        //2.子节点的点击事件
        vb.exlistLol.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            //更新position
            gPosition = groupPosition;
            // Positions are stored before the login check, so they change even when the tap leads
            // to login.
            cPosition = childPosition;
            //更新内容
            boolean isFree = gData.get(groupPosition).getAdminCourseVideo().get(childPosition).isFree();
            String videoid = gData.get(groupPosition).getAdminCourseVideo().get(childPosition).getId();
            // Returning true consumes the tap, so the list does no default handling after sending
            // the user to log in.
            if (!UserUtil.isLogin()) {
                LoginUtils.toLogin(mContext);
                return true;
            }
            // Any one condition is enough: a bought course, a free video, or a course price of
            // exactly 0. For example, an unbought course priced 0 still plays every video.
            if (isBuy || isFree || bean.getOrganizationBaseResourceOutPutDto().getcPrice() == 0) {
                startActivity(new Intent(mContext, VideoPlayActivity.class)
                        .putExtra("AdminBaseResourceId", bean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId())
                        .putExtra("MG_ID",((VideoDetailsActivity)mContext).mgId)
                        .putExtra("G_ID",((VideoDetailsActivity)mContext).gId)
                        .putExtra("V_ID", videoid));
            } else {
                // Shows the dialog whose action listener is set below, leading to payment.
                buyDialog.show();
            }
            return true;
        });

        //设置dialog 回调
        buyDialog.setOnClickActionListener(() -> {
            // The course id is read before the login check because both payment paths below need
            // it.
            String courseId = bean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId();
            if (!UserUtil.isLogin()) {
                LoginUtils.toLogin(mContext);
            } else {
                /**
                 * 营销类型
                 * 0: 课程组营销活动
                 */
                if(marketingTypeEnum==0){
                    //课程组营销活动
                    PaymentActivity.startGroup(mContext, courseId, LiveDetailsActivity.activityId,"");
                }else{
                    // Any marketing type other than 0, including the default -1, goes to the
                    // normal order confirmation.
                    ConfirmOrderActivity.startActivity(mContext,courseId,LiveDetailsActivity.activityId);
                }
                
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }


    @Override
    public void initData() {
        // Records are only fetched for a bought course; otherwise the catalog shows no progress.
        if (isBuy) {
            CommonSubscribe.newInstance()
                    .getCourseRecord(this, bean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId())
                    .subscribe(new BaseObserver<HttpResult<List<CommonVideoRecord>>>(mContext) {
                        @Override
                        protected void onSuccess(HttpResult<List<CommonVideoRecord>> result) {
                            if (result.result != null) {
                                if (result.result.size() > 0) {
                                    // Counts completed records, for example 5 records with 3
                                    // complete gives 3.
                                    int count = 0;
                                    for (int j = 0; j < result.result.size(); j++) {
                                        if (result.result.get(j).isIsComplete()) {
                                            count += 1;
                                        }
                                    }
                                    ((VideoDetailsActivity) mContext).setStudyCounts(count);
                                    // Matches each video to a record by id, so the cost is
                                    // chapters times videos times records.
                                    for (int i = 0; i < gData.size(); i++) {
                                        for (int h = 0; h < gData.get(i).getAdminCourseVideo().size(); h++) {
                                            for (int j = 0; j < result.result.size(); j++) {
                                                if (gData.get(i).getAdminCourseVideo().get(h).getId()
                                                        .equals(result.result.get(j).getVideoId())) {
                                                    gData.get(i).getAdminCourseVideo().get(h)
                                                            .setVideoRecord(result.result.get(j));
                                                    // Stops at the first matching record; a video with
                                                    // no match keeps whatever record it had before.
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                            // Runs even for a null or empty result, so the list still redraws.
                            mRecordCatalogAdapter.notifyDataSetChanged();

                        }

                        // Failures are ignored, leaving the catalog and study count as they were.
                        @Override
                        protected void onFailure(int code, String msg) {
                        }
                    });
        }

    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        // A new study record triggers a fresh fetch, which updates the marks and the count.
        if (eventMsg.code == MsgCode.ADD_COURSE_STUDY_RECORD_SUCCESS) { // 开始 学习
            initData();
        }
    }


}
