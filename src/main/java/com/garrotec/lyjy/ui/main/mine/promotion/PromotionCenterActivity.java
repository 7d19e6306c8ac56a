/*
 * Shows either the promotion rules alone or the full promotion center, chosen by the "result"
 * extra, and lets the user apply to become a promoter. initView reads the "result" and "bean"
 * extras, sets the title and apply button, and sets up three lists: an auto-scrolling carousel,
 * the grade list from the bean's level options, and a problem list. initData asks for the top
 * promoters; the success callback attaches the carousel adapter and starts it. The apply button
 * checks the bean's enable flag and the current status before sending. A successful apply sets the
 * status to "0" in memory so later taps send nothing.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityPromotionCenterBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.adapter.AutoPollAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.adapter.GradeAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.adapter.ProblemAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.ApplyPromoterView;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.TopPromoterView;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.ApplyPromoterPrestener;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.TopPromoterPrestener;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.MyItemDecoration;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推广中心
 */
public class PromotionCenterActivity extends BaseActivity<ActivityPromotionCenterBinding> implements ApplyPromoterView, TopPromoterView {
    @InjectPresenter
    ApplyPromoterPrestener prestener;
    @InjectPresenter
    TopPromoterPrestener topPrestener;

    /**
     * Comes from the intent and may be null; every comparison puts the literal first, so a null
     * value simply matches no case.
     */
    private String result;//申请状态，"1"时只显示推广规则

    /**
     * Required: initView reads its level options and the apply click calls isEnableChild on it, so
     * a missing extra throws there.
     */
    private PromoterOptionBean bean;//资料内容

    /**
     * Starts empty; the problem adapter is given this list instance.
     */
    private List<String> problemList = new ArrayList<>();

    private GradeAdapter mGradeAdapter;
    private ProblemAdapter mProblemAdapter;

    @Override
    public void initView() {
        result = getIntent().getStringExtra("result");
        bean = (PromoterOptionBean) getIntent().getSerializableExtra("bean");

        // "1" hides the top section (llTop), so the apply button area is not shown.
        if ("1".equalsIgnoreCase(result)) {
            //显示推广规则
            vb.titleBar.setTitle("推广规则");
            vb.llTop.setVisibility(View.GONE);
        } else {
            //显示推广中心
            vb.titleBar.setTitle("推广中心");
            vb.llTop.setVisibility(View.VISIBLE);

            // Only "0" shows 审核中; "2" and every other value, including null, show 立即申请.
            if ("0".equalsIgnoreCase(result)) {
                vb.tvApply.setText("审核中");
            } else if ("2".equalsIgnoreCase(result)) {
                vb.tvApply.setText("立即申请");
            } else {
                vb.tvApply.setText("立即申请");
            }
        }

        //轮播图设置速度
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(this);
        // Settings for the carousel's custom layout manager.
        layoutManger.setSmoothScrollbarEnabled(true);
        layoutManger.setAutoMeasureEnabled(true);
        vb.AutoPollRecycler.setLayoutManager(layoutManger);
        vb.AutoPollRecycler.setHasFixedSize(true); //如果Item够简单，高度是确定的，打开FixSize将提高性能
        vb.AutoPollRecycler.setItemAnimator(new DefaultItemAnimator());

        // One decoration instance is added to both the grade list and the problem list.
        MyItemDecoration itemDecoration = new MyItemDecoration(this, MyItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycler_itme_line));
        //等级
        vb.recyclerGrade.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerGrade.addItemDecoration(itemDecoration);
        // Grade rows come straight from the bean's level options.
        mGradeAdapter = new GradeAdapter(this, bean.getPromoterLevelOptions());
        vb.recyclerGrade.setAdapter(mGradeAdapter);
        //常见
        vb.recyclerProblem.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerProblem.addItemDecoration(itemDecoration);
        mProblemAdapter = new ProblemAdapter(this, problemList);
        vb.recyclerProblem.setAdapter(mProblemAdapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.tvApply, view -> {//申请推广员(审核中:0 ,认证未通过:1 ,去申请/认证:2 ,认证已通过:3)
            // When the bean disables this feature, every tap only shows a toast, whatever the
            // status is.
            if (bean.isEnableChild()) {
                // Only status "2" or "3" sends an application; "0" and "1" do nothing.
                if ("2".equalsIgnoreCase(result)||"3".equalsIgnoreCase(result)){
                    // The loading indicator is dismissed again in both ApplyPromoterSuccess and
                    // ApplyPromoterFail.
                    showLoading();
                    prestener.ApplyForPromoter();
                }
            }else {
                ToastUtil.showToast(this, "此功能暂未开启");
            }

        });
    }

    @Override
    public void initData() {
        // Only the top promoter list is fetched here; the grade list uses data from the intent.
        topPrestener.GetTopPromoter();
    }

    @Override
    public void ApplyPromoterSuccess() {
        dismissLoading();
        // The button text changes in place, and result becomes "0" (审核中) so a later tap sends
        // nothing.
        result = "0";
        vb.tvApply.setText("审核中");
        ToastUtil.showToast(this, "申请已提交，请您耐心等待审核结果");
    }

    @Override
    public void ApplyPromoterFail(int code, String msg) {
        dismissLoading();
        showNetError(msg);
    }

    @Override
    public void TopPromoterSuccess(List<TopPromoterBean> list) {
        // Each success builds a new adapter over the returned list, and start is called only after
        // the adapter is attached.
        vb.AutoPollRecycler.setAdapter(new AutoPollAdapter(this, list));
        vb.AutoPollRecycler.start();
    }

    /**
     * A failure is ignored, so the carousel keeps no adapter and is never started.
     */
    @Override
    public void TopPromoterFail(int code, String msg) {

    }

    /**
     * This callback and the ones below belong to the view interfaces; this screen does nothing
     * with them.
     */
    @Override
    public void PromoterSuccess(PromoterBean bean) {

    }

    @Override
    public void PromoterFail(int code, String msg) {

    }

    @Override
    public void PromoterGoodsSuccess(PageBean<PromoterGoodsBean> bean) {

    }

    @Override
    public void PromoterGoodsFail(int code, String msg) {

    }
}
