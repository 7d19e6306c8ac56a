/*
 * Shows every courseware entry of the current course as a list and reacts to taps, long presses
 * and download events. initView takes the course bean from the host activity and builds the
 * adapter. initData then flattens the chapters into that adapter. A tap records the item's URL and
 * position in downloadUrl and downloadPosition, and the download listener only reacts to tasks for
 * that URL. A tap with a preview URL is passed on as an OPEN_VIEW_HANDOUTS event, and a long press
 * on an already downloaded file offers to delete it. Download progress is shown in one
 * ProgressDialog that is created on first use and reused after that.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.FragmentHandoutBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ActivityPreLocalFile;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.utils.Utils;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.garrotec.lyjy.widget.dialog.BuyDialog;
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

public class HandoutFragment extends BaseFragment<FragmentHandoutBinding> {
    /**
     * Shared course data taken from the host activity in initView; initData reads chapters from it
     * and initClick reads the resource id from it.
     */
    private CourseDetailsBean bean;
    public BuyDialog buyDialog;

    /**
     * Holds the flat courseware list built in initData; the download callbacks look up rows in it
     * by downloadPosition.
     */
    BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder> mAdapter;

    /**
     * URL of the most recently tapped item; every download callback ignores tasks whose URL
     * differs from this one.
     */
    String downloadUrl;
    ProgressDialog mProgressDialog;
    /**
     * Adapter row of the last tapped item, refreshed and read back in taskEnd; -1 until the first
     * tap.
     */
    int downloadPosition = -1;

    @Override
    public void initView() {
        buyDialog = new BuyDialog(mContext);
        // The host must be one of these two activities: any host other than VideoDetailsActivity
        // goes to the else branch and is cast to VideoPlayActivity.
        if (mContext instanceof VideoDetailsActivity)
            bean = ((VideoDetailsActivity) mContext).courseDetailsBean;
        else
            bean = ((VideoPlayActivity) mContext).bean;
        (mAdapter = new BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder>(R.layout.item_activity_course_ware) {
            @Override
            protected void convert(BaseViewHolder helper, CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
                helper.setText(R.id.tvTitle, item.getName());
                // Every row gets the same button label, and its click is routed to the child-click
                // listener below, so the button and the whole row do the same thing.
                helper.setText(R.id.btnOpen,"查看讲义")
                .addOnClickListener(R.id.btnOpen);

            }
        }).setOnItemChildClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(position);
            // Both the button and the row store the URL and position before itemAction runs, so
            // later download callbacks can match the task and refresh this row.
            downloadUrl = item.getUrl();
            downloadPosition = position;
            itemAction(position, item);

        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(position);
            downloadUrl = item.getUrl();
            downloadPosition = position;
            itemAction(position, item);

        });


        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(position);// 弹出删除选项
            // Rebuilds the download task this item would have in the public Downloads folder, with
            // the file name taken from the part of the URL after the last slash (for example
            // ".../files/notes.pdf" gives "notes.pdf"), so its completion status can be checked.
            String pariFolder = DownloadUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            DownloadTask task = DownloadUtil.createPreTasK(item.getName(), pariFolder, item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));
            StatusUtil.Status status = StatusUtil.getStatus(task);// 是否完成
            // Only a finished file can be deleted; returning true consumes the long press, and
            // returning false lets any other long-press handling run.
            if (status == StatusUtil.Status.COMPLETED) {
                AlertDialogUtil.show(mContext, "确认删除?", v -> {
                    task.getFile().delete();// 删除下载好的
                    // The row is redrawn after the file is removed so it no longer shows as
                    // downloaded.
                    adapter.notifyItemChanged(position);
                });
                return true;
            }
            return false;
        });

        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(vb.recycler);
        mAdapter.setEmptyView(R.layout.empty_nodata);
        // Rows are separated by a 1dp light grey line, converted to pixels for the current screen
        // density.
        vb.recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(Color.parseColor("#EEEEEE")).size(Utils.dp2px(mContext, 1f)).build());
        vb.recycler.setAdapter(mAdapter);
    }
    /**
     * Download callbacks that drive the progress dialog and handle the end of a task. Each
     * callback that acts first checks the task's URL against downloadUrl, so only the item the
     * user last tapped updates the dialog.
     */
    DownloadListener4WithSpeed mDownloadListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
            if (task != null && task.getUrl().equals(downloadUrl)) {
                // Progress is the stored total offset divided by the total length to two decimals,
                // rounded down, then times 100: for example 512 of 2048 bytes gives 0.25 and then
                // 25, and 1999 of 2000 gives 0.99 and then 99, so the bar never reaches 100 before
                // taskEnd sets it.
                if (mProgressDialog != null && info != null)
                    mProgressDialog.setProgress(new BigDecimal(info.getTotalOffset()).divide(new BigDecimal(info.getTotalLength()), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
            }
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
            if (task != null && task.getUrl().equals(downloadUrl)) {
                // Same percentage calculation as progressBlock, so both per-block and whole-task
                // updates move the bar in the same way.
                if (mProgressDialog != null && info != null)
                    mProgressDialog.setProgress(new BigDecimal(info.getTotalOffset()).divide(new BigDecimal(info.getTotalLength()), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
            }
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
        }

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            if (task != null && task.getUrl().equals(downloadUrl)) {
                // The dialog is built only once and reused for later downloads; it cannot be
                // cancelled, so its 取消 button is the only way out during a download.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", (dialog, which) -> {
                        // Cancelling removes the breakpoint record, stops the task and deletes the
                        // partial file, so the next attempt starts from zero.
                        OkDownload.with().breakpointStore().remove(task.getId());
                        OkDownload.with().downloadDispatcher().cancel(task.getId());
                        task.getFile().delete();
                    });
                }
                mProgressDialog.show();
            }
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            if (task != null && task.getUrl().equals(downloadUrl)) {
                if (EndCause.COMPLETED == cause) {
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress(100);
                        mProgressDialog.dismiss();
                    }
                    // The row is redrawn before the item is read, and the stored position picks
                    // the item whose file will be opened.
                    mAdapter.notifyItemChanged(downloadPosition);
                    CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem(downloadPosition);
                    AlertDialogUtil.show(mContext, "文件已下载完成,是否打开?", "打开", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("PARAM_CONTENT", task.getFile().getPath());
                            bundle.putString("PARAM_TITLE", item.getName());
                            // The local file path and the item name are passed to the preview
                            // screen; FLAG_ACTIVITY_NEW_TASK lets it start from the context held
                            // here.
                            ActivityUtils.startActivity(new Intent(mContext, ActivityPreLocalFile.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
                } else if (EndCause.CANCELED == cause) {
                    // A cancelled task is cleaned up the same way as with the dialog's cancel
                    // button, with no message shown.
                    OkDownload.with().breakpointStore().remove(task.getId());
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    task.getFile().delete();
                } else {
                    // Any other end cause gets the same cleanup as a cancel and then shows a retry
                    // message.
                    OkDownload.with().breakpointStore().remove(task.getId());
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    task.getFile().delete();
                    AlertDialogUtil.showTips(mContext, null, "下载失败,请稍后重试", null);
                }
                // The dialog is closed in every branch, including the completed one where it was
                // already dismissed.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Only the preview URL is used here: it is handed on as an event, which HandoutWarpperFragment
     * handles by opening the online viewer, and a missing or empty preview URL shows an error
     * instead.
     */
    private void itemAction(int position, CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
        if (!TextUtils.isEmpty(item.getPreviewUrl())) {
            App.post(new EventMsg<String>(MsgCode.OPEN_VIEW_HANDOUTS,item.getPreviewUrl()));
        } else {
            showNetError("课件暂时无法打开.");
        }
    }

    @Override
    public void initClick() {
        buyDialog.setOnClickActionListener(() -> {
            // The buy dialog's action opens order confirmation for this course's resource id, with
            // an empty string as the last argument.
            ConfirmOrderActivity.startActivity(mContext, bean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId(), "");
        });
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        // Relies on initView having run first, since initView sets bean and creates mAdapter; with
        // no bean the list stays as it is.
        if (bean == null) return;
        List<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware> list = new ArrayList<>();
        // 所有视频
        for (int chapertIndex = 0; chapertIndex < bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); chapertIndex++) {
            CourseDetailsBean.CourseDetails.CourseChapter item_chapert = bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(chapertIndex);
            for (int videoIndex = 0; videoIndex < item_chapert.getAdminCourseVideo().size(); videoIndex++) {
                // Courseware is collected in chapter order, then video order: for example, chapter
                // one with videos holding 2 and 1 items, plus chapter two with one video holding
                // 3, gives a list of 6.
                list.addAll(item_chapert.getAdminCourseVideo().get(videoIndex).getAdminCourseware());
            }
        }
        mAdapter.setNewData(list);

    }
}
