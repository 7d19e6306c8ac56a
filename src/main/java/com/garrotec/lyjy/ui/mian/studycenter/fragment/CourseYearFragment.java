/*
 * Loads the study-center course resources for one id and hosts a single CourseListFragment page
 * that displays them. initView reads the id and position arguments. lazyLoadData requests the
 * resource tree, stores the resources of the first innermost branch in the resources field, and
 * only then creates the child page, which reads that field through the activity.
 */
package com.garrotec.lyjy.ui.mian.studycenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.ComboSubscribe;
import com.garrotec.lyjy.databinding.FragmentStudyCenterCourseYearBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心 --- 课程资源页面
 */
public class CourseYearFragment extends BaseFragment<FragmentStudyCenterCourseYearBinding> {

    String id;
    int index;
    /**
     * CourseListFragment.initView reads this field directly, so it must be set before that child
     * page is created; the order of steps inside onSuccess ensures this.
     */
    List<MyResourceBean.ResourcesDTO> resources;

    public static CourseYearFragment getInstance(String id, int position) {
        CourseYearFragment fragment = new CourseYearFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", id);
        bundle.putInt("PARAM_CONTENT", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {
        id = getArguments().getString("PARAM_ID");
        index = getArguments().getInt("PARAM_CONTENT");
    }

    @Override
    public void initData() {


    }

    @Override
    public void initClick() {

    }

    @Override
    public void lazyLoadData() {

        ComboSubscribe.newInstance().getMyResource(id)
                .subscribe(new BaseObserver<HttpResult<List<MyResourceBean>>>(mContext) {
                    @Override
                    protected void onSuccess(HttpResult<List<MyResourceBean>> bean) {

                        if (bean.result != null && bean.result.size() > 0
                                && bean.result.get(0).getChild() != null && bean.result.get(0).getChild().size() > 0
                                && bean.result.get(0).getChild().get(0).getChild() != null && bean.result.get(0).getChild().get(0).getChild().size() > 0) {
                            vb.mNoDataView.setVisibility(View.GONE);
                            // Only the first entry at each of three nesting levels is read, and
                            // other branches are ignored. An empty or absent child list at any
                            // level shows the no-data view instead.
                            resources = bean.result.get(0).getChild().get(0).getChild().get(0).getResources();
                            List<Fragment> listFragment = new ArrayList<>();
                            // The child gets this fragment's own position so it can find this
                            // fragment again in the study-center fragment list.
                            listFragment.add(CourseListFragment.getInstance(index));

                            // getChildFragmentManager cannot be used once the fragment is
                            // detached, so a late answer stops here, although resources has
                            // already been assigned.
                            if (!isAdded()) return;
                            HomeFragmentPageAdapter homeFragmentPageAdapter = new HomeFragmentPageAdapter(getChildFragmentManager(), listFragment);
                            vb.viewPager.setAdapter(homeFragmentPageAdapter);
                            // With the single page, this passes zero.
                            vb.viewPager.setOffscreenPageLimit(listFragment.size()-1);
                        } else {
                            vb.mNoDataView.setStrTps("暂无数据");
                            vb.mNoDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        showNetError(errorMsg);
                        vb.mNoDataView.setStrTps("网络错误");
                        vb.mNoDataView.setVisibility(View.VISIBLE);
                    }
                });
    }


}
