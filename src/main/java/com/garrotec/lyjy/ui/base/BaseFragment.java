/*
 * Base fragment that builds its view binding by reflection, creates and attaches annotated
 * presenters, and pages list data through a pull-to-refresh layout. onCreate injects presenters,
 * registers with EventBus and copies arguments into crash-report user data. onCreateView inflates
 * the binding once and runs the init hooks in a fixed order. lazyLoadData fires once both the view
 * exists and the page is visible. The refresh listeners, initList and pageNo/isLastPage form one
 * paging loop, and onDestroy undoes the presenter attach and EventBus registration.
 */
package com.garrotec.lyjy.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.retrofit.JsonUtils;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.NoDataView;
import com.garrotec.lyjy.widget.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment implements BaseMvpView {

    /**
     * Kept across view recreation so onCreateView inflates and initialises only once; cleared in
     * onDestroy.
     */
    public View contentView;
    protected Activity mContext;

    public VB vb = null;

    private List<BasePresenter> mInjectPresenters;

    /**
     * Paging state shared by the refresh listeners and initList: pageNo is the next page to ask
     * for, and pageCount is not read here.
     */
    public boolean isLastPage;
    public int pageNo = 1;
    public int pageCount = 20;

    private LoadingDialog mLoadingDialog;
    public boolean isVisibleToUser;

    /**
     * Both flags must be true before lazyLoad runs the load, and it clears both afterwards.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // Matched by the unregister in onDestroy; the subscriber is onEventMainThread.
        EventBus.getDefault().register(this);

        mInjectPresenters = new ArrayList<>();
        //初始化P层
        try {
            // Only fields declared on the runtime class are scanned, not inherited ones. Each
            // field marked InjectPresenter gets a new instance from its type's no-argument
            // constructor, attached to this view and recorded for detach in onDestroy.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                InjectPresenter injectPresenter = field.getAnnotation(InjectPresenter.class);
                if (injectPresenter != null) {
                    Class<? extends BasePresenter> fieldType = (Class<? extends BasePresenter>) field.getType();
                    BasePresenter presenter = fieldType.newInstance();
                    presenter.attachView(this);
                    field.setAccessible(true);
                    field.set(this, presenter);
                    mInjectPresenters.add(presenter);
                }
            }
        } catch (Exception e) {
        }

        Bundle bundle = getArguments();
        if (null != bundle && !bundle.isEmpty()){
            List<String> keys = new ArrayList(bundle.keySet());
            // At most 49 argument keys are recorded: 30 keys gives all 30, while 60 keys gives
            // only the first 49 in keySet order.
            int maxAsNum = keys.size()<50?keys.size():49;
            for (int i = 0; i < maxAsNum; i++) {
                Object param = bundle.get(keys.get(i));

                // Serializable or Parcelable values are stored as JSON; anything else, null
                // included, goes through String.valueOf.
                if (param instanceof Serializable || param instanceof Parcelable) {
                    CrashReport.putUserData(mContext.getApplicationContext(), keys.get(i), JsonUtils.toJsonFromObject(param));
                } else {
                    CrashReport.putUserData(mContext.getApplicationContext(), keys.get(i), String.valueOf(param));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // Reads the first type argument of the immediate generic superclass, so the concrete
            // class must extend BaseFragment directly with its binding class as the argument.
            Type superClass = getClass().getGenericSuperclass();
            Class type = (Class) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            try {
                Method method = type.getMethod("inflate", LayoutInflater.class);
                // Calls the binding's static inflate(LayoutInflater) with a null receiver.
                vb = (VB) method.invoke(null, getLayoutInflater());
                contentView = vb.getRoot();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The hooks run after vb is set because initRefresh and the subclass hooks find views
            // from its root.
            mLoadingDialog = new LoadingDialog(mContext);
            initRefresh();
            initRecyclerView();
            initView();
            initClick();
            initData();
            // Overload hook for subclasses, run last after the data hooks.
            onCreateView(savedInstanceState);
            LogUtil.e(getClassName());
        }
        return contentView;
    }

    @NonNull
    public String getClassName() {
        String  name = "BaseFragment";
        try {
            name = getClass().getName();
        }catch (Exception ignored){
        }
        return name;
    }

    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * 懒加载.
     */
    private void lazyLoad() {
        // Example: view created first, then visible set true gives one lazyLoadData call; a later
        // visible=true finds isViewCreated false and does nothing until onViewCreated runs again.
        if (isViewCreated && isUIVisible) {
            lazyLoadData();
            // 防止重复加载数据.
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    /**
     * 懒加载.
     */
    public abstract void lazyLoadData();

    public abstract void initView();

    public void initRecyclerView() {}

    public abstract void initClick();

    public abstract void initData();


    /**
     * Needs a view with id refreshLayout in the binding; without it no listeners are set.
     */
    public void initRefresh() {
        //刷新控件
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            //刷新
            refreshLayout.setOnRefreshListener((refreshlayout) -> {
                // Pull-down restarts paging at page 1 and reloads; initList then replaces the
                // list.
                pageNo = 1;
                lazyLoadData();
            });

            // Load-more asks for the current pageNo, which initList has already advanced past the
            // last page it received.
            refreshLayout.setOnLoadMoreListener(refreshlayout -> {
                if (!isLastPage) {
                    lazyLoadData();
                } else {
                    refreshlayout.finishLoadMore();
                    ToastUtil.showToast(mContext, "没有更多数据了~");
                }
            });
        }
    }

    /**
     * Takes one page result, ends the refresh and load-more animations, and updates the list, the
     * empty view and the paging state.
     */
    public void initList(List mList, PageBean mPageBean, BaseAdapter adapter) {
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        NoDataView noDataView = vb.getRoot().findViewById(R.id.mNoDataView);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (mPageBean.getItems() == null || mPageBean.getItems().size() <= 0) {
            // An empty first page clears the list and shows the empty view; an empty later page
            // only marks the end.
            if (pageNo == 1) {
                if (noDataView != null) {
                    noDataView.setVisibility(View.VISIBLE);
                }
                mList.clear();
                adapter.notifyDataSetChanged();
            } else {
                isLastPage = true;
                ToastUtil.showToast(mContext, "没有更多数据了~");
            }
        } else {
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
            // First page: replaces the contents, resets isLastPage and moves pageNo from 1 to 2.
            if (pageNo == 1) {
                isLastPage = false;
                mList.clear();
                mList.addAll(mPageBean.getItems());
                adapter.notifyDataSetChanged();
                pageNo++;
            } else {
                // The size check runs before appending. Example: total 45 and 40 items held, so
                // page 3 with 5 items is appended, giving 45, and pageNo becomes 4; the next page
                // finds 45 not less than 45 and marks the end.
                if (mList.size() < mPageBean.getTotalCount()) {
                    mList.addAll(mPageBean.getItems());
                    adapter.notifyDataSetChanged();
                    pageNo++;
                } else {
                    //最后一页
                    isLastPage = true;
                    ToastUtil.showToast(mContext, "没有更多数据了~");
                }
            }
        }
    }

    //显示圆形进度条
    @Override
    public void showLoading() {
        // Any dialog already shown is closed and a fresh one created, so only one loading dialog
        // is open at a time.
        dismissLoading();
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.show();
    }

    public void showLoading(String tips) {
        dismissLoading();
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setTips(tips);
        mLoadingDialog.show();
    }

    //关闭进度条
    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Nulled even when it was not showing; showLoading always creates a new one.
        mLoadingDialog = null;
    }

    /**
     * Falls back to the net_toast_tip string when the message is null or empty.
     */
    public void showNetError(String message) {
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(mContext, message);
        } else {
            ToastUtil.showToast(mContext, getResources().getString(R.string.net_toast_tip));
        }
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Skips the hide when the window's soft input mode is the hidden state. The focused view
        // supplies the window token, so nothing happens when no view has focus.
        if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (mContext.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        handleEventMsg(event);
    }

    /**
     * Empty hook that subclasses override to react to EventMsg posts.
     */
    public void handleEventMsg(EventMsg event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentView = null;
        dismissLoading();
        if (mInjectPresenters != null) {
            // Detaches every injected presenter, then drops the list so it is not reused.
            for (BasePresenter presenter : mInjectPresenters) {
                presenter.detachView();
            }
            mInjectPresenters.clear();
            mInjectPresenters = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses must call super so the loading dialog is dismissed and the refresh layout
     * finished. A toast is shown only when the exception asks for it.
     */
    @CallSuper
    @Override
    public void onFail(ApiException e) {
        e.printStackTrace();
        SmartRefreshLayout refreshLayout = vb.getRoot().findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        dismissLoading();
        if (e.isShowTap()) {
            showNetError(e.getMessage());
        }
    }

}
