/*
 * Backs the account tab: while a login exists it asks two presenters for the student profile, the
 * promoter verification result and the promoter options, and caches each reply in a field. The
 * requests run on every resume and every time the fragment is unhidden. The click handler reads
 * those cached fields later, so a tap made before a reply arrives sees the previous value or null.
 * Most entries go through onClick, which first sends users without a token to the login screen;
 * the entries bound with lambdas skip that gate.
 */
package com.garrotec.lyjy.ui.main.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.FragmentMineBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ActivityAbout;
import com.garrotec.lyjy.ui.common.activity.OrderActivity;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.mian.answering.activity.ActivityMyQuestion;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivationActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivityLearnRecord;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivityLearningDownload;
import com.garrotec.lyjy.ui.mian.mine.activity.BrowseRecordsActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.CollectionActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.CouponActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MakeActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MemberActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MsgsActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MyClassActivity;
import com.garrotec.lyjy.ui.main.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SetUpActivity;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.MineView;
import com.garrotec.lyjy.ui.main.mine.prestener.MinePrestener;
import com.garrotec.lyjy.ui.mian.mine.promotion.PopularizesActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.PromotionCenterActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;
import com.garrotec.lyjy.ui.mian.mine.promotion.mvpview.PromoterVerifyView;
import com.garrotec.lyjy.ui.mian.mine.promotion.prestener.PromoterVerifyPrestener;
import com.garrotec.lyjy.ui.mian.studycenter.StudyCenterActivity;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.utils.image.ShowImageUtils;
import com.garrotec.lyjy.widget.RxView;

public class MineFragment extends BaseFragment<FragmentMineBinding> implements MineView, PromoterVerifyView, View.OnClickListener {

    /**
     * Last profile from CurrentStudentSuccess, handed whole to PersonalDataActivity; it is null
     * until the first reply arrives.
     */
    private PersonalBean personalBean;
    /**
     * Raw promoter verification reply. onClick treats "1" as the invite case and any other value,
     * null included, as the apply case.
     */
    private String result;
    /**
     * Promoter options; a null or disabled value makes the promotion entry show a toast instead of
     * opening a screen.
     */
    private PromoterOptionBean bean;
    private boolean isResume = false;

    /**
     * Never assigned in this class; onResume and initData call it, so it must be populated before
     * the first resume.
     */
    @InjectPresenter
    MinePrestener prestener;
    @InjectPresenter
    PromoterVerifyPrestener Pprestener;

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means returning from any opened screen refreshes the header and
        // promoter state.
        if (UserUtil.isLogin()) {
            prestener.getCurrentStudent();
            Pprestener.GetPromoterVerify();
            Pprestener.GetPromoterOption();
        } else {
            // The logged-out branch resets the avatar, the account label and the login prompt;
            // tvMember keeps whatever visibility it had.
            vb.ivUser.setImageResource(R.mipmap.icon_mine_user);
            vb.tvAccount.setText("未登录");
            vb.tvLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is shown again after being hidden gets this callback rather than
        // onResume, so the requests are repeated here through initData.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void initClick() {
        // Lambda-bound entries (top settings icon, tab switch, messages, settings, about) open
        // even without a token, because they bypass onClick.
        RxView.clicks(vb.ivTopSet, view -> {
            startActivity(new Intent(mContext, SetUpActivity.class));
        });
        //推广中心
        RxView.clicks(vb.tvPopularizes, this);
        //个人信息
        RxView.clicks(vb.llPersonal, this);
        //会员中心
        RxView.clicks(vb.tvMember, this);
        //我的课程
        RxView.clicks(vb.tvWdk, this);
        //我的看过
        RxView.clicks(vb.tvWkg, this);
        //我的问答
        RxView.clicks(vb.tvQA, this);
        //学习记录
        RxView.clicks(vb.tvLearnRecord, this);
        //切换到主页第二个标签
        RxView.clicks(vb.tvTk, view -> App.post(new EventMsg(MsgCode.CHANGE_MAIN_ITEM, 1)));
        // Handled in onClick, which opens MyClassActivity with a fixed position extra of 3.
        RxView.clicks(vb.tvXtb, this);
        //我的订单
        RxView.clicks(vb.tvOrder, this);
        //优惠卷
        RxView.clicks(vb.tvCoupon, this);
        //学习下载
        RxView.clicks(vb.tvDoc, this);
        //我的收藏
        RxView.clicks(vb.tvShoucang, this);
        //课程下载
        RxView.clicks(vb.tvDownload, this);
        //最近笔记
        RxView.clicks(vb.tvMake, this);
        //激活
        RxView.clicks(vb.reActivation, this);
        //消息
        RxView.clicks(vb.tvNews, view -> startActivity(new Intent(mContext, MsgsActivity.class)));
        //设置
        RxView.clicks(vb.tvSystemSet, view -> startActivity(new Intent(mContext, SetUpActivity.class)));
        //关于
        RxView.clicks(vb.llAbout, view -> startActivity(new Intent(mContext, ActivityAbout.class)));
    }

