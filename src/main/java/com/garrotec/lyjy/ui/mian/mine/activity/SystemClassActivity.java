/*
 * Lists the purchased system classes. initData asks ResourcePrestener for resources of type 5, and
 * resourceSuccess passes the page to initList together with listBean and ClassSystemAdapter. The
 * no-data view's button posts MAIN_SELECT_XTB and closes the screen, and the failure and record
 * callbacks are left empty.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Objects;

/**
 * Function: 已购系统班
 */
public class SystemClassActivity extends BaseActivity<ActivitySystemClassBinding> implements ResourceView {

    @InjectPresenter
    ResourcePrestener prestener;

    private ClassSystemAdapter mClassSystemAdapter;

    /**
     * The same list instance is given to ClassSystemAdapter in initView and to initList on every
     * page.
     */
    List<StudentResourceBean> listBean;

    @Override
    public void initView() {
        listBean = new ArrayList<>();
        DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.recycler_itme_line);
        // requireNonNull throws at this point if the divider drawable cannot be loaded, instead of
        // failing later inside the decoration.
        decoration.setDrawable(Objects.requireNonNull(drawable));
        vb.recycler.setLayoutManager(new LinearLayoutManager(this));
        vb.recycler.addItemDecoration(decoration);
        mClassSystemAdapter = new ClassSystemAdapter(this, listBean);
        vb.recycler.setAdapter(mClassSystemAdapter);
        // Sets the empty state's icon, hint text and button, which prompt the user to go and buy a
        // course.
        vb.mNoDataView.setSrc(R.mipmap.icon_no_order);
        vb.mNoDataView.setStrTps("您还没有购买课程，快去选购吧~");
        vb.mNoDataView.setStrRetry("选购课程");
        vb.mNoDataView.setRetryBackground(R.drawable.login_btn_bg);
    }

    @Override
    public void initData() {
        prestener.getResource(5,pageNo,pageCount);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.mNoDataView.getRetry(), view -> {
            // MAIN_SELECT_XTB is posted through App before this screen finishes.
            App.post(MsgCode.MAIN_SELECT_XTB);
            finish();
        });
    }

    @Override
    public void resourceSuccess(PageBean<StudentResourceBean> bean) {
        // listBean and the adapter are the fields built in initView, so that method must have run
        // before the first reply arrives.
        initList(listBean, bean, mClassSystemAdapter);
    }

    @Override
    public void recordSuccess(PageBean<StudentRecordBean> bean) {

    }

    @Override
    public void resourceFail(int code, String message) {

    }

    @Override
    public void recordFail(int code, String message) {

    }
}
