/*
 * Loads a live course by AdminBaseResourceId through LiveDetailsPrestener and shows its name,
 * cover, price and one flat list of lessons. The chapters are flattened into two parallel lists,
 * lessons and their chapter names, which the adapter reads at the same position. A tapped lesson
 * opens LivePlayActivity with type "1" and that lesson's id, while 进入学习 passes on the type and
 * liveId this screen received. Buying requires a login and then goes to ConfirmOrderActivity. A
 * PAY_SUCCESS event reloads the details so the buy button can be hidden.
 */
package com.garrotec.lyjy.ui.common.activity.live;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.ActivityLiveDetailsBinding;
import com.garrotec.lyjy.databinding.ItemLiveLessonBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean.LiveDetail.LiveChapters;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.common.mvpview.LiveDetailsView;
import com.garrotec.lyjy.ui.common.prestener.LiveDetailsPrestener;
import com.garrotec.lyjy.utils.DateUtils;
import com.garrotec.lyjy.utils.LoginUtils;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.image.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程详情 (AdminBaseResourceId, type "0" | "1" + liveId): course info and its lessons; a lesson
 * or 进入学习 opens the live room, which makes the purchase check.
 */
public class LiveDetailsActivity extends BaseActivity<ActivityLiveDetailsBinding> implements LiveDetailsView {
    /** 营销活动 id passed on to the order; nothing sets it. */
    public static String activityId = "";

    @InjectPresenter
    LiveDetailsPrestener prestener;

    private String adminBaseResourceId;
    private String type;
    private String liveId;
    /**
     * The two lists must stay the same length, because index i of one belongs to index i of the
     * other; liveDrtailsSuccess clears and fills them together.
     */
    private final List<LiveVideos> lessons = new ArrayList<>();
    private final List<String> lessonChapters = new ArrayList<>();

    @Override
    public void initView() {
        adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        // A missing type defaults to "0"; liveId has no default and may be null.
        type = getIntent().getStringExtra("type") == null ? "0" : getIntent().getStringExtra("type");
        liveId = getIntent().getStringExtra("liveId");
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        BaseAdapter<ItemLiveLessonBinding, LiveVideos> adapter = new BaseAdapter<ItemLiveLessonBinding, LiveVideos>(mContext, lessons) {
            @Override
            public void convert(ItemLiveLessonBinding binding, LiveVideos lesson, int position) {
                binding.tvChapter.setText(lessonChapters.get(position));
                binding.tvTitle.setText(lesson.getTitle());
                binding.tvTime.setText(DateUtils.format(lesson.getLiveBeginTime()));
                binding.tvFree.setVisibility(lesson.isFree() ? View.VISIBLE : View.GONE);
            }
        };
        // A lesson always opens with type "1" and its own id, whatever type this screen was opened
        // with.
        adapter.setOnItemClickListener(position -> openLive("1", lessons.get(position).getId()));
        vb.recycler.setAdapter(adapter);
    }

    private void openLive(String type, String liveId) {
        startActivity(new Intent(mContext, LivePlayActivity.class)
                .putExtra("AdminBaseResourceId", adminBaseResourceId)
                .putExtra("type", type)
                .putExtra("liveId", liveId));
    }

    @Override
    public void initClick() {
        vb.tvEnter.setOnClickListener(v -> openLive(type, liveId));
        vb.tvBuy.setOnClickListener(v -> {
            if (!UserUtil.isLogin()) {
                LoginUtils.toLogin(mContext);
            } else {
                // activityId is static, so every instance of this screen passes the same value.
                ConfirmOrderActivity.startActivity(this, adminBaseResourceId, activityId);
            }
        });
    }

    @Override
    public void initData() {
        prestener.LiveDetail(adminBaseResourceId);
    }

    @Override
    public void liveDrtailsSuccess(LiveDetailsBean bean) {
        LiveDetailsBean.BaseResource base = bean.getOrganizationBaseResourceOutPutDto();
        vb.mTitleBarView.setTitle(base.getName());
        vb.tvName.setText(base.getName());
        ImageUtils.showImage(mContext, base.getCoverPic(), vb.ivCover);
        // A price of 0 shows 免费. Any other price goes into a BigDecimal built from the double's
        // string, which drops trailing zeros without scientific notation: 199.5 gives "￥199.5" and
        // 100.0 gives "￥100".
        vb.tvPrice.setText(base.getcPrice() == 0 ? "免费" : "￥" + new BigDecimal(String.valueOf(base.getcPrice())).stripTrailingZeros().toPlainString());
        // The buy button shows only for a paid course that has not been bought; a free course
        // never shows it.
        vb.tvBuy.setVisibility(!bean.isBuy() && base.getcPrice() > 0 ? View.VISIBLE : View.GONE);
        lessons.clear();
        lessonChapters.clear();
        for (LiveChapters chapter : bean.getAdminLiveDetailOutPutDto().getLiveChapters()) {
            for (LiveVideos lesson : chapter.getLiveVideos()) {
                lessons.add(lesson);
                lessonChapters.add(chapter.getName());
            }
        }
        vb.recycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void liveDrtailsFail(int code, String msg) {
        // Only the message is shown; the screen keeps whatever it already displays.
        showNetError(msg);
    }

    @Override
    public void liveUrlSuccess(LiveUrlBean liveUrlBean) {
    }

    @Override
    public void liveUrlFail(int code, String msg) {
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.PAY_SUCCESS) {
            // After a payment the details are fetched again, so isBuy is read anew and the buy
            // button is updated.
            initData();
        }
    }
}