    @Override
    public void initData() {
        LogUtil.e("initData>>");
        // Unlike onResume, a logged-out state leaves the views untouched here.
        if (UserUtil.isLogin()) {
            prestener.getCurrentStudent();
            Pprestener.GetPromoterVerify();
            Pprestener.GetPromoterOption();
        }
    }

    @Override
    public void CurrentStudentSuccess(PersonalBean bean) {
        personalBean = bean;
        // The nickname wins; an empty or null nickname falls back to the account name.
        if (TextUtils.isEmpty(bean.getNickName())) {
            vb.tvAccount.setText(bean.getAccount());
        } else {
            vb.tvAccount.setText(bean.getNickName());
        }
        vb.tvLogin.setVisibility(View.GONE);
        // Once a profile loads the member entry is hidden, and nothing in this class makes it
        // visible again.
        vb.tvMember.setVisibility(View.GONE);
        // Loads the head image as a circle, with the default user icon passed as the fallback
        // resource.
        ShowImageUtils.showCircle(bean.getHeadImg(), R.mipmap.icon_mine_user, vb.ivUser);
    }

    @Override
    public void CurrentStudentFail(int code, String message) {
        // Failures only dismiss the loading indicator; cached fields keep their earlier values.
        dismissLoading();
    }

    @Override
    public void ModifyStudentSuccess() {

    }

    @Override
    public void ModifyStudentFail(int code, String message) {
        dismissLoading();
    }

    @Override
    public void GetPromoterVerifySuccess(String result) {
        this.result = result;
    }

    @Override
    public void GetPromoterVerifyFail(int code, String message) {
        dismissLoading();
    }

    @Override
    public void GetPromoterOptionSuccess(PromoterOptionBean bean) {
        this.bean = bean;
    }

    @Override
    public void GetPromoterOptionFail(int code, String message) {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        // Every entry routed here needs a non-empty token; without one it opens LoginActivity and
        // does nothing else.
        if (TextUtils.isEmpty(UserUtil.getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.ll_personal:
                if (TextUtils.isEmpty(UserUtil.getToken()))
                    return;
                isResume = true;
                Intent intent = new Intent(mContext, PersonalDataActivity.class);
                // personalBean may still be null if the profile request has not returned.
                intent.putExtra("bean", personalBean);
                startActivity(intent);
                break;

            case R.id.tv_popularizes://推广中心
                isResume = true;
                // Example: options enabled with result "1" opens PopularizesActivity; enabled with
                // result "0" or null opens PromotionCenterActivity; both receive result and bean
                // as extras.
                if (bean != null && bean.isEnable()) {
                    if ("1".equalsIgnoreCase(result)) {//邀请
                        Intent intent2 = new Intent(mContext, PopularizesActivity.class).putExtra("result", result).putExtra("bean", bean);
                        startActivity(intent2);
                    } else {//申请
                        Intent intent2 = new Intent(mContext, PromotionCenterActivity.class).putExtra("result", result).putExtra("bean", bean);
                        startActivity(intent2);
                    }
                } else {
                    ToastUtil.showToast(mContext, "此功能暂未开放");
                }
                break;
            case R.id.tv_member://会员中心
                startActivity(new Intent(mContext, MemberActivity.class));
                break;
            case R.id.tv_wdk://我的课程
                startActivity(new Intent(mContext, StudyCenterActivity.class));
                break;
            case R.id.tv_wkg://我的看过
                startActivity(new Intent(mContext, BrowseRecordsActivity.class));
                break;
            case R.id.tvQA://我的问答
                startActivity(new Intent(mContext, ActivityMyQuestion.class));
                break;
            case R.id.tvLearnRecord://学习记录
                startActivity(new Intent(mContext, ActivityLearnRecord.class));
                break;
            case R.id.tv_xtb:
                startActivity(new Intent(mContext, MyClassActivity.class).putExtra("position", 3));
                break;
            case R.id.tv_order://我的订单
                startActivity(new Intent(mContext, OrderActivity.class));
                break;
            case R.id.tv_coupon://优惠卷
                startActivity(new Intent(mContext, CouponActivity.class));
                break;
            case R.id.tv_shoucang://我的收藏
                startActivity(new Intent(mContext, CollectionActivity.class));
                break;
            case R.id.tvDoc://学习下载
                startActivity(new Intent(mContext, ActivityLearningDownload.class));
                break;
            case R.id.tv_make://最近笔记
                startActivity(new Intent(mContext, MakeActivity.class));
                break;
            case R.id.tv_download://课程下载
                startActivity(new Intent(mContext, DownloadCourseListActivity.class));
                break;
            case R.id.re_activation://激活
                startActivity(new Intent(mContext, ActivationActivity.class));
                break;
        }
    }
}
