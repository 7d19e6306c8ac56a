/*
 * Shows every courseware file of one course as a list and lets the user download, open or delete
 * each file. initData asks the presenter for the course by the PARAM_ID extra, and recordSuccess
 * flattens chapters, videos and their coursewares into the adapter. For each row, a download task
 * is derived from three things: the file URL, the public Downloads directory, and the text after
 * the URL's last slash. OkDownload's status for that task decides the row's label and what a tap
 * does. A tap records downloadUrl and downloadPosition. The one shared download listener reads
 * these to choose whose events drive the single progress dialog and which row to refresh when the
 * download ends.
 */
package com.garrotec.lyjy.ui.course.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityRefreshListBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.activity.ActivityPreLocalFile;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.mvpview.RecordDetailsView;
import com.garrotec.lyjy.ui.main.home.prestener.RecordDetailsPrestener;
import com.garrotec.lyjy.utils.Utils;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.garrotec.lyjy.widget.recycleviewdivider.HorizontalDividerItemDecoration;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.xuexiang.xutil.app.ActivityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class ActivityCourseWare extends BaseActivity<ActivityRefreshListBinding>
        implements RecordDetailsView {

    /**
     * Not assigned in this class but filled in through the InjectPresenter annotation. initData
     * calls it, and its answers come back through the RecordDetailsView methods below.
     */
    @InjectPresenter
    RecordDetailsPrestener mPresenter;
    BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware,BaseViewHolder> mAdapter;
    String searchKey="";
    /**
     * Created on the first taskStart for the tapped file and reused for later downloads. It stays
     * null until then, which is why the progress callbacks check it.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        vb.titleBarView.setTitle("课件");
        // Pull to refresh is turned off; the list is loaded once, from initData.
        vb.srLayout.setEnabled(false);
        mAdapter = new BaseQuickAdapter<CourseDetailsBean
                .CourseDetails
                .CourseChapter
                .CourseVideo
                .Courseware,BaseViewHolder>(R.layout.item_activity_course_ware) {
            @Override
            protected void convert(BaseViewHolder helper,
                                   CourseDetailsBean
                                           .CourseDetails
                                           .CourseChapter
                                           .CourseVideo
                                           .Courseware item) {

                helper.setText(R.id.tvTitle,item.getName());
                // Size is shown in decimal units: bytes are divided by 1000, rounded up to two
                // places, and trailing zeros are dropped. For example, 1536 bytes gives 1.536,
                // rounded up to 1.54, shown as 1.54KB, and exactly 1000 bytes gives 1.00, stripped
                // to 1KB. Dividing by a power of ten always has an exact result, so divide without
                // a scale does not throw here.
                String size = new BigDecimal(item.getSize())
                        .divide(new BigDecimal(1000))
                        .setScale(2, BigDecimal.ROUND_UP)
                        .stripTrailingZeros()
                        .toPlainString();
                size = size+"KB";
                // Only sizes strictly above 1,000,000 bytes switch to MB: 2,500,000 gives 2.5MB,
                // while exactly 1,000,000 stays as 1000KB.
                if(new BigDecimal(item.getSize()).compareTo(new BigDecimal(1000 * 1000)) > 0){
                    size= new BigDecimal(item.getSize())
                            .divide(new BigDecimal(1000 * 1000))
                            .setScale(2, BigDecimal.ROUND_UP)
                            .stripTrailingZeros()
                            .toPlainString();
                    size = size+"MB";
                }

                // Each bind first writes the not-downloaded state, because holders are recycled
                // and a row that showed a completed file must be reset. tvState is hidden here and
                // shown only for a completed file.
                helper.setText(R.id.btnOpen,"立即下载")
                        .setText(R.id.tvFileSize,String.format("未下载 %s",size))
                        .setGone(R.id.tvState,false)
                        .addOnClickListener(R.id.btnOpen);

                // The task is built from the same URL, directory and file name that itemAction and
                // the long press use, so all three look at the same file and StatusUtil reports
                // one status for it.
                DownloadTask task = DownloadUtil.createPreTasK(
                        item.getUrl(),
                        DownloadUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).getPath(),
                        item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1)
                );
                // Only a COMPLETED status switches the row to the open label and total size; a
                // partial or running download still shows as not downloaded.
                if(StatusUtil.Status.COMPLETED == StatusUtil.getStatus(task)){
                    helper.setText(R.id.btnOpen,"查看讲义")
                            .setText(R.id.tvFileSize,String.format("共 %s",size))
                            .setGone(R.id.tvState,true);
                }
            }
        };


        // The btnOpen button, registered as a child click in convert, and a tap anywhere on the
        // row both run the same itemAction.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(position);
            downloadUrl = item.getUrl();
            downloadPosition = position;
            itemAction(position,item);
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(position);
            downloadUrl = item.getUrl();
            downloadPosition = position;
            itemAction(position,item);
        });

        // Long press only offers deletion for a completed file, and then consumes the long press so
        // no click follows. Otherwise it returns false and leaves the long press unconsumed.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(position);
            String parentPath = DownloadUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            DownloadTask task = DownloadUtil.createPreTasK(
                    item.getUrl(),
                    parentPath,
                    item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1)
            );
            if(StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED){
                AlertDialogUtil.show(mContext, "确认删除?", view1 -> {
                    // After the file is deleted, the row is rebound so convert reads the status
                    // for that file again.
                    task.getFile().delete();
                    adapter.notifyItemChanged(position);
                });
                return true;
            }
            return false;
        });

        vb.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        vb.rvList.setPadding(0,0,0,0);
        // bindToRecyclerView has to come before setEmptyView(int), because that overload inflates
        // the empty layout into the bound RecyclerView.
        mAdapter.bindToRecyclerView(vb.rvList);
        mAdapter.setEmptyView(R.layout.empty_nodata);

        vb.rvList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext)
                        .color(Color.parseColor("#EEEEEE"))
                        .size(Utils.dp2px(mContext, 1)).build()
        );

        vb.rvList.setAdapter(mAdapter);

    }

    @Override
    public void initClick() {

    }

    /**
     * Acts on the file's download status. COMPLETED opens the local file in ActivityPreLocalFile.
     * UNKNOWN starts a new download once write storage permission is held. Any other status
     * enqueues the existing task again. downloadUrl and downloadPosition are set first, since the
     * listener matches every event against them.
     */
    private void itemAction(int position, final CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
        downloadUrl = item.getUrl();
        downloadPosition = position;
        // An empty or null URL leaves no file name to derive, so the user only sees an address
        // error.
        if(!TextUtils.isEmpty(item.getUrl())){

            String parentPath = DownloadUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            DownloadTask task = DownloadUtil.createPreTasK(
                    item.getUrl(),
                    parentPath,
                    item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1)
            );
            if(StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED){
                Bundle bundle = new Bundle();
                // The viewer gets the full local path in PARAM_CONTENT and the courseware name as
                // its title in PARAM_TITLE.
                bundle.putString("PARAM_CONTENT",task.getFile().getPath());
                bundle.putString("PARAM_TITLE",item.getName());
                ActivityUtils.startActivity(
                        new Intent(mContext, ActivityPreLocalFile.class)
                                .putExtras(bundle)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }else if(StatusUtil.getStatus(task) == StatusUtil.Status.UNKNOWN){


                // With permission already granted, the download starts at once; otherwise the same
                // task creation runs from onGranted after the system prompt.
                if(XXPermissions.isGrantedPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                    final DownloadTask downloadTask =
                            DownloadUtil.createTasK(
                                    item.getUrl(),
                                    parentPath,
                                    item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1)
                            );
                    // A task id of zero or less counts as a failed creation: nothing is enqueued
                    // and a failure tip is shown instead.
                    if(downloadTask.getId() > 0){
                        downloadTask.enqueue(mDownloadListener4WithSpeed);
                    }else {
                        AlertDialogUtil.showTips(mContext,null,"下载失败.请检查网络或者权限.",null);
                    }

                }else {
                    XXPermissions
                            .with(mContext)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permission, boolean all) {
                                    final DownloadTask downloadTask =
                                            DownloadUtil.createTasK(
                                                    item.getUrl(),
                                                    parentPath,
                                                    item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1)
                                            );
                                    if(downloadTask.getId() > 0){
                                        downloadTask.enqueue(mDownloadListener4WithSpeed);
                                    }else {
                                        AlertDialogUtil.showTips(mContext,"","未授权使用存储,下载失败.",null);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permission, boolean never) {
                                    // If storage access is refused, no task is created and the row
                                    // stays in the not-downloaded state.
                                    AlertDialogUtil.showTips(mContext,"","未授权使用存储,下载失败.",null);
                                }
                            });
                }

            }else {
                // The task OkDownload already knows about is enqueued again so its events reach
                // mDownloadListener4WithSpeed and the progress dialog. An idle task (none held by
                // the dispatcher) resumes from its breakpoint.
                DownloadTask downloadTask = OkDownload
                        .with()
                        .downloadDispatcher()
                        .findSameTask(task);
                (downloadTask != null ? downloadTask : task).enqueue(mDownloadListener4WithSpeed);
            }
        }else {
            showNetError("地址异常");
        }
    }

    //当前下载地址
    String downloadUrl;

    /**
     * Row of the file tapped last, -1 before any tap. taskEnd uses it to refresh that row and to
     * read the name for the open dialog.
     */
    int downloadPosition = -1;

    /**
     * One listener serves every enqueued task. Each callback that acts first compares the task URL
     * with downloadUrl, so only the file tapped last updates the dialog. A download started
     * earlier keeps running, but its events, including its end, are ignored while another file is
     * selected.
     */
    DownloadListener4WithSpeed mDownloadListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(DownloadTask task) {
            if(task!=null && task.getUrl().equals(downloadUrl)){
                if(mProgressDialog == null){
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // The dialog cannot be dismissed by back or outside touch.
                    mProgressDialog.setCancelable(false);
                }
                // The button is set for each download, so it cancels the one that runs now. It
                // clears the breakpoint and the partial file, so the status returns to unknown and
                // the next tap starts from zero.
                mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", (dialog, which) -> {

                    OkDownload.with().breakpointStore().remove(task.getId());
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    task.getFile().delete();

                });
                mProgressDialog.show();
            }
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
            // Reads the task's breakpoint info for the total offset and length across all blocks,
            // so the dialog shows progress for the whole file rather than for this block.
            BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
            if(task!=null && task.getUrl().equals(downloadUrl)){
                if(mProgressDialog != null&&info!=null){
                    // The percent is the ratio cut down to two places and then multiplied by 100,
                    // so it moves in whole steps. For example, 512,000 of 1,000,000 bytes gives
                    // 0.512, cut to 0.51, shown as 51 on the dialog's default 0 to 100 scale.
                    mProgressDialog.setProgress(new BigDecimal(info.getTotalOffset()).divide(new BigDecimal(info.getTotalLength()), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
                }
            }

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            // Same whole-file percent as progressBlock, so both callbacks set the same value for
            // the same moment.
            BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
            if(task!=null && task.getUrl().equals(downloadUrl)){
                if(mProgressDialog != null&&info!=null){
                    mProgressDialog.setProgress(new BigDecimal(info.getTotalOffset()).divide(new BigDecimal(info.getTotalLength()), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
                }
            }

        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            // Events of any other task end here without touching the dialog or the list.
            if(task!=null && task.getUrl().equals(downloadUrl)){
                if(EndCause.COMPLETED == cause){
                    // The dialog is closed, and the row is rebound so it now shows the open label.
                    // The user is then asked whether to open the file.
                    mProgressDialog.dismiss();
                    mAdapter.notifyItemChanged(downloadPosition);
                    // The item is read by position, so it is whatever file sits at
                    // downloadPosition in the list as it is now.
                    final CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(downloadPosition);
                    AlertDialogUtil.show(mContext, "文件已下载完成,是否打开?", "打开", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("PARAM_CONTENT", task.getFile().getPath());
                            bundle.putString("PARAM_TITLE", item.getName());
                            ActivityUtils.startActivity(new Intent(mContext, ActivityPreLocalFile.class)
                                    .putExtras(bundle)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });

                }else if(EndCause.SAME_TASK_BUSY == cause){
                    // The task already runs (started on an earlier visit): enqueue has handed its
                    // events to this listener, so its progress dialog is shown and stays.
                    taskStart(task);
                    return;
                }else if(EndCause.CANCELED == cause){
                    // The cleanup is repeated here, so a cancel from any source, not only the
                    // dialog button, leaves no breakpoint or partial file behind.
                    OkDownload.with().breakpointStore().remove(task.getId());
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    task.getFile().delete();
                }else {
                    // Any other end, such as an error, gets the same cleanup plus a retry tip, so
                    // nothing resumes from the failed partial file.
                    OkDownload.with().breakpointStore().remove(task.getId());
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    task.getFile().delete();
                    AlertDialogUtil.showTips(mContext, null, "下载失败,请稍后重试", null);
                }

                // Runs for every other end cause, including the completed branch that already
                // dismissed it.
                mProgressDialog.dismiss();

            }
        }
    };

    @Override
    public void initData() {
        // The course id comes from the PARAM_ID extra; the presenter answers through recordSuccess
        // or recordFail.
        mPresenter.getCourse(getIntent().getStringExtra("PARAM_ID"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void recordSuccess(CourseDetailsBean courseDetailsBean) {
        List<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware> coursewares = new ArrayList<>();
        // Chapters and then each chapter's videos are walked in order, so the list follows chapter
        // and video order with each video's coursewares together. A course with no coursewares
        // gives an empty list, and the empty view shows.
        for(int i = 0 ;i<courseDetailsBean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size();i++){
            CourseDetailsBean.CourseDetails.CourseChapter chapter =  courseDetailsBean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i);
            for(int k = 0;k < chapter.getAdminCourseVideo().size();k++){
                coursewares.addAll(chapter.getAdminCourseVideo().get(k).getAdminCourseware());
            }
        }

        // setNewData replaces any list already shown with the flattened one.
        mAdapter.setNewData(coursewares);

    }

    @Override
    public void recordFail(int code, String msg) {
        // The failure message from the presenter is shown as it is, in a dialog.
        AlertDialogUtil.show(mContext,msg,null);
    }

    /**
     * This and the remaining callbacks belong to RecordDetailsView. This screen only uses the
     * course details, so collect and recommend results are ignored.
     */
    @Override
    public void IsCollectSuccess(Boolean isCollect) {

    }

    @Override
    public void IsCollectFail(int code, String msg) {

    }

    @Override
    public void addCollectSuccess() {

    }

    @Override
    public void addCollectFail(int code, String msg) {

    }

    @Override
    public void cancelCollectSuccess() {

    }

    @Override
    public void cancelCollectFail(int code, String msg) {

    }

    @Override
    public void recommendSuccess(CourseListBean courseListBean) {

    }

    @Override
    public void recommendFail(int code, String msg) {

    }
}
