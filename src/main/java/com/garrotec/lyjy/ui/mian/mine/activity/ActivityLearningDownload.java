/*
 * Shows the user's learning downloads as a paged list. initView wires the adapter to the list
 * field. initData asks CommonSubscribe for one page and passes the result, the list and the
 * adapter to the base class's initList. The adapter and the request share one list object, so
 * results have to go into that list rather than replace it.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.databinding.ActivityLearningDownloadBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.mian.mine.adapter.LearningDownloadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习下载: the user's download history, paged.
 */
public class ActivityLearningDownload extends BaseActivity<ActivityLearningDownloadBinding> {

    /**
     * Final, so the adapter built on it in initView keeps seeing the same list for the life of the
     * screen.
     */
    private final List<LearningDowndload> list = new ArrayList<>();
    private LearningDownloadAdapter adapter;

    @Override
    public void initView() {
        vb.titleBar.setTitle("学习下载");
        adapter = new LearningDownloadAdapter(this, list);
        vb.recycler.setLayoutManager(new LinearLayoutManager(this));
        vb.recycler.setAdapter(adapter);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Paging is by offset: page 1 skips 0 rows, and page 3 with a page size of 20 skips 40.
        // pageNo and pageCount come from the base activity.
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        CommonSubscribe.newInstance().getLearningDownloads(this, map)
                .subscribe(new BaseObserver<HttpResult<PageBean<LearningDowndload>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<LearningDowndload>> result) {
                        initList(list, result.result, adapter);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // The failure path shows the server message and leaves the list as it was.
                        showNetError(message);
                    }
                });
    }
}
