/*
 * Lists the course videos saved in LitePal for one owner and course, and lets the user start,
 * pause, resume, delete or play each one through OkDownload. initData loads the rows on an IO
 * thread, attaches the shared speed listener to the task of each unfinished video, and then gives
 * the list to the adapter. Each bind in convert records the row position of the video URL in
 * downloadTaskMap and works out the button label, color and progress from the task's current
 * status. Listener callbacks use that map to redraw only the affected row. Tapping a completed row
 * starts the local player through launchPlayer, and its result reloads that row's watch progress
 * from the database.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.LayoutSimpleRefreshListWithTitleBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.LitePal;

public class DownloadVideoListActivity extends BaseActivity<LayoutSimpleRefreshListWithTitleBinding> {
    BaseQuickAdapter<DownLoadVideo, BaseViewHolder> mAdapter;
    /**
     * Cleared by every state-button press and long press. While it is false, a task that ends with
     * neither completion nor cancellation shows a toast and a dialog; while true, such endings
     * pass silently.
     */
    boolean isStartAllDownload = false;
    /**
     * Maps a video URL to its adapter position. It is filled only as rows are bound in convert, so
     * callbacks for URLs not yet bound, or already deleted, are ignored.
     */
    ConcurrentHashMap<String, Integer> downloadTaskMap = new ConcurrentHashMap<>();
    /**
     * Holds the latest SpeedCalculator from progress() for each URL. convert reads it to show the
     * speed text while the row is running.
     */
    HashMap<String, SpeedCalculator> downloadTaskSpeedMap = new HashMap<>();
    /**
     * A single listener instance is shared by every task on this screen. Each callback only
     * redraws the matching row, so the text shown is always recomputed from StatusUtil in convert.
     */
    DownloadListener4WithSpeed mDownloadListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            // The containsKey guard is needed because get() returns null for an unknown URL, and
            // unboxing that null for notifyItemChanged would throw.
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                // The entry is replaced with the newest calculator so that the next bind shows the
                // current speed.
                downloadTaskSpeedMap.remove(task.getUrl());
                downloadTaskSpeedMap.put(task.getUrl(), taskSpeed);
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            if (downloadTaskMap.containsKey(task.getUrl())) {
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));

                // A cancel comes from both pause and delete. The row is dropped only if its
                // database record is already gone (delete path). A paused video keeps its record,
                // so its row stays and redraws as idle.
                if (EndCause.CANCELED == cause) {
                    String videoUrl = task.getUrl();
                    if (LitePal.where("videoUrl=?", videoUrl).count(DownLoadVideo.class) == 0) {
                        mAdapter.getData().remove(downloadTaskMap.get(task.getUrl()).intValue());
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (EndCause.COMPLETED != cause) {
                    if (!isStartAllDownload) {
                        ToastUtil.showToast(mContext,"下载失败.");
                        // The dialog names the video from the row at the stored position and
                        // includes the end cause.
                        AlertDialogUtil.show(mContext, mAdapter.getItem(downloadTaskMap.get(task.getUrl())).getVideoName() + "下载失败.错误码:" + cause, null);
                    }
                }
            }
        }
    };
    /**
     * Used to open the local player for a completed row; the player's result carries back the row
     * position.
     */
    ActivityResultLauncher<Intent> launchPlayer;


    @Override
    public void initView() {
        // 初始化视图
        vb.titleBarView.setTitle(getIntent().getStringExtra("PARAM_TITLE"));
        // The title comes from the launching intent's PARAM_TITLE extra.
        vb.titleBarView.getBack().setOnClickListener(view -> onBackPressed());
        (mAdapter = new BaseQuickAdapter<DownLoadVideo, BaseViewHolder>(R.layout.item_activity_download_video) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DownLoadVideo item) {
                // The position is re-stored on every bind, so rows that shift after an insert or
                // removal update their map entry when they are next drawn.
                downloadTaskMap.put(item.getVideoUrl(), helper.getAdapterPosition());
                // This task is built from the row data only to query StatusUtil; it is not
                // enqueued here.
                DownloadTask mDownloadTask = DownloadUtil.createPreTasK(item);
                // Status maps to the action the button performs. COMPLETED shows "已完成" in green
                // with 100%. PENDING shows "取消" and RUNNING shows "暂停", both orange. IDLE shows
                // "继续" in blue. Any other status shows "下载" in red with "未开始".
                StatusUtil.Status status = StatusUtil.getStatus(mDownloadTask);
                String text;
                int color;
                if (status == StatusUtil.Status.COMPLETED) {
                    text = "已完成";
                    color = android.R.color.holo_green_light;
                    helper.setText(R.id.tvProgress, "100%");
                } else if (status == StatusUtil.Status.PENDING) {
                    text = "取消";
                    color = android.R.color.holo_orange_light;
                    helper.setText(R.id.tvProgress, "等待中");
                } else if (status == StatusUtil.Status.RUNNING) {
                    text = "暂停";
                    color = android.R.color.holo_orange_light;
                    BreakpointInfo info = StatusUtil.getCurrentInfo(mDownloadTask);
                    if (info != null) {
                        long total = info.getTotalLength();
                        // The total > 0 check avoids a division by zero while the content length
                        // is still unknown.
                        if (total > 0) {
                            long currentOffset = info.getTotalOffset();
                            // The ratio is rounded down to two places before scaling. For example,
                            // 3,456,789 of 10,000,000 bytes gives 0.34, then 34.00, then "34%". A
                            // ratio of 0.999 therefore shows 99% rather than 100%.
                            BigDecimal bigDecimal = new BigDecimal(currentOffset).divide(new BigDecimal(total), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100));
                            int percent = bigDecimal.intValue();
                            helper.setText(R.id.tvProgress, percent + "%");
                        }
                    }
                    // The speed text appears only once a progress callback has stored a calculator
                    // for this URL.
                    if (downloadTaskSpeedMap.containsKey(mDownloadTask.getUrl())) {
                        helper.setText(R.id.tvSpeed, downloadTaskSpeedMap.get(mDownloadTask.getUrl()).speed());
                    }
                } else {
                    if (status == StatusUtil.Status.IDLE) {
                        text = "继续";
                        color = android.R.color.holo_blue_light;
                        // An idle task with saved breakpoint info shows how much is already on
                        // disk, using the same round-down percentage as the running case.
                        BreakpointInfo info = StatusUtil.getCurrentInfo(mDownloadTask);
                        if (info != null) {
                            long total = info.getTotalLength();
                            if (total > 0) {
                                long currentOffset = info.getTotalOffset();
                                BigDecimal bigDecimal = new BigDecimal(currentOffset).divide(new BigDecimal(total), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100));
                                int percent = bigDecimal.intValue();
                                helper.setText(R.id.tvProgress, percent + "%");
                            }
                        }
                    } else {
                        text = "下载";
                        color = android.R.color.holo_red_light;
                        helper.setText(R.id.tvProgress, "未开始");
                    }
                }
                helper.setText(R.id.tvText, item.getVideoName());
                helper.addOnClickListener(R.id.tvState);
                // setGone shows the view when the flag is true and removes it when false. Speed is
                // visible only while running. When a download completes, the state button and
                // download percentage are replaced by the watch progress.
                helper.setGone(R.id.tvSpeed, status == StatusUtil.Status.RUNNING);
                helper.setGone(R.id.tvState, status != StatusUtil.Status.COMPLETED);
                helper.setGone(R.id.tvVideoProgress, status == StatusUtil.Status.COMPLETED);
                helper.setGone(R.id.tvProgress, status != StatusUtil.Status.COMPLETED);
                // The watch percentage uses HALF_EVEN at two places. For example, position 45000
                // of duration 120000 gives 0.375, which rounds to 0.38 and displays "播放进度:38%". A
                // position of zero or less shows "未观看". The doubled %% prints a literal percent
                // sign.
                helper.setText(R.id.tvVideoProgress, item.getPosition() > 0 ? String.format("播放进度:%d%%", new BigDecimal(item.getPosition()).divide(new BigDecimal(item.getDuration()), 2, RoundingMode.HALF_EVEN).multiply(new BigDecimal(100)).intValue()) : "未观看");
                // The color value is a resource id, so it is resolved through getResources()
                // before being applied.
                helper.setText(R.id.tvState, text).setTextColor(R.id.tvState, getResources().getColor(color));
            }
        }).setOnItemClickListener((adapter, view, position) -> {
            // Status is re-queried at tap time, not taken from what the row last showed.
            DownloadTask mDownloadTask = DownloadUtil.createPreTasK(mAdapter.getItem(position));
            StatusUtil.Status status = StatusUtil.getStatus(mDownloadTask);
            if (status == StatusUtil.Status.COMPLETED) {
                // PARAM_ID passes the database id. PARAM_ID2 passes the row position, which comes
                // back in the result so the right row is refreshed.
                launchPlayer.launch(new Intent(mContext, LocalVideoPlayerActivity.class).putExtra("PARAM_ID", mAdapter.getItem(position).getId()).putExtra("PARAM_ID2", position));
            } else {
                showNetError("请等待下载完成后播放.");
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Clearing the flag ensures that a failure following this manual action is reported to
            // the user.
            isStartAllDownload = false;
            DownLoadVideo item = mAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.tvState:
                    DownloadTask mDownloadTask = DownloadUtil.createPreTasK(item);
                    StatusUtil.Status status = StatusUtil.getStatus(mDownloadTask);
                    if (status == StatusUtil.Status.COMPLETED) {
                        //已完成
                        ToastUtil.showToast(mContext,"已下载");
                    } else if (status == StatusUtil.Status.RUNNING || status == StatusUtil.Status.PENDING) {
                        //下载中
                        mDownloadTask.cancel();
                    } else if (status == StatusUtil.Status.IDLE) {
                        // A paused task with a breakpoint is resumed by attaching the listener and
                        // enqueuing, unless it is already running. Any status other than
                        // completed, running, pending or idle falls through to downLoandFile,
                        // which checks the storage permission first.
                        MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(mDownloadTask, mDownloadListener4WithSpeed);
                        mAdapter.notifyItemChanged(position);
                    } else {
                        //未开始
                        downLoandFile(position);
                    }
                    break;
            }
        });
        // A long press asks for confirmation and then deletes the task, its breakpoint, its file
        // and its database record on an IO thread.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            isStartAllDownload = false;
            AlertDialogUtil.show(mContext, "确认删除任务?", dialog -> {
                showLoading();
                Observable.just(mAdapter.getItem(position)).map(item -> {
                    DownloadTask mDownloadTask = DownloadUtil.createPreTasK(item);
                    // The URL is taken out of the map before the cancel, so callbacks handled
                    // after this point skip the row.
                    downloadTaskMap.remove(mDownloadTask.getUrl());
                    MyUnifiedListenerManager.getListenerManager().detachListener(mDownloadTask.getId());
                    // Cancelling in the dispatcher and then removing the breakpoint means the task
                    // no longer reports as idle or resumable.
                    OkDownload.with().downloadDispatcher().cancel(mDownloadTask.getId());
                    OkDownload.with().breakpointStore().remove(mDownloadTask.getId());
                    // The file path is derived from the course id, plus a name built from the
                    // video id and URL, so it matches where the download was written.
                    File mFile = new File(DownloadUtil.getDownloadFilePath(item.getCourseId(), DownloadUtil.getDownloadFileName(item.getVideoId(), item.getVideoUrl())));
                    if (mFile.exists()) {
                        mFile.delete();
                    }
                    LitePal.delete(DownLoadVideo.class, item.getId());
                    // Any exception thrown in this block goes to the error consumer below instead
                    // of returning a value.
                    return true;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
                    dismissLoading();
                    if (r) {
                        // This removes the row by the position captured when the long press
                        // started. The rows after it move up one, and so do their stored positions.
                        mAdapter.remove(position);
                        // For example, deleting position 2 in a list of five rows moves the stored
                        // values 3 and 4 down to 2 and 3. The deleted URL was already removed from
                        // the map.
                        for (Map.Entry<String, Integer> entry : downloadTaskMap.entrySet()) {
                            if (entry.getValue() > position) entry.setValue(entry.getValue() - 1);
                        }
                    } else {
                        showNetError("删除失败");
                    }
                }, e -> {
                    // The loading indicator is dismissed on both success and failure so it never
                    // stays on screen.
                    dismissLoading();
                    showNetError("删除失败");
                });
            });
            // The long press is reported as consumed, so no click follows it.
            return true;
        });
        // Pull-to-refresh is turned off; the list is filled only once, in initData.
        vb.srLayout.setEnabled(false);
        vb.rvList.setPadding(0, 0, 0, 0);
        vb.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is bound to the RecyclerView before setEmptyView(layoutId), because
        // inflating the empty view uses the bound RecyclerView as its parent.
        mAdapter.bindToRecyclerView(vb.rvList);
        mAdapter.setEmptyView(R.layout.empty_nodata);
        vb.rvList.setAdapter(mAdapter);
        // On an OK result that carries PARAM_ID2, the row's record is re-read by database id. Its
        // position and duration are copied into the row item, so the watch percentage is
        // recalculated on redraw.
        launchPlayer = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData().hasExtra("PARAM_ID2")) {
                int position = result.getData().getIntExtra("PARAM_ID2", -1);
                if (position > -1) {
                    DownLoadVideo video = LitePal.find(DownLoadVideo.class, mAdapter.getItem(position).getId());
                    mAdapter.getItem(position).setPosition(video.getPosition());
                    mAdapter.getItem(position).setDuration(video.getDuration());
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Applies the same row refresh to results delivered through the activity's onActivityResult
     * callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data.hasExtra("PARAM_ID2")) {
            int position = data.getIntExtra("PARAM_ID2", -1);
            if (position > -1) {
                DownLoadVideo video = LitePal.find(DownLoadVideo.class, mAdapter.getItem(position).getId());
                mAdapter.getItem(position).setPosition(video.getPosition());
                mAdapter.getItem(position).setDuration(video.getDuration());
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        showLoading();
        Observable.create(emitter -> {
            // Rows are filtered by owner (PARAM_ID2) and course (PARAM_ID) and ordered by id, so
            // the list keeps the order in which videos were added.
            List<DownLoadVideo> videos = LitePal.where("owner=? and courseId=?", getIntent().getStringExtra("PARAM_ID2"), getIntent().getStringExtra("PARAM_ID")).order("id asc").find(DownLoadVideo.class);
            for (int i = 0; i < videos.size(); i++) {
                // Only unfinished videos get the listener. attachListener does not enqueue
                // anything, so already running tasks keep reporting progress to these rows.
                if (!videos.get(i).isFinish) {
                    DownloadTask mDownloadTask = DownloadUtil.createPreTasK(videos.get(i));
                    MyUnifiedListenerManager.getListenerManager().attachListener(mDownloadTask, mDownloadListener4WithSpeed);
                }
            }
            // The whole list is emitted once. The subscriber replaces the adapter data on the main
            // thread, and the resulting binds fill downloadTaskMap.
            emitter.onNext(videos);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
            mAdapter.setNewData((List<DownLoadVideo>) r);
            dismissLoading();
        });
    }

    /**
     * Starts a download for the row at position, requesting the storage permission first if it has
     * not yet been granted.
     */
    private void downLoandFile(int position) {
        DownLoadVideo item = mAdapter.getItem(position);
        if (XXPermissions.isGrantedPermission(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
            DownloadTask mDownloadTask = DownloadUtil.createPreTasK(item);
            StatusUtil.Status status = StatusUtil.getStatus(mDownloadTask);
            // UNKNOWN means OkDownload has no record of this task, so a full task is built with
            // createTasK and enqueued. In any other case the lightweight task is enqueued with the
            // unified listener.
            if (status == StatusUtil.Status.UNKNOWN) {
                DownloadTask fullTask = DownloadUtil.createTasK(item);
                MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(fullTask, mDownloadListener4WithSpeed);
            } else {
                MyUnifiedListenerManager.getListenerManager().enqueueTaskWithUnifiedListener(mDownloadTask, mDownloadListener4WithSpeed);
            }
            // The row is redrawn at once so its label reflects the newly queued state.
            mAdapter.notifyItemChanged(position);
        } else {
            XXPermissions.with(mContext).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // The download starts only if every requested permission was granted;
                    // otherwise an error is shown. The row is redrawn in both cases.
                    if (all) {
                        DownloadTask fullTask = DownloadUtil.createTasK(item);
                        MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(fullTask, mDownloadListener4WithSpeed);
                    } else {
                        showNetError("未授权,下载失败.");
                    }
                    mAdapter.notifyItemChanged(position);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // When the user has permanently denied the permission, the dialog offers to
                    // open this app's system details page, where storage access can be enabled.
                    if (never) {
                        AlertDialogUtil.show(mContext, "请在权限中的存储权限允许后下载", "设置", "取消", view -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                            // The activity is started as a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                    } else {
                        showNetError("未授权,下载失败.");
                    }
                }
            });
        }
    }

    /**
     * The listener is detached from every bound task still held by the dispatcher, and then from
     * every other task it was attached to (idle or never bound), so later callbacks stop reaching
     * this screen's adapter. This happens before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        // 销毁时移除监听
        Set<String> urls = downloadTaskMap.keySet();
        for (String url : urls) {
            // The task is rebuilt from the row at the stored position. findSameTask returns the
            // dispatcher's own instance, and the listener is detached from that object.
            DownloadTask task = DownloadUtil.createPreTasK(mAdapter.getItem(downloadTaskMap.get(url)));
            DownloadTask mDownloadTask = OkDownload.with().downloadDispatcher().findSameTask(task);
            if (mDownloadTask != null) {
                MyUnifiedListenerManager.getListenerManager().detachListener(mDownloadTask, mDownloadListener4WithSpeed);
            }
        }
        MyUnifiedListenerManager.getListenerManager().detachListener(mDownloadListener4WithSpeed);
        super.onDestroy();
    }
}
