/*
 * Sets up a screen with three tabs of question lists, all for a single category id taken from the
 * launching Intent. initView reads the extras and picks that id. initData then builds one chapter
 * fragment and two mock fragments and attaches them to a ViewPager that is linked to a
 * MagicIndicator tab bar. Count updates come back as event messages, and handleEventMsg shows them
 * in a header TextView.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.databinding.ActivityQbErrorBookBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.ResourceCategoryPresenter;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.common.mvpview.ResourceCategoryMvpView;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.main.qb.fragment.QBChapterFragment;
import com.garrotec.lyjy.ui.main.qb.fragment.QBMockFragment;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.widget.indicator.QuestionNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 错题本
 */
public class QBErrorBookActivity extends BaseActivity<ActivityQbErrorBookBinding> implements ResourceCategoryMvpView {

    @InjectPresenter
    ResourceCategoryPresenter resourceCategoryPresenter;

    /**
     * categoryId starts out empty and is only set in initView, so any fragment built before
     * initView runs would receive the empty string.
     */
    String categoryId = "", childCategoryId = "";
    String title;

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this, false);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPadding(this, vb.llTop);

        childCategoryId = getIntent().getStringExtra("PARAM_ID2");
        title = getIntent().getStringExtra("PARAM_CONTENT2");


        vb.mTitleBarView.setTitle(title);
        // A non-empty PARAM_ID2 wins. For example, PARAM_ID "10" with PARAM_ID2 "25" gives
        // categoryId "25", while PARAM_ID2 that is missing or "" falls back to "10".
        if (TextUtils.isEmpty(childCategoryId)) {
            categoryId = getIntent().getStringExtra("PARAM_ID");
        } else {
            categoryId = childCategoryId;
        }

    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        initFragment();
    }

    /**
     * Builds the tabs and their fragments.
     */
    void initFragment() {
        // Titles and fragments are paired by index, so both lists must be added to in the same
        // order.
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        titleList.add("章节练习");
        fragmentList.add(QBChapterFragment.getInstance(categoryId, 2));
        titleList.add("模拟试题");
        // The two mock tabs share the same id and second argument and differ only in the third
        // argument, 1 versus 2.
        fragmentList.add(QBMockFragment.getInstance(categoryId, 2, 1));
        titleList.add("历年真题");
        fragmentList.add(QBMockFragment.getInstance(categoryId, 2, 2));

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new QuestionNavigatorAdapter(titleList, vb.viewPager));
        vb.magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);
        HomeFragmentPageAdapter adapter = new HomeFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        vb.viewPager.setAdapter(adapter);
        // With three pages the limit is 2, so every tab stays alive once created and none of them
        // is rebuilt when you swipe.
        vb.viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.EXAM_COLLECT_OR_ERROR_COUNTS) {
            // The cast unboxes msg.obj, so anything that posts this code must send an Integer;
            // null or another type would throw here.
            int count = (int) msg.obj;
            vb.tvCounts.setText(count + "");
        }
    }

    @Override
    public void getResourceCategoryFail(int code, String msg) {
        // A failed category request only produces the network error message; the tabs stay as they
        // were built.
        showNetError(msg);
    }

    @Override
    public void getResourceCategorySuccess(List<ResourceCategoryBean> resourceCategoryBeans) {
    }
}
