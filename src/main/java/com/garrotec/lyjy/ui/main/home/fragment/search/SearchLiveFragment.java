/*
 * Shows the search results whose resourceTypeEnum is 2 and opens LiveDetailsActivity with type "0"
 * for a tapped row. The fragment makes no request; rows arrive only with SEARCH_RESULT events.
 * initView must have built the adapter before initClick or an event arrives, since both use it.
 */
package com.garrotec.lyjy.ui.main.home.fragment.search;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.FragmentSearchListBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.main.home.adapter.SearchAdapter;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：直播
 */
public class SearchLiveFragment extends BaseFragment<FragmentSearchListBinding> {

    private final List<SeachBean> list = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    public void initView() {
        adapter = new SearchAdapter(mContext, list);
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recycler.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        adapter.setOnItemClickListener(p -> startActivity(new Intent(mContext, LiveDetailsActivity.class).putExtra("AdminBaseResourceId", list.get(p).getAdminBaseResourceId()).putExtra("type", "0")));
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
        if (event.code == MsgCode.SEARCH_RESULT) {
            // event.obj is cast unchecked to a list of SeachBean; show clears earlier rows, keeps
            // the kind 2 entries and shows mNoDataView when none match or the list is null.
            adapter.show((List<SeachBean>) event.obj, 2, vb.mNoDataView);
        }
    }
}
