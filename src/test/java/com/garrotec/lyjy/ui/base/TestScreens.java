/*
 * Minimal subclasses of BaseActivity, BaseFragment and BaseFileSelectActivity that the base tests
 * build and inspect. ListBinding builds its views in code instead of inflating a layout, and gives
 * them the refreshLayout and mNoDataView ids the tests look up. ListScreen counts initData calls
 * and keeps the last event, ListFragment counts lazy loads, and FileScreen keeps the picked files,
 * so the tests have plain fields to assert on.
 */
package com.garrotec.lyjy.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** A list screen and a list fragment as the app's screens are built on the bases. */
final class TestScreens {

    /** A list layout: refreshLayout around a RecyclerView, and mNoDataView. */
    public static final class ListBinding implements ViewBinding {
        /**
         * root is the binding's root view, and rv is the list that ListScreen's adapter is set on.
         */
        final LinearLayout root;
        final RecyclerView rv;

        ListBinding(Context c) {
            root = new LinearLayout(c);
            // The RecyclerView is added as the refresh layout's content, so pulling acts on that
            // list.
            SmartRefreshLayout refresh = new SmartRefreshLayout(c);
            refresh.setId(R.id.refreshLayout);
            rv = new RecyclerView(c);
            // Without a layout manager the RecyclerView would lay out no rows.
            rv.setLayoutManager(new LinearLayoutManager(c));
            refresh.addView(rv);
            root.addView(refresh);
            NoDataView noData = new NoDataView(c);
            noData.setId(R.id.mNoDataView);
            root.addView(noData);
        }

        /**
         * Has the static inflate(LayoutInflater) shape of generated bindings, but builds its views
         * from the inflater's context.
         */
        public static ListBinding inflate(LayoutInflater inflater) {
            return new ListBinding(inflater.getContext());
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    public static final class RowBinding implements ViewBinding {
        final TextView root;

        RowBinding(Context c) {
            root = new TextView(c);
        }

        /**
         * Uses the parent's context and ignores attach, so the row is never added to the parent
         * here.
         */
        public static RowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
            return new RowBinding(parent.getContext());
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /**
     * Shows each item's String.valueOf text in one TextView row.
     */
    public static final class RowAdapter extends BaseAdapter<RowBinding, Object> {
        RowAdapter(Context c, List<Object> list) {
            super(c, list);
        }

        @Override
        public void convert(RowBinding vb, Object item, int position) {
            vb.root.setText(String.valueOf(item));
        }
    }

    public static final class ListPresenter extends BasePresenter<BaseMvpView> {
    }

    public static class ListScreen extends BaseActivity<ListBinding> {
        /**
         * Injected by the base activity; BaseScreenTest checks that it is attached on creation and
         * detached on destroy.
         */
        @InjectPresenter
        ListPresenter presenter;
        final List<Object> list = new ArrayList<>();
        RowAdapter adapter;
        /**
         * Counts initData calls: one at creation and one for each pull-down reload.
         */
        int loads;
        /**
         * The last message passed to handleEventMsg.
         */
        EventMsg event;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it applies to any views created
            // there.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void initView() {
            // The adapter is built on the screen's own list, the same list that initList fills.
            adapter = new RowAdapter(this, list);
            vb.rv.setAdapter(adapter);
        }

        @Override
        public void initClick() {
        }

        @Override
        public void initData() {
            loads++;
        }

        @Override
        public void handleEventMsg(EventMsg msg) {
            event = msg;
        }
    }

    public static class FileScreen extends BaseFileSelectActivity<ListBinding> {
        List<FileSelectBean> picked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void fileSelectedList(List<FileSelectBean> list) {
            picked = list;
        }
    }

    public static class ListFragment extends BaseFragment<ListBinding> {
        final List<Object> list = new ArrayList<>();
        /**
         * Counts lazyLoadData calls.
         */
        int lazyLoads;

        @Override
        public void lazyLoadData() {
            lazyLoads++;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initClick() {
        }

        @Override
        public void initData() {
        }
    }
}
