/*
 * Lists the withdrawals of one state in a vertical RecyclerView. initView ties the adapter to the
 * data list, and lazyLoadData sends a paged query to WithdrawalPresenter. withdrawalRecord then
 * passes each returned page to the base class's initList, together with that same list and
 * adapter.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.FragmentWithdrawalRecordBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.main.mine.promotion.adapter.WithdrawalRecordAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.WithdrawalView;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.WithdrawalPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 提现记录 of one state (PARAM_TYPE 0 申请中, 1 已打款, 2 已拒绝). Its pager resumes only the current
 * page and never calls setUserVisibleHint, so the first page is requested from initData.
 */
public class FragmentWithdrawalRecord extends BaseFragment<FragmentWithdrawalRecordBinding> implements WithdrawalView {
    @InjectPresenter
    WithdrawalPresenter mPresenter;
    private final List<WithdrawalRecord.Item> data = new ArrayList<>();
    private WithdrawalRecordAdapter adapter;

    @Override
    public void initView() {
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WithdrawalRecordAdapter(mContext, data);
        vb.recycler.setAdapter(adapter);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        lazyLoadData();
    }

    @Override
    public void lazyLoadData() {
        // A LinkedHashMap keeps the query keys in insertion order.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The fragment needs arguments holding PARAM_TYPE: with no arguments, getArguments()
        // returns null and this throws, and a missing key reads as 0.
        map.put("State", getArguments().getInt("PARAM_TYPE"));
        // pageNo and pageCount come from the base class; with pageNo 3 and pageCount 10, the query
        // skips 20 rows and asks for 10.
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        mPresenter.queryWithdraw(map);
    }

    @Override
    public void withdrawalResult(String result) {
    }

    @Override
    public void withdrawalRecord(WithdrawalRecord record) {
        initList(data, record, adapter);
    }
}
