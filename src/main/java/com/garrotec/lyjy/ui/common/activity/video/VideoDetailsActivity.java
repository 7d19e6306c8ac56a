/*
 * Reads the course id and the optional MG_ID and G_ID extras in initView. initData then asks
 * RecordDetailsPrestener for the course and, for a logged-in user, for its collect state.
 * recordSuccess fills the header, counts the videos over all chapters and builds the tabs. The
 * collect icon toggles through the presenter, and both collect callbacks reuse IsCollectSuccess to
 * keep the flag and the icon in step. A PAY_SUCCESS event reruns initData, so the bought state,
 * the buy button and the tabs are rebuilt.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityVideoDetailsBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.fragment.DetailsFragment;
import com.garrotec.lyjy.ui.common.fragment.HandoutWarpperFragment;
import com.garrotec.lyjy.ui.common.fragment.RecordCatalogFragment;
import com.garrotec.lyjy.ui.main.curriculum.adapter.ViewPagerAdapter;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.mvpview.RecordDetailsView;
import com.garrotec.lyjy.ui.main.home.prestener.RecordDetailsPrestener;
import com.garrotec.lyjy.utils.LoginUtils;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.image.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 录播课程详情: course info, collect, buy, and the tabs 目录/详情/讲义.
 */
public class VideoDetailsActivity extends BaseActivity<ActivityVideoDetailsBinding> implements RecordDetailsView {
    @InjectPresenter
    RecordDetailsPrestener prestener;

    /** Read by the tab fragments in their initView, so the tabs are built only after it is set. */
    public CourseDetailsBean courseDetailsBean;
    /**
     * Stays empty rather than null when the MG_ID extra is absent; gId below follows the same rule
     * for G_ID.
     */
    public String mgId = "";
    public String gId = "";
    private String adminBaseResourceId;
    /**
     * Decides whether a tap removes or adds the collect. It is false until IsCollectSuccess runs,
     * so a logged-in tap before the reply arrives adds.
     */
    private boolean isCollect;
    /**
     * Denominator for setStudyCounts, recomputed on each recordSuccess.
     */
    private int videoCount;

    @Override
    public void initView() {
        adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        if (getIntent().getStringExtra("MG_ID") != null) {
            mgId = getIntent().getStringExtra("MG_ID");
        }
        if (getIntent().getStringExtra("G_ID") != null) {
            gId = getIntent().getStringExtra("G_ID");
        }
    }

    @Override
    public void initClick() {
        // Login is checked first, so a logged-out tap opens login and never reaches the presenter.
        vb.ivCollect.setOnClickListener(v -> {
            if (!UserUtil.isLogin()) {
                LoginUtils.toLogin(mContext);
            } else if (isCollect) {
                prestener.RemoveCourseCollect(adminBaseResourceId);
            } else {
                prestener.AddCourseCollect(adminBaseResourceId, "1");
            }
        });
        vb.tvBuy.setOnClickListener(v -> {
            if (!UserUtil.isLogin()) {
                LoginUtils.toLogin(mContext);
            } else {
                ConfirmOrderActivity.startActivity(mContext, adminBaseResourceId, LiveDetailsActivity.activityId);
            }
        });
    }

    @Override
    public void initData() {
        prestener.getCourse(adminBaseResourceId);
        // When logged out, no collect state is fetched, so isCollect stays false and the icon
        // keeps its layout default.
        if (UserUtil.isLogin()) {
            prestener.IsCollect(adminBaseResourceId);
        }
    }

    /**
     * 已学 n/m: n completed videos of the course's m videos.
     */
    public void setStudyCounts(int count) {
        // With 3 completed of 12 videos this shows 已学 3/12. Before recordSuccess, videoCount is 0.
        vb.tvStudyCounts.setText("已学 " + count + "/" + videoCount);
    }

    @Override
    public void recordSuccess(CourseDetailsBean bean) {
        courseDetailsBean = bean;
        CourseDetailsBean.BaseResource base = bean.getOrganizationBaseResourceOutPutDto();
        vb.mTitleBarView.setTitle(base.getName());
        vb.tvName.setText(base.getName());
        ImageUtils.showImage(mContext, base.getCoverPic(), vb.ivCover);
        // A price of 0 shows 免费. Otherwise the price goes through String.valueOf and BigDecimal
        // with trailing zeros stripped, and toPlainString avoids exponent form. So 100.0 shows
        // ￥100 and 99.50 shows ￥99.5.
        vb.tvPrice.setText(base.getcPrice() == 0 ? "免费" : "￥" + new BigDecimal(String.valueOf(base.getcPrice())).stripTrailingZeros().toPlainString());
        // Reset before summing, so a second success after PAY_SUCCESS does not add the videos
        // twice.
        videoCount = 0;
        for (CourseDetailsBean.CourseDetails.CourseChapter chapter : bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter()) {
            videoCount += chapter.getAdminCourseVideo().size();
        }
        // Progress restarts at 0 against the new total.
        setStudyCounts(0);
        // Shown only for a course that is not bought and costs more than 0; a free or bought
        // course hides it.
        vb.tvBuy.setVisibility(!bean.isBuy() && base.getcPrice() > 0 ? View.VISIBLE : View.GONE);
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        fragmentInfos.add(new FragmentInfo("目录", RecordCatalogFragment.class));
        fragmentInfos.add(new FragmentInfo("详情", DetailsFragment.class));
        fragmentInfos.add(new FragmentInfo("讲义", HandoutWarpperFragment.class));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentInfos, null);
        // The limit equals the tab count (3), so all three tab fragments stay alive instead of
        // being rebuilt when the user swipes away and back.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        vb.tabRecordDetails.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void recordFail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void IsCollectSuccess(Boolean collect) {
        // Boolean.TRUE.equals treats a null reply as not collected.
        isCollect = Boolean.TRUE.equals(collect);
        vb.ivCollect.setImageResource(isCollect ? R.mipmap.icon_collect_yes : R.mipmap.icon_collect_no);
    }

    @Override
    public void IsCollectFail(int code, String msg) {
    }

    @Override
    public void addCollectSuccess() {
        // Routed through IsCollectSuccess so the flag and the icon change together.
        IsCollectSuccess(true);
    }

    @Override
    public void addCollectFail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void cancelCollectSuccess() {
        IsCollectSuccess(false);
    }

    @Override
    public void cancelCollectFail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void recommendSuccess(CourseListBean courseListBean) {
    }

    @Override
    public void recommendFail(int code, String msg) {
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // A fresh initData refetches the course, and recordSuccess then redraws the header, the
        // video count, the buy button and the tabs with the bought state.
        if (msg.code == MsgCode.PAY_SUCCESS) {
            initData();
        }
    }
}
