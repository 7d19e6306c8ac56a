/*
 * Shows a searchable, paged list of promotion order records. initView binds the recycler, its
 * divider and the empty-state view, and gives the adapter the same data list that results are
 * later merged into. initData requests a page using the search box text and the inherited pageNo
 * and pageCount. The keyboard action and the search button both reset pageNo to 1 before
 * requesting again. RecordSuccess passes the shared list, the returned page and the adapter to the
 * inherited initList.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityPromoteOrderBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.adapter.PromoteOrderAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.RecordView;
import com.garrotec.lyjy.ui.main.mine.promotion.prestener.RecordPrestener;
import com.garrotec.lyjy.widget.MyItemDecoration;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

public class PromoteOrderActivity extends BaseActivity<ActivityPromoteOrderBinding> implements RecordView {
    @InjectPresenter
    RecordPrestener prestener;

    /**
     * The adapter is built over this same list instance, and RecordSuccess passes it to initList,
     * so the list is tied to the adapter.
     */
    private List<RecordBean> data = new ArrayList<>();
    PromoteOrderAdapter adapter;
    /**
     * Set only in initData; the two search paths read the text box directly and never update this
     * field.
     */
    private String nickName="";
    @Override
    public void initView() {
        MyItemDecoration itemDecoration = new MyItemDecoration(mContext, MyItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.recycler_itme_line));
        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recycler.addItemDecoration(itemDecoration);
        adapter = new PromoteOrderAdapter(this, data);
        vb.recycler.setAdapter(adapter);

        // Empty-state image and message shown by the no-data view.
        vb.mNoDataView.setSrc(R.mipmap.icon_no_order);
        vb.mNoDataView.setStrTps("暂无数据");
    }

    @Override
    public void initClick() {
        vb.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //按下回车或搜索按钮
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A request is sent only when a KeyEvent comes with the action; an IME_NULL or
                    // search action that arrives with a null event does nothing.
                    if (event != null) {
                        //输入框内字符串
                        prestener.Record(vb.etSearch.getText().toString(),  pageNo= 1, pageCount);
                    }
                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
        // Unlike the keyboard path, the button always sends, even when the box is empty.
        RxView.clicks(vb.tvSearch, view -> {
            //输入框内字符串
            prestener.Record( vb.etSearch.getText().toString() ,pageNo = 1, pageCount);
        });
    }


    @Override
    public void initData() {
        nickName = vb.etSearch.getText().toString();
        // Uses the current pageNo rather than forcing 1, unlike the two search paths.
        prestener.Record( nickName ,pageNo, pageCount);
    }

    @Override
    public void RecordSuccess(PageBean<RecordBean> bean) {
        // Every success result is handed to initList together with the shared data list and the
        // adapter.
        initList(data, bean, adapter);
    }

    @Override
    public void RecordFail(int code, String msg) {
        showNetError(msg);
    }
}
