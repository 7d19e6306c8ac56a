/*
 * Builds the study centre's ViewPager in initView with one CourseYearFragment. That page is
 * created for the subject id saved in shared preferences under "SP_SUBJECT_ID". Because each
 * page's index matches the position it was made with, a list index can find its page.
 */
package com.garrotec.lyjy.ui.mian.studycenter;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.databinding.FragmentStudyCenterBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.mian.studycenter.fragment.CourseYearFragment;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The study centre's pages: one CourseYearFragment for the current subject. A page's index in the
 * list is the position it was made with.
 */
public class StudyCenterFragment extends BaseFragment<FragmentStudyCenterBinding> {

    /**
     * Null until initView; getListFragments returns it as is.
     */
    private List<Fragment> listFragments;

    @Override
    public void initView() {
        listFragments = new ArrayList<>();
        // The subject is read once, when the view is built. Its position 0 matches its index in
        // the list.
        listFragments.add(CourseYearFragment.getInstance(SharedPreferenceUtils.getString("SP_SUBJECT_ID"), 0));
        // The child fragment manager is used because the pages live inside this fragment.
        vb.viewPager.setAdapter(new HomeFragmentPageAdapter(getChildFragmentManager(), listFragments));
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoadData() {
    }

    public List<Fragment> getListFragments() {
        return listFragments;
    }
}
