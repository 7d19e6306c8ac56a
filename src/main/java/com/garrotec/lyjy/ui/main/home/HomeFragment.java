/*
 * Home screen that requests banner, organisation logo and settings, class lists, an upcoming-live
 * list and the promoter level through six presenters, then fills the view binding from each
 * presenter's success callback. initData sends every request and runs again each time the fragment
 * is shown. The three tab bars feed back into the course presenter: picking a tab requests that
 * tab's list, and each result replaces the adapter of its RecyclerView. Shortcut links post
 * message codes through App.post. Incoming events either subscribe to a live, which reloads the
 * live list on success, or open live details.
 */
package com.garrotec.lyjy.ui.main.home;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.FragmentHomeBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.mvpview.BannerMvpView;
import com.garrotec.lyjy.ui.common.mvpview.MakeView;
import com.garrotec.lyjy.ui.common.prestener.BannerPresenter;
import com.garrotec.lyjy.ui.common.prestener.MakePresenter;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;
import com.garrotec.lyjy.ui.main.curriculum.mvpview.LiveNearView;
import com.garrotec.lyjy.ui.main.curriculum.prestener.LiveNearPrestener;
import com.garrotec.lyjy.ui.main.home.activity.SearchActivity;
import com.garrotec.lyjy.ui.main.home.adapter.HomeLiveAdapter;
import com.garrotec.lyjy.ui.main.home.adapter.PracticeAdapter;
import com.garrotec.lyjy.ui.main.home.adapter.SystemAdapter;
import com.garrotec.lyjy.ui.main.home.adapter.TextualAdapter;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GetOrgResPicBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;
import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;
import com.garrotec.lyjy.ui.main.home.mvpview.HomeCourseView;
import com.garrotec.lyjy.ui.main.home.mvpview.HomeMvpView;
import com.garrotec.lyjy.ui.main.home.prestener.HomeCouresPrestener;
import com.garrotec.lyjy.ui.main.home.prestener.HomePrestener;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.ApplyPromoterView;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.ApplyPromoterPrestener;
import com.garrotec.lyjy.utils.AssemblyDataUitls;
import com.garrotec.lyjy.utils.BannerUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.MyItemDecoration;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeFragment extends BaseFragment<FragmentHomeBinding> implements HomeMvpView, HomeCourseView, LiveNearView, MakeView, ApplyPromoterView, BannerMvpView {
    @InjectPresenter
    HomePrestener homePrestener;
    @InjectPresenter
    HomeCouresPrestener homeCouresPrestener;
    @InjectPresenter
    LiveNearPrestener prestener;
    @InjectPresenter
    MakePresenter makePresenter;
    @InjectPresenter
    ApplyPromoterPrestener Pprestener;
    @InjectPresenter
    BannerPresenter bannerPresenter;

    /**
     * Hold the beans behind the topic and practice tab bars, indexed by tab position; they stay
     * null until textualSuccess and practiceSuccess first run.
     */
    private List<TextualBean> textualBeans;
    private List<PracticeBean> practiceBeans;
    private int tab_position;//第一个tab 下表 0为系统 1为专题
    private HomeLiveAdapter mHomeLiveAdapter;
    private SystemAdapter mSystemAdapter;
    private TextualAdapter mTextualAdapter;
    private PracticeAdapter mPracticeAdapter;
    private ArrayList<String> list_path;

    /**
     * Each time the fragment becomes visible again, every home request is sent again, so banner,
     * lists and live section refresh; hiding it does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * A single DividerItemDecoration instance is added to the three course lists, while the live
     * list gets its own MyItemDecoration; both use the same line drawable.
     */
    @Override
    public void initView() {
        list_path = new ArrayList<>();
        vb.tabSystem.addTab(vb.tabSystem.newTab().setText("系统班"));
        vb.tabSystem.addTab(vb.tabSystem.newTab().setText("专题班"));
        // getActivity() is dereferenced through ContextCompat, so this must run while the fragment
        // is attached.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_itme_line));
        MyItemDecoration itemDecoration = new MyItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.recycler_itme_line));

        vb.recyclerSystem.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerSystem.addItemDecoration(divider);

        vb.recyclerTextual.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerTextual.addItemDecoration(divider);

        vb.recyclerPractice.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerPractice.addItemDecoration(divider);

        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recycler.addItemDecoration(itemDecoration);
    }

    @Override
    public void initClick() {
        // Shortcuts only post a MsgCode through App.post and hold no other logic; tvHot and
        // tvSystemMore post the same MAIN_SELECT_XTB code.
        RxView.clicks(vb.tvHot, view -> {
            App.post(MsgCode.MAIN_SELECT_XTB);
        });
        RxView.clicks(vb.tvCurriculum, view -> {
            App.post(MsgCode.MAIN_SELECT_COURSE);
        });
        RxView.clicks(vb.tvQuestion, view -> {
            App.post(MsgCode.MAIN_SELECT_QUESTION);
        });

        RxView.clicks(vb.tvLiveMore, view -> {
            App.post(MsgCode.MAIN_SELECT_LIVE);
        });

        RxView.clicks(vb.tvSystemMore, view -> {
            App.post(MsgCode.MAIN_SELECT_XTB);
        });

        RxView.clicks(vb.tvTextualMore, view -> {
            App.post(MsgCode.MAIN_SELECT_TEXTUAL);
        });

        RxView.clicks(vb.tvPracticeMore, view -> {
            App.post(MsgCode.MAIN_SELECT_PRACTICE);
        });

        // SearchActivity opens with the typed text as "Keyword" only when the action is IME_NULL
        // or IME_ACTION_SEARCH and a KeyEvent is present; a null event starts nothing.
        vb.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    startActivity(new Intent(mContext, SearchActivity.class).putExtra("Keyword", vb.etSearch.getText().toString()));
                }
            }
            // Returning false leaves the action unconsumed, so the widget's default handling still
            // runs.
            return false;
        });

        vb.tabSystem.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // tab_position is stored before the request because systemSuccess reads it on each
                // item click to choose the details screen; for example tab 1 leads to a list whose
                // items open VideoDetailsActivity.
                tab_position = tab.getPosition();
                homeCouresPrestener.system("", tab_position, 0, 4, 0);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        vb.tabTextual.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab i maps to textualBeans[i] because textualSuccess adds one tab per bean in
                // list order, so the selected tab's id is sent to fetch its courses.
                homeCouresPrestener.getTextualGroupCourse(textualBeans.get(tab.getPosition()).getId(), 0, 4);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        vb.tabPractice.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Same index mapping as the topic tabs: practiceSuccess adds tabs in practiceBeans
                // order, so the position picks that bean's id.
                homeCouresPrestener.getPracticeGroupCourse(practiceBeans.get(tab.getPosition()).getId(), 0, 4);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }

    /**
     * Only two codes are handled here, after the base class sees the event. HOME_LIVE_IS_MAKE
     * carries a live id in obj. NEAR_LIVE_IN_DETAILS carries the resource id in obj2 and a live id
     * or "0" in obj.
     */
    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
        if (event.code == MsgCode.HOME_LIVE_IS_MAKE) {
            String liveId = (String) event.obj;
            makePresenter.getSubscribe(liveId);
        } else if (event.code == MsgCode.NEAR_LIVE_IN_DETAILS) {
            Intent intent = new Intent(mContext, LiveDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", (String) event.obj2);
            // The match ignores case. For example, obj "0" sends type "0" and no liveId, while obj
            // "57" sends type "1" with liveId "57".
            if ("0".equalsIgnoreCase((String) event.obj)) {
                intent.putExtra("type", "0");
            } else {
                intent.putExtra("type", "1");
                intent.putExtra("liveId", (String) event.obj);
            }
            startActivity(intent);
        }
    }

    /**
     * Sends six independent requests; nothing here waits on another, and each result arrives only
     * through its own success or fail callback below.
     */
    @Override
    public void initData() {
        bannerPresenter.queryBanner(4);
        homePrestener.GetOrgResPic();
        // Loads the selected class tab's list: position 0 (the default tab_position) on the first load.
        homeCouresPrestener.system("", tab_position, 0, 4, 0);
        homeCouresPrestener.textual();
        homeCouresPrestener.practice();
        // The same argument is sent again by subscribeSuccess, so both paths load the same live
        // list.
        prestener.WillLive("3");
        Pprestener.Promoter();

    }

    /**
     * The stored "AppLogo" preference is filled from getWaterMark(), not from getAppLogo(); only
     * the logo image itself uses getAppLogo().
     */
    @Override
    public void getOrgResPicSuccess(GetOrgResPicBean getOrgResPicBean) {
        Glide.with(mContext).load(getOrgResPicBean.getAppLogo()).into(vb.ivLogo);
        SharedPreferenceUtils.putString("siteName", getOrgResPicBean.getSiteName());
        SharedPreferenceUtils.putBoolean("isOnlyShowSelfMessage", getOrgResPicBean.getOnlyShowSelfMessage());
        SharedPreferenceUtils.putString("AppLogo", getOrgResPicBean.getWaterMark());
    }

    /**
     * Every fail callback in this class except subscribeFail has an empty body, so a failed
     * request leaves whatever the view showed before.
     */
    @Override
    public void getOrgResPicFail(int code, String msg) {

    }

    /**
     * Required by the view interfaces; this callback and the other empty success callbacks have no
     * effect on this screen.
     */
    @Override
    public void homeSuccess(HomeBean homeBean) {

    }

    @Override
    public void homeFail(int code, String msg) {

    }

    @Override
    public void groupCourseSuccess(List<GroupCourseBean> groupCourseBeans) {

    }

    @Override
    public void groupCourseFail(int code, String msg) {

    }

    /**
     * Each result builds a new adapter that replaces the old one. The click lambda captures rows,
     * so position p indexes this result's items. It reads tab_position at click time, not at
     * request time.
     */
    @Override
    public void systemSuccess(PageBean<GroupCourseBean> rows) {
        mSystemAdapter = new SystemAdapter(mContext, rows.getItems());
        vb.recyclerSystem.setAdapter(mSystemAdapter);
        mSystemAdapter.setOnItemClickListener(p -> {
            Intent intent;
            if (tab_position == 0) {
                intent = new Intent(mContext, SystemDetailsActivity.class);
            } else {
                intent = new Intent(mContext, VideoDetailsActivity.class);
            }
            intent.putExtra("AdminBaseResourceId", rows.getItems().get(p).getAdminBaseResourceId());
            startActivity(intent);
        });
    }

    @Override
    public void systemFail(int code, String msg) {

    }

    @Override
    public void textualSuccess(List<TextualBean> rows) {
        // The list is filled before any tab is added, so a selection callback fired while tabs are
        // being added can already index it. A new list is made on every call, and the old tabs are
        // removed before the loop adds one tab per bean.
        textualBeans = new ArrayList<>();
        textualBeans.addAll(rows);
        vb.tabTextual.removeAllTabs();
        for (TextualBean bean : rows) {
            vb.tabTextual.addTab(vb.tabTextual.newTab().setText(bean.getName()));
        }
    }

    @Override
    public void textualFail(int code, String msg) {

    }

    @Override
    public void practiceSuccess(List<PracticeBean> rows) {
        // Same order as textualSuccess: the bean list is rebuilt before old tabs are cleared and
        // new ones added, so the tab listener can index practiceBeans.
        practiceBeans = new ArrayList<>();
        practiceBeans.addAll(rows);
        vb.tabPractice.removeAllTabs();
        for (PracticeBean bean : rows) {
            vb.tabPractice.addTab(vb.tabPractice.newTab().setText(bean.getName()));
        }
    }

    @Override
    public void practiceFail(int code, String msg) {

    }

    @Override
    public void repalyLiveSuccess(PageBean<ReplayBean> data) {

    }

    @Override
    public void repalyLiveFail(int code, String msg) {

    }

    /**
     * The flat list comes from AssemblyDataUitls. Only a non-null result sets a new adapter and
     * shows llLive; a null result leaves the section as it was.
     */
    @Override
    public void willLiveSuccess(LiveNearBean liveNearBean) {
        List<HomeLiveListBean> homeLiveListBeans = AssemblyDataUitls.getHomeLiveList(liveNearBean);
        if (homeLiveListBeans != null) {
            mHomeLiveAdapter = new HomeLiveAdapter(getActivity(), homeLiveListBeans);
            vb.recycler.setAdapter(mHomeLiveAdapter);
            vb.llLive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void willLiveFail(int code, String msg) {

    }

    @Override
    public void teachersAndDataSuccess(TeachersAndDataBean teachersAndDataBean) {

    }

    @Override
    public void teachersAndDataFail(int code, String msg) {

    }

    @Override
    public void textualCouresSuccess(CourseListBean rows) {
        // Every item in this list opens VideoDetailsActivity with its AdminBaseResourceId; the
        // captured rows keep the click index tied to this result.
        mTextualAdapter = new TextualAdapter(mContext, rows.getItems());
        vb.recyclerTextual.setAdapter(mTextualAdapter);
        mTextualAdapter.setOnItemClickListener(p -> startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("AdminBaseResourceId", rows.getItems().get(p).getAdminBaseResourceId())));
    }

    @Override
    public void textualCouresFail(int code, String msg) {

    }

    @Override
    public void practiceCouresSuccess(CourseListBean rows) {
        // Mirrors textualCouresSuccess for the practice list: a new adapter per result, and each
        // item opens VideoDetailsActivity.
        mPracticeAdapter = new PracticeAdapter(mContext, rows.getItems());
        vb.recyclerPractice.setAdapter(mPracticeAdapter);
        mPracticeAdapter.setOnItemClickListener(p -> startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("AdminBaseResourceId", rows.getItems().get(p).getAdminBaseResourceId())));
    }

    @Override
    public void practiceCouresFail(int code, String msg) {

    }

    @Override
    public void ApplyPromoterSuccess() {

    }

    @Override
    public void ApplyPromoterFail(int code, String msg) {

    }

    /**
     * After a successful subscribe, the live list is requested again, so willLiveSuccess rebuilds
     * its adapter from fresh data.
     */
    @Override
    public void subscribeSuccess() {
        prestener.WillLive("3");
    }

    /**
     * The one failure shown to the user: the server message goes into a toast.
     */
    @Override
    public void subscribeFail(int code, String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * The promoter level is stored under "level" only when a bean arrives; a null bean leaves any
     * earlier stored value in place.
     */
    @Override
    public void PromoterSuccess(PromoterBean bean) {
        if (bean != null) {
            SharedPreferenceUtils.putInt("level", bean.getLevel());
        }
    }

    @Override
    public void PromoterFail(int code, String msg) {

    }

    @Override
    public void PromoterGoodsSuccess(PageBean<PromoterGoodsBean> rows) {

    }

    @Override
    public void PromoterGoodsFail(int code, String msg) {

    }

    /**
     * BannerUtils fills vb.banner from the list that queryBanner(4) requested in initData.
     */
    @Override
    public void BannerSuccess(ADGetListBean rows) {
        BannerUtils.setBanner(mContext,rows, vb.banner);
    }

    @Override
    public void BannerFail(int code, String msg) {

    }




}
