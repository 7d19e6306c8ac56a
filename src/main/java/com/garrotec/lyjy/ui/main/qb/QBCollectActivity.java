/*
 * Shows a question collection for one subject as three swipeable tabs: chapter practice, mock
 * exams and past papers. The subject id is the child category when present, otherwise the parent
 * category, and it is passed to every tab fragment. A confirm dialog behind the title bar's right
 * icon posts EXAM_DEL_COLLECT for listeners to clear the items. The header count is updated from
 * EXAM_COLLECT_OR_ERROR_COUNTS events.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivityQbCollectBinding;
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
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.garrotec.lyjy.widget.indicator.QuestionNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class QBCollectActivity extends BaseActivity<ActivityQbCollectBinding> implements ResourceCategoryMvpView {

    @InjectPresenter
    ResourceCategoryPresenter resourceCategoryPresenter;

    String categoryId = "";
    String childCategoryId = "";
    String title;


    @Override
    public void initView() {
        // Light status bar icons over a layout drawn under the status bar; the top bar gets
        // padding so it is not covered.
        StatusBarUtil.darkMode(this, false);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPadding(QBCollectActivity.this, vb.llTop);
        categoryId = getIntent().getStringExtra("PARAM_ID");
        childCategoryId = getIntent().getStringExtra("PARAM_ID2");
        title = getIntent().getStringExtra("PARAM_CONTENT2");
        vb.mTitleBarView.setTitle(title);
    }

    @Override
    public void initClick() {
        // The icon is hidden, so its click binding below only takes effect if something makes it
        // visible again.
        vb.mTitleBarView.getIv_right1().setVisibility(View.GONE);
        RxView.clicks(vb.mTitleBarView.getIv_right1(), v -> {
            AlertDialogUtil.show(mContext, "是否一键清除该类型下的所有试题？", v1 -> {
                // This screen deletes nothing itself; clearing is left to whatever handles
                // EXAM_DEL_COLLECT.
                App.post(MsgCode.EXAM_DEL_COLLECT);
            });
        });
    }

    @Override
    public void initData() {
        initFragment();
    }

    public void initFragment() {
        String subjectId;
        // isEmpty treats both null and "" as absent; with category "10" and child "" the tabs get
        // "10", with child "12" they get "12".
        if (TextUtils.isEmpty(childCategoryId)){
            subjectId = categoryId;
        }else {
            subjectId = childCategoryId;
        }
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        titleList.add("章节练习");
        // The second argument is 1 for every tab; the mock fragments are told apart by their third
        // argument, 1 or 2.
        fragmentList.add(QBChapterFragment.getInstance(subjectId, 1));

        titleList.add("模拟试题");
        fragmentList.add(QBMockFragment.getInstance(subjectId, 1, 1));

        titleList.add("历年真题");
        fragmentList.add(QBMockFragment.getInstance(subjectId, 1, 2));

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        // Tab titles come from titleList by index, so titleList and fragmentList must stay in the
        // same order.
        commonNavigator.setAdapter(new QuestionNavigatorAdapter(titleList, vb.viewPager));
        vb.magicIndicator.setNavigator(commonNavigator);
        // Links indicator and pager so that swiping and tapping a tab stay in step.
        ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);

        HomeFragmentPageAdapter mAdapter = new HomeFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        vb.viewPager.setAdapter(mAdapter);
        // A limit of size minus one, 2 here, keeps all three fragments alive while the user
        // switches tabs.
        vb.viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.EXAM_COLLECT_OR_ERROR_COUNTS){
            // Unboxing the event payload requires an Integer; a null or other type throws here.
            int counts = (int) msg.obj;
            vb.tvCounts.setText(counts + "");
        }
    }

    @Override
    public void getResourceCategorySuccess(List<ResourceCategoryBean> data) {

    }

    @Override
    public void getResourceCategoryFail(int code, String msg) {
        // Category loading errors only show a message.
        showNetError(msg);
    }
}
