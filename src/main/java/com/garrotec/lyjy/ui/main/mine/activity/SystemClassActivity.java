/*
 * Lists resources of type 5 in a RecyclerView. initView builds the list, the adapter and the
 * divider and sets up the empty-state view. initData requests one page through ResourcePrestener,
 * and resourceSuccess passes that page to the inherited initList together with the shared list and
 * adapter. The empty-state button posts MsgCode.MAIN_SELECT_XTB and closes the screen.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import java.util.Objects;

public class SystemClassActivity extends BaseActivity<ActivitySystemClassBinding> implements ResourceView {

    private ClassSystemAdapter mClassSystemAdapter;

    @InjectPresenter
    ResourcePrestener prestener;
    /**
     * The adapter is built over this same list, so filling it in initList is what changes the
     * rows.
     */
    List<StudentResourceBean> listBean;

    @Override
    public void initView() {
        listBean = new ArrayList<>();
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail here rather than later inside the
        // decoration.
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.recycler_itme_line)));
        vb.recycler.setLayoutManager(new LinearLayoutManager(this));
        vb.recycler.addItemDecoration(decoration);
        mClassSystemAdapter = new ClassSystemAdapter(this, listBean);
        vb.recycler.setAdapter(mClassSystemAdapter);

        // Sets the image, hint, button text and background of the view shown when there is nothing
        // to list.
        vb.mNoDataView.setSrc(R.mipmap.icon_no_order);
        vb.mNoDataView.setStrTps("您还没有购买课程，快去选购吧~");
        vb.mNoDataView.setStrRetry("选购课程");
        vb.mNoDataView.setRetryBackground(R.drawable.login_btn_bg);
    }

    @Override
    public void initData() {
        // Type 5 selects the resources listed here, and QuestionActivity passes 3 to the same
        // call.
        prestener.getResource(5, pageNo, pageCount);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.mNoDataView.getRetry(), o -> {
            // Tapping the empty-state button posts MAIN_SELECT_XTB and then finishes this
            // activity.
            App.post(MsgCode.MAIN_SELECT_XTB);
            finish();
        });
    }

    @Override
    public void resourceSuccess(PageBean<StudentResourceBean> listPage) {
        // The page is merged into listBean by the base class's initList, which is also given the
        // adapter bound to that list.
        initList(listBean, listPage, mClassSystemAdapter);
    }

    @Override
    public void recordSuccess(PageBean<StudentRecordBean> listPage) {
    }

    @Override
    public void resourceFail(int code, String msg) {

    }

    @Override
    public void recordFail(int code, String msg) {
    }

}
