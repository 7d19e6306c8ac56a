/*
 * Shows the exam subjects as tabs, one page per subject. initView reads the selected subject from
 * shared preferences and initData asks PresenterSubject for the entries under it. The presenter
 * answers through loadParent, which filters the list and hands it to initFragments to build the
 * pager and its indicator. If no tab is left, the indicator is hidden, a gap view is shown and a
 * single page with empty id and name is used. Events can switch MainActivity to its second page or
 * reload the tabs after a subject change.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.databinding.FragmentHomeExamBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.SubjectActivity;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.mvpview.ViewActivitySubject;
import com.garrotec.lyjy.ui.common.prestener.PresenterSubject;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.mian.question.fragment.QBPageFragment;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.indicator.MyCommonNavigator;
import com.garrotec.lyjy.widget.indicator.QuestionHomeNavigatorAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class QBFragment extends BaseFragment<FragmentHomeExamBinding> implements ViewActivitySubject {

    /**
     * The presenter reports back to this fragment through ViewActivitySubject, so callbacks it
     * does not need, such as getUserSubjectSuccess, stay empty.
     */
    @InjectPresenter
    PresenterSubject presenterSubject;


    /**
     * Both ids start empty and are overwritten from preferences in initView and again on a subject
     * change.
     */
    String categoryId = "";//科目选中父id
    String childCategoryId = "";//科目选中子id


    @Override
    public void initView() {


        // The selected subject comes from shared preferences. The same keys are read again when
        // the subject changes.
        StatusBarUtil.setPadding1(mContext, vb.llTitleBar);

        categoryId = SharedPreferenceUtils.getString("SP_SUBJECT_PARENT_ID");
        childCategoryId = SharedPreferenceUtils.getString("SP_SUBJECT_ID");

        vb.tvTitle.setText(SharedPreferenceUtils.getString("SP_SUBJECT_NAME"));

    }


    @Override
    public void initClick() {

        RxView.clicks(vb.llTitle, unit -> startActivity(new Intent(mContext, SubjectActivity.class).putExtra("PARAM_TYPE", 1)));


    }

    @Override
    public void initData() {

        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The selected child subject id is sent as ParentId, so the tabs are the entries loaded
        // under that subject.
        params.put("ParentId", childCategoryId);
        params.put("IncludeSubject", true);
        presenterSubject.loadParent(params);

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void getUserSubjectSuccess(UserSubject data) {

    }

    @Override
    public void loadParent(ArrayList<Subject> subjects) {
        //过滤掉不是需要考试的分类
        ArrayList<Subject> subjectsNew = new ArrayList<>();
        // Only subjects flagged with an exam become tabs.
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).isHasExam())
                subjectsNew.add(subjects.get(i));
        }
        initFragments(subjectsNew);
    }

    @Override
    public void loadParentFail(int code, String msg) {
        // A failed load only hides the loading view, so tabs already shown stay as they were.
        dismissLoading();
    }

    @Override
    public void getUserSubjectFail(int code, String msg) {
        dismissLoading();
    }


    void initFragments(ArrayList<Subject> subjects) {


        List<String> titleList = new ArrayList<>();
        List<Fragment> listFragment = new ArrayList<>();
        // Titles and fragments are added together, so index i in titleList labels the page at
        // index i in listFragment.
        for (int i = 0; i < subjects.size(); i++) {
            // The entry named "全科" is never given a tab.
            if (!subjects.get(i).getName().equals("全科")) {
                titleList.add(subjects.get(i).getName());
                listFragment.add(QBPageFragment.getInstance(subjects.get(i).getId(), subjects.get(i).getName()));
            }
        }
        // For example, entries named A, 全科 and B give two tabs, A and B, with the indicator shown.
        if (listFragment.size() > 0) {
            vb.magicIndicator.setVisibility(View.VISIBLE);
            vb.vGap.setVisibility(View.GONE);
            MyCommonNavigator commonNavigator = new MyCommonNavigator(mContext);
            commonNavigator.setAdapter(new QuestionHomeNavigatorAdapter(titleList, vb.viewPager));
            vb.magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);
        } else {
            vb.magicIndicator.setVisibility(View.GONE);
            vb.vGap.setVisibility(View.VISIBLE);
            // The empty id and name give the pager one page when there are no tabs.
            listFragment.add(QBPageFragment.getInstance("", ""));
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        HomeFragmentPageAdapter mAdapter = new HomeFragmentPageAdapter(getChildFragmentManager(), listFragment);
        vb.viewPager.setAdapter(mAdapter);
        // Keeps every page alive, e.g. 4 tabs give a limit of 3. With one page the value is 0,
        // which ViewPager raises to its minimum of 1.
        vb.viewPager.setOffscreenPageLimit(listFragment.size() - 1);

    }


    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);

        if (eventMsg.code == MsgCode.MAIN_SELECT_QUESTION) {
            // The event is only acted on when this fragment is hosted by MainActivity, whose pager
            // is moved to index 1.
            if (mContext instanceof MainActivity)
            ((MainActivity) mContext).getViewPager().setCurrentItem(1);
        } else if (eventMsg.code == MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT) {//切换科目
            // A subject change re-reads the same preference keys and reloads the tabs.
            categoryId = SharedPreferenceUtils.getString("SP_SUBJECT_PARENT_ID");
            childCategoryId = SharedPreferenceUtils.getString("SP_SUBJECT_ID");
            vb.tvTitle.setText(SharedPreferenceUtils.getString("SP_SUBJECT_NAME"));
            // initData sends the new child id, and the callback to loadParent replaces the pager
            // adapter with freshly built tabs.
            initData();
        }
    }
}
