/*
 * Lists the Type 1 courses of the subject saved under SP_SUBJECT_ID, paged through BaseFragment's
 * pageNo and pageCount, and opens a details screen for a tapped row. Rows whose resourceTypeEnum
 * is 2 go to LiveDetailsActivity with a type extra of "0"; every other value goes to
 * VideoDetailsActivity with no type extra. initView builds the adapter over the list field that
 * the lazyLoadData callback later passes to initList.
 */
package com.garrotec.lyjy.ui.course.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.databinding.FragmentUnifyCourseBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;
import com.garrotec.lyjy.ui.course.adapter.UnifyCourseAdapter;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选课中心 · 单科: the subject's catalogue of Type 1, paged.
 */
public class FragmentSingleSubject extends BaseFragment<FragmentUnifyCourseBinding> {

    private final List<UnifyCourse> list = new ArrayList<>();
    private UnifyCourseAdapter adapter;

    @Override
    public void initView() {
        adapter = new UnifyCourseAdapter(mContext, list);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            UnifyCourse course = list.get(position);
            // The activity class here and the type extra below are picked by the same test on
            // resourceTypeEnum, so a change to one test must be made to the other as well.
            Intent intent = new Intent(mContext, course.getResourceTypeEnum() == 2 ? LiveDetailsActivity.class : VideoDetailsActivity.class);
            if (course.getResourceTypeEnum() == 2) {
                intent.putExtra("type", "0");
            }
            startActivity(intent.putExtra("AdminBaseResourceId", course.getAdminBaseResourceId()));
        });
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("CategoryId", SharedPreferenceUtils.getString("SP_SUBJECT_ID"));
        map.put("Type", 1);
        // Page 1 skips 0 rows and page 2 with pageCount 10 skips 10, so SkipCount always falls on
        // a page boundary.
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        CommonSubscribe.newInstance().getUnifyCourses(this, map)
                .subscribe(new BaseObserver<HttpResult<PageBean<UnifyCourse>>>(mContext) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<UnifyCourse>> result) {
                        // The page in result.result goes through initList with list and adapter,
                        // so the click handler reads the same rows the adapter shows.
                        initList(list, result.result, adapter);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // On failure list is not touched here; only the message goes to
                        // showNetError.
                        showNetError(message);
                    }
                });
    }
}
