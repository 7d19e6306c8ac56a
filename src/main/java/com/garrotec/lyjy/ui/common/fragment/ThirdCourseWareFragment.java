/*
 * Lists the courseware files of a course and lets the user open one for online viewing or delete
 * one already downloaded. The course comes from the host, either ThirdVideoPlayerActivity or
 * ThirdDetailsActivity, and initData loads its courseware list into the adapter. A tap on a row or
 * its button posts an event carrying the preview URL, which an enclosing fragment can use to open
 * the viewer. A long press deletes a downloaded file after confirmation. A download listener shows
 * a progress dialog and, when a download finishes, offers to open the file; it acts only on tasks
 * whose URL equals the one last tapped.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.FragmentHandoutBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.activity.ActivityPreLocalFile;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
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
import java.util.List;
import java.util.Map;

public class ThirdCourseWareFragment extends BaseFragment<FragmentHandoutBinding> {

    /**
     * Set in initView from whichever host activity is attached; initData reads its courseware
     * list.
     */
    private ComboCourseBean.GroupsDTO.CoursesDTO bean;
    BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder> mAdapter;

    @Override
    public void initView() {
        // Any host that is not ThirdVideoPlayerActivity is cast to ThirdDetailsActivity, so a
        // different host throws ClassCastException.
        if(getActivity() instanceof ThirdVideoPlayerActivity){
            bean = ((ThirdVideoPlayerActivity)getActivity()).getCourses();
        }else{
            bean = ((ThirdDetailsActivity)getActivity()).getCourses();
        }
        
        mAdapter = new BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware,
                BaseViewHolder>(R.layout.item_activity_course_ware) {
            @Override
            protected void convert(BaseViewHolder helper, CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
                helper.setText(R.id.tvTitle, item.getName());
                // The button label is always the same text; addOnClickListener routes its taps to
                // the child click listener below.
                helper.setText(R.id.btnOpen, "查看讲义")
                        .addOnClickListener(R.id.btnOpen);
            }
        };
        // The button tap and the row tap run the same steps: remember the URL and position for the
        // download listener, then act on the item.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem
                    (position);
            downloadUrl = item.getUrl();
            downloadPosition = position;
            itemAction(position, item);

        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter.getItem
                    (position);
            downloadUrl = item.getUrl();
            downloadPosition = position;
            itemAction(position, item);

        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware courseware=mAdapter.getItem(position);
            String path =DownloadUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            // The file name is taken from the URL after its last slash, for example a URL ending
            // in "/files/notes.pdf" gives "notes.pdf", placed in the public downloads directory.
            DownloadTask tempTask=DownloadUtil.createPreTasK(courseware.getName(),path,courseware.getUrl().substring(courseware.getUrl().lastIndexOf("/")+1));
            // Deletion is offered only when the task's status is COMPLETED.
            if(StatusUtil.getStatus(tempTask)==StatusUtil.Status.COMPLETED){
                AlertDialogUtil.show(mContext,"确认删除?",v->{
                    tempTask.getFile().delete();
                    // Redraws only the affected row after the file is deleted.
                    adapter.notifyItemChanged(position);

                });
                return true;
            }
            // Returning false reports the long press as not consumed; only the delete offer
            // consumes it, so no item click follows.
            return false;
        });

        vb.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(vb.recycler);
        // The empty view appears when the courseware list is empty or null.
        mAdapter.setEmptyView(R.layout.empty_nodata);
        vb.recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(Color.parseColor("#EEEEEE"))
                .size(Utils.dp2px(mContext, 1.0f)).build());
        vb.recycler.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        List<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware> coursewares=bean.getCourseWareList();
        // setNewData replaces the whole list, so calling initData again shows fresh data.
        mAdapter.setNewData(coursewares);

    }

    //下载相关
    int downloadPosition = -1;
    /**
     * URL of the last tapped item; every listener callback that checks the URL ignores tasks for
     * other URLs.
     */
    String downloadUrl;

    /**
     * Created lazily on the first matching task start and then reused for later downloads.
     */
    ProgressDialog mProgressDialog;

    DownloadListener4WithSpeed mDownloadListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void taskStart(DownloadTask task) {
            // Ignores null tasks and tasks for other URLs, so only the last tapped file shows
            // progress.
            if (task == null || !task.getUrl().equals(downloadUrl)) return;
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable by back or outside taps, so the cancel button is the only way to
                // stop from the dialog.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消",
                        (dialog, which) -> {
                            // Removes the saved breakpoint before cancelling, so a later download
                            // starts again from zero instead of resuming, and the partial file is
                            // deleted.
                            OkDownload.with().breakpointStore().remove(task.getId());
                            OkDownload.with().downloadDispatcher().cancel(task.getId());
                            task.getFile().delete();
                        });
            }
            mProgressDialog.show();

        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentOffset, SpeedCalculator blockSpeed) {
            BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
            if (task == null || !task.getUrl().equals(downloadUrl) || mProgressDialog == null || info == null)
                return;
            // Percent is offset divided by length, rounded down to two decimals, times 100. For
            // example 1023 of 2048 bytes gives 0.49, so 49.
            mProgressDialog.setProgress(new BigDecimal(info.getTotalOffset())
                    .divide(new BigDecimal(info.getTotalLength()), 2, BigDecimal.ROUND_DOWN)
                    .multiply(new BigDecimal(100))
                    .intValue());
        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
            if (task == null || !task.getUrl().equals(downloadUrl) || mProgressDialog == null || info == null)
                return;
            // Same percentage as progressBlock, updated from whole-task progress.
            mProgressDialog.setProgress(new BigDecimal(info.getTotalOffset())
                    .divide(new BigDecimal(info.getTotalLength()), 2, BigDecimal.ROUND_DOWN)
                    .multiply(new BigDecimal(100))
                    .intValue());

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            // Only the task for the last tapped URL updates the dialog and the row.
            if (task == null || !task.getUrl().equals(downloadUrl)) return;
            if (EndCause.COMPLETED == cause) {
                mProgressDialog.setProgress(100);
                mProgressDialog.dismiss();
                // Redraws the row at the remembered position.
                mAdapter.notifyItemChanged(downloadPosition);
                CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = mAdapter
                        .getItem(downloadPosition);
                AlertDialogUtil.show(mContext, "文件已下载完成,是否打开?", "打开",
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到本地文件预览页面
                                Bundle bundle = new Bundle();
                                // Passes the downloaded file's path and the item's name to the
                                // local preview screen.
                                bundle.putString("PARAM_CONTENT", task.getFile().getPath());
                                bundle.putString("PARAM_TITLE", item
                                        .getName());
                                // Starts with FLAG_ACTIVITY_NEW_TASK through ActivityUtils rather
                                // than the fragment.
                                ActivityUtils.startActivity(new Intent(mContext, ActivityPreLocalFile.class).putExtras(bundle).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                            }
                        });
            } else if (EndCause.CANCELED == cause) {
                // A cancelled download loses its breakpoint and partial file, just as the dialog's
                // cancel button does.
                OkDownload.with().breakpointStore().remove(task.getId());
                OkDownload.with().downloadDispatcher().cancel(task.getId());
                task.getFile().delete();
            } else {
                OkDownload.with().breakpointStore().remove(task.getId());
                OkDownload.with().downloadDispatcher().cancel(task.getId());
                task.getFile().delete();
                // Any end other than completed or cancelled also clears the breakpoint and file,
                // then shows a failure tip.
                AlertDialogUtil.showTips(mContext, null, "下载失败,请稍后重试", null);
            }
            // Runs for every ending, dismissing the dialog.
            mProgressDialog.dismiss();
        }
    };


    private void itemAction(int position, CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
        // Items without a preview URL show an error message instead of posting the open event.
        if (!TextUtils.isEmpty(item.getPreviewUrl())) {
            App.post(new EventMsg(MsgCode.OPEN_VIEW_HANDOUTS, item.getPreviewUrl()));
        } else {
            showNetError("课件暂时无法打开.");
        }
    }


    @Override
    public void initClick() {

    }

    @Override
    public void lazyLoadData() {

    }

}
