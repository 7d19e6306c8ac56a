/*
 * Gives screens a shared base: onCreate builds the subclass's view binding by reflection, creates
 * and attaches presenters for @InjectPresenter fields, registers with EventBus and the activity
 * manager, then runs the init hooks and copies intent extras into crash-report user data. Paging
 * state (pageNo, isLastPage) is shared by initRefresh's listeners, which call initData, and
 * initList, which the subclass calls with each page result to fill the list and move to the next
 * page. onFail and showNetError stop refresh and load-more animations on errors, and onDestroy
 * undoes the onCreate registrations.
 */
package com.garrotec.lyjy.ui.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.presenter.Disposables;
import com.garrotec.lyjy.api.retrofit.JsonUtils;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.TestActivityManager;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.NoDataView;
import com.garrotec.lyjy.widget.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements BaseMvpView {

    /**
     * Set by reflection in onCreate, so it stays null before that point and if inflation fails.
     */
    public VB vb = null;
    /**
     * 当前总共到的页码，从1开始
     */
    public int pageNo = 1;
    /**
     * 每页加载数量，仅供参考
     */
    public int pageCount = 20;
    /**
     * 是否加载到最后一页
     */
    public boolean isLastPage = false;

    public FragmentActivity mContext;
    private LoadingDialog mLoadingDialog;
    public TestActivityManager testActivityManager;

    /**
     * Created in onCreate, then disposed and set to null in onDestroy.
     */
    public Disposables disposables;
    /**
     * Holds the injected presenters so onDestroy can detach each one.
     */
    private List<BasePresenter> mInjectPresenters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first means onDestroy's unregister still matches even when the reflective
        // setup below fails and returns early.
        EventBus.getDefault().register(this);

        disposables = new Disposables();
        mInjectPresenters = new ArrayList<>();

        try {
            // The concrete class's direct superclass must be declared with the binding class as
            // its first type argument, or this cast or index fails and the activity finishes.
            ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
            Class<VB> vbClass = (Class<VB>) type.getActualTypeArguments()[0];
            // The generated binding class's static inflate(LayoutInflater) is invoked with a null
            // receiver.
            Method bind = vbClass.getMethod("inflate", LayoutInflater.class);
            this.vb = (VB) bind.invoke(null, getLayoutInflater());
            setContentView(vb.getRoot());

            // Only fields declared on the concrete class are scanned, not fields inherited from
            // its superclasses.
            Field[] declaredFields = this.getClass().getDeclaredFields();

            // 允许注入presenter
            for (Field declaredField : declaredFields) {
                if (declaredField.getAnnotation(InjectPresenter.class) != null) {
                    // The field's declared type must have a no-argument constructor; the presenter
                    // is attached to this view before it is stored in the field.
                    BasePresenter basePresenter = (BasePresenter) declaredField.getType().newInstance();
                    basePresenter.attachView(this);
                    declaredField.setAccessible(true);
                    declaredField.set(this, basePresenter);
                    mInjectPresenters.add(basePresenter);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
            return;
        }

        mContext = this;

        if (testActivityManager == null) {
            testActivityManager = TestActivityManager.getInstance();
        }

        mLoadingDialog = new LoadingDialog(this);

        //管理activity
        addActivity();

        // Runs after the binding is set because it searches vb's root; initData runs last, so
        // views and listeners exist before data is requested.
        initRefresh();
        initRecyclerView();
        initView();
        initClick();
        initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            CrashReport.getUserDatasSize(this.getApplicationContext());
            List<String> keyList = new ArrayList<>(bundle.keySet());
            // 最多上报49个参数
            int maxLength = (keyList.size() < 50 ? keyList.size() : 50 - 1);
            for (int i = 0; i < maxLength; i++) {
                Object value = bundle.get(keyList.get(i));
                // Serializable or Parcelable values are stored as JSON; other values use
                // String.valueOf, so a null value is stored as "null".
                if (value instanceof Serializable || value instanceof Parcelable) {
                    CrashReport.putUserData(this.getApplicationContext(), keyList.get(i), JsonUtils.toJsonFromObject(value));
                } else {
                    CrashReport.putUserData(this.getApplicationContext(), keyList.get(i), String.valueOf(value));
                }
            }
        }

        LogUtil.e(getClassName());

    }

    /**
     * Returns the runtime class name, or a fixed fallback if that throws.
     */
    public String getClassName() {
        try {
            return this.getClass().getName();
        } catch (Exception e) {
            return "BaseActivity";
        }
    }


    public abstract void initView();

    public abstract void initClick();

    public abstract void initData();

    public void initRecyclerView() {

    }

    /**
     * 初始化下拉刷新
     */
    public void initRefresh() {
        // Screens whose layout has no refreshLayout id get no refresh or load-more handling.
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> {
                // Pull-to-refresh restarts at page 1, so initList will replace the list instead of
                // appending to it.
                pageNo = 1;
                initData();
            });

            refreshLayout.setOnLoadMoreListener(layout -> {
                // On the last page, load-more is only finished and a toast is shown, with no new
                // request.
                if (!isLastPage) {
                    initData();
                } else {
                    layout.finishLoadMore();
                    ToastUtil.showToast(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86~");
                }
            });
        }
    }

    /**
     * 加载分页列表数据封装
     *
     * @param dataList 数据源
     * @param dataItem 请求返回
     */
    public void initList(List dataList, PageBean dataItem, BaseAdapter adapter) {
        // Called with each page result; it ends any refresh or load-more animation before updating
        // the list.
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        NoDataView mNoDataView = vb.getRoot().findViewById(R.id.mNoDataView);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (dataItem.getItems() != null && dataItem.getItems().size() > 0) {
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.GONE);
            }
            // For example, a first page of 20 items replaces the list and moves pageNo to 2.
            if (pageNo == 1) {
                isLastPage = false;
                dataList.clear();
                dataList.addAll(dataItem.getItems());
                adapter.notifyDataSetChanged();
                pageNo++;
            } else {
                // The size is checked before adding: with 20 items held and totalCount 45 the page
                // is appended and pageNo becomes 3; once 45 are held, the page is not added and
                // isLastPage is set.
                if (dataList.size() < dataItem.getTotalCount()) {
                    dataList.addAll(dataItem.getItems());
                    adapter.notifyDataSetChanged();
                    pageNo++;
                } else {
                    isLastPage = true;
                    ToastUtil.showToast(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86~");
                }
            }
        } else {
            // An empty first page clears the list and shows the no-data view; an empty later page
            // marks the last page.
            if (pageNo == 1) {
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                dataList.clear();
                adapter.notifyDataSetChanged();
            } else {
                isLastPage = true;
                ToastUtil.showToast(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86~");
            }
        }
    }

    @Override
    public void showLoading() {
        // Skips the dialog when the activity is finishing, and never shows it twice.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public int getColorRes(int color) {
        // Turns a color resource id into its color value.
        return this.getResources().getColor(color);
    }

    /**
     * 管理activity方法
     */
    public void addActivity() {
        testActivityManager.addActivity(mContext);
    }

    public void removeActivity() {
        testActivityManager.removeActivity(mContext);
    }

    public void removeALLActivity() {
        testActivityManager.removeALLActivity();
    }

    /**
     * Every live BaseActivity receives each EventMsg posted to the default bus; subclasses react
     * by overriding handleEventMsg.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        handleEventMsg(msg);
    }

    public void handleEventMsg(EventMsg msg) {

    }

    public void onNetWorkChanged(int type) {
    }

    /**
     * 获取接口返回的信息，错误返回默认值
     *
     * @param errorMsg 接口返回错误信息
     */
    public void showNetError(String errorMsg) {
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(mContext, errorMsg);
        } else {
            // A null or empty message falls back to the net_toast_tip string resource.
            ToastUtil.showToast(mContext, getResources().getString(R.string.net_toast_tip));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are detached before the list is dropped, so they no longer hold this view.
        if (mInjectPresenters != null) {
            for (BasePresenter p : mInjectPresenters) {
                p.detachView();
            }
            mInjectPresenters.clear();
            mInjectPresenters = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        EventBus.getDefault().unregister(this);
        // Null only when onCreate returned early, in which case the activity was never added.
        if (testActivityManager != null) {
            removeActivity();
        }

        // Removes every crash-report user data key, including keys this activity did not add.
        if (CrashReport.getUserDatasSize(this.getApplicationContext()) > 0) {
            List<String> keyList = new ArrayList<>(CrashReport.getAllUserDataKeys(this.getApplicationContext()));
            for (int i = 0; i < keyList.size(); i++) {
                CrashReport.removeUserData(this.getApplicationContext(), keyList.get(i));
            }
        }
    }

    @Override
    public void onFail(ApiException e) {
        e.printStackTrace();
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        dismissLoading();
        // Errors are shown only when the exception asks for it. Loading and the refresh layout are
        // finished either way.
        if (e.isShowTap()) {
            showNetError(e.getMessage());
        }
    }
}
