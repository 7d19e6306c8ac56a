/*
 * Lists the DownLoadCourse rows stored for the signed-in user, oldest row first, and opens the
 * video list of a tapped course with its title, course id and owner. The database query runs on an
 * io thread through RxJava, and the result reaches the adapter on the main thread. A signed-out
 * user gets an empty list and so sees the empty view.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.LayoutSimpleRefreshListWithTitleBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.UserUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Lists the courses of which the signed-in user keeps downloaded videos; a tap opens that course's
 * videos in DownloadVideoListActivity.
 */
public class DownloadCourseListActivity extends BaseActivity<LayoutSimpleRefreshListWithTitleBinding> {
    BaseQuickAdapter<DownLoadCourse, BaseViewHolder> mAdapter;

    @Override
    public void initView() {
        vb.titleBarView.setTitle("课程下载");
        // Pull-to-refresh is off; the list is loaded once, in initData.
        vb.srLayout.setEnabled(false);
        mAdapter = new BaseQuickAdapter<DownLoadCourse, BaseViewHolder>(R.layout.item_download_video) {
            @Override
            protected void convert(BaseViewHolder helper, DownLoadCourse item) {
                // This reuses the video-list row layout with its state label hidden.
                helper.setText(R.id.tvText, item.getCourseName()).setGone(R.id.tvState, false);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DownLoadCourse item = mAdapter.getItem(position);
            // The owner is read straight from the package-private field because the row has no
            // getter for it.
            startActivity(new Intent(mContext, DownloadVideoListActivity.class)
                    .putExtra("PARAM_TITLE", item.getCourseName())
                    .putExtra("PARAM_ID", item.getCourseId())
                    .putExtra("PARAM_ID2", item.owner));
        });
        vb.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(vb.rvList);
        mAdapter.setEmptyView(R.layout.empty_nodata);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        // A LitePal query hits the database, so it runs off the main thread; order("id asc") keeps
        // the rows in the order they were inserted.
        Observable.fromCallable(() -> UserUtil.isLogin()
                ? LitePal.where("owner=?", UserUtil.getUserId()).order("id asc").find(DownLoadCourse.class)
                : new ArrayList<DownLoadCourse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<DownLoadCourse> list) -> mAdapter.setNewData(list));
    }
}
