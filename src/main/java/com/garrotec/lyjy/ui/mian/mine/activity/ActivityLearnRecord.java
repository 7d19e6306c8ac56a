/*
 * Shows the learning records for the subject stored under SP_SUBJECT_ID as a paged list grouped by
 * date. Pull-to-refresh resets pageNo to 1 and load-more advances it; both call initData.
 * recordSuccess or recordFail then replaces, appends or rolls back according to that pageNo. Each
 * record becomes a child row under a date header, which is added whenever its date differs from
 * the row before. Tapping a child row hands its record to itemAction, which picks a video or live
 * player from the record's type and course fields.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityRefreshListBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.activity.third.PolyvVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.mian.answering.adapter.AdapterLearnRecord;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.ResourceView;
import com.garrotec.lyjy.ui.main.mine.prestener.ResourcePrestener;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityLearnRecord extends BaseActivity<ActivityRefreshListBinding> implements ResourceView {
    @InjectPresenter
    ResourcePrestener mPrestener;
    AdapterLearnRecord mAdapter;

    @Override
    public void initView() {
        vb.titleBarView.setTitle("学习记录");
        vb.srLayout.setOnRefreshListener(() -> {
            pageNo = 1;
            initData();
        });
        mAdapter = new AdapterLearnRecord(new ArrayList<>());
        // Load-more fires when the list is within three items of its end.
        mAdapter.setPreLoadNumber(3);
        mAdapter.setOnLoadMoreListener(() -> {
            pageNo++;
            initData();
        }, vb.rvList);
        vb.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setEmptyView(R.layout.empty_nodata);
        // item type 20 = record entry, 10 = date header
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExpandSub info = (ExpandSub) mAdapter.getItem(position);
            if (info.getItemType() == 20) {
                itemAction((StudentRecordBean) info.getData());
            }
        });
        // Taps on child views inside a record row take the same path as a tap on the row itself.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExpandSub info = (ExpandSub) mAdapter.getItem(position);
            if (info.getItemType() == 20) {
                itemAction((StudentRecordBean) info.getData());
            }
        });

        vb.rvList.setPadding(0, 0, 0, 0);
        vb.rvList.setAdapter(mAdapter);
    }

    /**
     * Records whose type is neither 0 nor 1 open nothing.
     */
    void itemAction(StudentRecordBean record) {
        if (record.getResourceRecordEnum() == 0) {
            // With no course id, playback uses only the base resource id and the video id.
            if (TextUtils.isEmpty(record.getExtraParams().getCourseId())) {
                startActivity(new Intent(mContext, VideoPlayActivity.class)
                        .putExtra("AdminBaseResourceId", record.getExtraParams().getAdminBaseRecourceId())
                        .putExtra("V_ID", record.getExtraParams().getVideoId()));
            } else {
                // A course id made only of digits selects PolyvVideoPlayerActivity; any other
                // non-empty id goes to VideoPlayActivity with the group id passed unpadded.
                if (TextUtils.isDigitsOnly(record.getExtraParams().getCourseId())) {//保利威
                    Intent intent = new Intent(this, PolyvVideoPlayerActivity.class);
                    intent.putExtra("AdminBaseResourceId", record.getExtraParams().getCourseId());
                    intent.putExtra("MG_ID", record.getExtraParams().getAdminBaseRecourceId());
                    // Replaces the tail of the 36-character template with the group course id so
                    // the result is 36 long; for a 5-character id, the first 31 template
                    // characters are kept.
                    String courseID = "00000000-0000-0000-0000-000000000000"
                            .substring(0, 36 - record.getExtraParams().getGroupCourseId().length()) + record.getExtraParams().getGroupCourseId();
                    intent.putExtra("G_ID", courseID);
                    ActivityUtils.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {//云文
                    startActivity(new Intent(mContext, VideoPlayActivity.class)
                            .putExtra("AdminBaseResourceId", record.getExtraParams().getCourseId())
                            .putExtra("MG_ID", record.getExtraParams().getAdminBaseRecourceId())
                            .putExtra("G_ID", record.getExtraParams().getGroupCourseId())
                            .putExtra("V_ID", record.getExtraParams().getVideoId()));
                }

            }
        } else if (record.getResourceRecordEnum() == 1) {
            // Only the first VideoDetail entry supplies the live id.
            StudentRecordBean.VideoDetail bean = record.getVideoDetailRecord().get(0);
            ActivityUtils.startActivity(new Intent(mContext, LivePlayActivity.class)
                    .putExtra("AdminBaseResourceId", record.getAdminBaseResourceId())
                    .putExtra("type", "1")
                    .putExtra("liveId", bean.getVideoId())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void initData() {
        // The subject id is read again on each request, so a changed subject takes effect on the
        // next refresh or page.
        mPrestener.getRecord(SharedPreferenceUtils.getString("SP_SUBJECT_ID"), pageNo, pageCount);
    }

    @Override
    public void recordSuccess(PageBean<StudentRecordBean> data) {
        List<MultiItemEntity> newRecord = new ArrayList<>();

        // An empty page adds no rows; on page 1 that clears the list and shows the empty view.
        if (data.getItems().size() > 0) {
            String time = "";
            // Later pages scan the existing rows backwards for the last date header, so a page
            // that continues the same date adds no second header.
            if (pageNo > 1) {
                List outData = mAdapter.getData();
                for (int i = outData.size() - 1; i >= 0; i--) {
                    if (mAdapter.getItemViewType(i) == 10) {
                        time = (String) ((ExpandSub) outData.get(i)).getData();
                        break;
                    }
                }
            }
            for (int i = 0; i < data.getItems().size(); i++) {
                // Rows are grouped by the first ten characters of lastModificationTime; a date
                // gets a single header only if its records arrive next to each other.
                String date = data.getItems().get(i)
                        .getLastModificationTime().substring(0, 10);
                if (!date.equals(time)) {
                    time = date;
                    ExpandSub<String> parent = new ExpandSub(date);
                    parent.setItemType(10);
                    newRecord.add(parent);
                }
                ExpandSub<StudentRecordBean> child = new ExpandSub(data.getItems().get(i));
                child.setItemType(20);
                newRecord.add(child);
            }
        }
        // Page 1 replaces the list and stops the refresh spinner; later pages append and close the
        // load-more state.
        if (pageNo == 1) {
            mAdapter.setNewData(newRecord);
            vb.srLayout.setRefreshing(false);
        } else {
            mAdapter.addData(newRecord);
            mAdapter.loadMoreComplete();
        }
        // Example: pageNo 3 with totalCount 40 gives 45 >= 40, so load-more ends; with totalCount
        // 50 it stays open.
        if (pageNo * 15 >= data.getTotalCount()) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void recordFail(int msgCode, String msg) {
        // A first-page failure shows a dialog and keeps the old list. A later-page failure steps
        // pageNo back and lets the adapter offer a retry of the same page.
        if (pageNo == 1) {
            vb.srLayout.setRefreshing(false);
            AlertDialogUtil.show(mContext, msg, null);
        } else {
            pageNo--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void initClick() {

    }

    /**
     * Required by ResourceView; this screen leaves the resource results unused.
     */
    @Override
    public void resourceSuccess(PageBean<StudentResourceBean> data) {
    }

    @Override
    public void resourceFail(int msgCode, String msg) {
    }
}
