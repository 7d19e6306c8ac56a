/*
 * Lists the courses of resource type 5 the user has bought, through ResourcePrestener and the
 * ResourceView callbacks. initView sets up the list and an empty-state view whose button sends
 * MAIN_SELECT_XTB through App.post and closes the screen. initData asks for one page, and the
 * result goes into listBean through the base initList. Of the four ResourceView callbacks only the
 * resource pair acts here, and the record pair is left empty.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivitySystemClassBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.adapter.ClassSystemAdapter;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.ResourceView;
import com.garrotec.lyjy.ui.main.mine.prestener.ResourcePrestener;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bought 系统班 (resource type 5). The "position" extra names a tab of a list with one page
 * here, so nothing is selected by it.
 */
public class MyClassActivity extends BaseActivity<ActivitySystemClassBinding> implements ResourceView {

    @InjectPresenter
    ResourcePrestener prestener;
    private final List<StudentResourceBean> listBean = new ArrayList<>();
    private ClassSystemAdapter adapter;

    @Override
    public void initView() {
        vb.recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassSystemAdapter(this, listBean);
        vb.recycler.setAdapter(adapter);
        // Turns the empty state into a shop prompt, with its retry button relabelled as a
        // course-buying button.
        vb.mNoDataView.setSrc(R.mipmap.icon_no_order);
        vb.mNoDataView.setStrTps("您还没有购买课程，快去选购吧~");
        vb.mNoDataView.setStrRetry("选购课程");
        vb.mNoDataView.setRetryBackground(R.drawable.login_btn_bg);
    }

    @Override
    public void initClick() {
        // The button does not retry the request: it posts MAIN_SELECT_XTB and finishes, so
        // whatever handles that code decides where the user lands.
        RxView.clicks(vb.mNoDataView.getRetry(), o -> {
            App.post(MsgCode.MAIN_SELECT_XTB);
            finish();
        });
    }

    @Override
    public void initData() {
        // 5 selects the resource type; pageNo and pageCount are the base activity's paging state.
        prestener.getResource(5, pageNo, pageCount);
    }

    @Override
    public void resourceSuccess(PageBean<StudentResourceBean> listPage) {
        initList(listBean, listPage, adapter);
    }

    @Override
    public void resourceFail(int code, String msg) {
        showNetError(msg);
    }

    /**
     * Required by ResourceView but not used here, because this screen only ever calls getResource.
     */
    @Override
    public void recordSuccess(PageBean<StudentRecordBean> listPage) {
    }

    @Override
    public void recordFail(int code, String msg) {
    }
}
