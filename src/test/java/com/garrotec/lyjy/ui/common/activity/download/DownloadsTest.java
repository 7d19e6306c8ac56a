/*
 * Robolectric tests of the offline-video screens, using LitePal records and OkDownload against the
 * test server. The course list shows only the signed-in user's courses and opens that course's
 * video list. A download is stored with its first 1024 bytes altered and the rest left as they
 * are. The player writes a plain copy to the cache, resumes from the saved position and reports
 * progress back to the list. Failures are reported only by the open list. A paused task shows its
 * breakpoint percentage and can resume. A long press offers to delete a task.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;

import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DownloadsTest extends ServerTest {

    /**
     * The Gson round trip fills the fields by their JSON names. `Map.of` rejects nulls, so every
     * argument must be non-null. The record is saved through LitePal before it is returned.
     */
    static DownLoadVideo video(String owner, String videoId, String name, String path) {
        Gson gson = new Gson();
        DownLoadVideo v = gson.fromJson(gson.toJson(Map.of("owner", owner, "courseId", "c1", "videoId", videoId,
                "videoName", name, "videoUrl", server.baseUrl() + path)), DownLoadVideo.class);
        v.save();
        return v;
    }

    /** A 3000-byte file the server stores under the path. */
    static byte[] stored(String path) {
        // Each byte is its index cut to 8 bits (0..255, then 0 again). The first 1024 bytes
        // therefore differ from any single repeated value, and a change to them is visible.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Map<String, Object> file = new HashMap<>();
        file.put("path", path);
        file.put("bytes", data);
        server.db.add("file", file);
        return data;
    }

    static View row(RecyclerView rv, int position) {
        // Rows are bound after a later layout pass, so the holder is polled for before use.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    public static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        // A touch at (1,1) with meta state 0. The main looper is then advanced past the long-press
        // timeout, with 200 ms to spare, so the pending long-press callback runs before the finger
        // is lifted.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DownloadVideoListActivity videoList(String owner) {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage stats are registered for "/" (1000 blocks, all free and available) so a StatFs
        // query there gets non-zero sizes.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // PARAM_ID is the course id and PARAM_ID2 the owner, the same extras the course list
        // passes when a course is opened.
        Intent intent = new Intent(App.getContext(), DownloadVideoListActivity.class)
                .putExtra("PARAM_TITLE", "会计基础").putExtra("PARAM_ID", "c1").putExtra("PARAM_ID2", owner);
        DownloadVideoListActivity a = Robolectric.buildActivity(DownloadVideoListActivity.class, intent).setup().get();
        waitFor(() -> !a.mAdapter.getData().isEmpty());
        return a;
    }

    @Test
    public void courseListShowsTheUsersCoursesAndOpensOne() {
        String user = login();
        Gson gson = new Gson();
        // One course per owner. Only the record owned by the signed-in user may be listed, hence
        // the expected size of 1.
        for (String owner : new String[]{"someone", user}) {
            gson.fromJson(gson.toJson(Map.of("owner", owner, "courseId", owner.equals(user) ? "c1" : "c2",
                    "courseName", owner.equals(user) ? "会计基础" : "别人的课")), DownLoadCourse.class).save();
        }
        DownloadCourseListActivity a = Robolectric.setupActivity(DownloadCourseListActivity.class);
        waitFor(() -> a.mAdapter.getData().size() == 1);
        assertEquals("会计基础", text(a.vb.rvList, 0, R.id.tvText));

        row(a.vb.rvList, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("PARAM_ID"));
        assertEquals(user, next.getStringExtra("PARAM_ID2"));
        assertEquals("会计基础", next.getStringExtra("PARAM_TITLE"));
    }

    @Test
    public void downloadIsEncryptedAndPlaysBackFromTheSavedPosition() throws Exception {
        String user = login();
        byte[] data = stored("media/c1/v1.mp4");
        DownLoadVideo v = video(user, "v1", "第一讲", "media/c1/v1.mp4");
        DownloadVideoListActivity a = videoList(user);
        assertEquals("下载", text(a.vb.rvList, 0, R.id.tvState));

        // Clicking the state label, not the row, starts the download. Completion is seen through
        // the record's `isFinish` flag in the database.
        row(a.vb.rvList, 0).findViewById(R.id.tvState).performClick();
        waitFor(() -> LitePal.find(DownLoadVideo.class, v.getId()).isFinish);
        byte[] stored = Files.readAllBytes(DownloadUtil.createPreTasK(v).getFile().toPath());
        assertEquals(data.length, stored.length);
        // Same length, a different first 1024 bytes and identical bytes from 1024 to 3000: only
        // the head of the saved file is changed.
        assertFalse(Arrays.equals(Arrays.copyOf(data, 1024), Arrays.copyOf(stored, 1024)));
        assertArrayEquals(Arrays.copyOfRange(data, 1024, 3000), Arrays.copyOfRange(stored, 1024, 3000));
        waitFor(() -> "未观看".equals(text(a.vb.rvList, 0, R.id.tvVideoProgress)));
        // A long press on a finished row starts no activity and only asks to confirm deletion.
        // Cancel keeps the task for the next steps.
        longPress(row(a.vb.rvList, 0));
        assertNull(shadowOf(a).getNextStartedActivity());
        shownDialog(a, "确认删除任务?").findViewById(R.id.btnCancel).performClick();

        row(a.vb.rvList, 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        ContentValues values = new ContentValues();
        values.put("position", 20000);
        values.put("duration", 60000);
        // A saved position of 20000 ms and a duration of 60000 ms are written straight into the
        // record before the player opens.
        LitePal.updateAll(DownLoadVideo.class, values, "id=?", String.valueOf(v.getId()));
        File copy = new File(App.getContext().getCacheDir(), "v1.mp4");
        // ShadowMediaPlayer can only prepare a data source registered beforehand. The player plays
        // a plain copy in the cache dir, checked byte for byte below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LocalVideoPlayerActivity p = Robolectric.buildActivity(LocalVideoPlayerActivity.class, play).setup().get();
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        waitFor(() -> p.vb.videoView.isPlaying() && p.vb.videoView.getCurrentPosition() >= 20000);

        // Back ends the player with RESULT_OK and stores the duration. Robolectric does not
        // deliver the result by itself, so it is handed to the list by hand.
        p.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(60000, LitePal.find(DownLoadVideo.class, v.getId()).getDuration());
        shadowOf(a).receiveResult(play, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        // 20000 of 60000 ms is about a third. The prefix check leaves room for the position having
        // moved slightly past 20000 before the player closed.
        waitFor(() -> text(a.vb.rvList, 0, R.id.tvVideoProgress).startsWith("播放进度:3"));
    }

    @Test
    public void failedDownloadIsReportedAndALongPressDeletesTheTask() {
        String user = login();
        // No file is stored at "none.mp4", so the server request fails.
        DownLoadVideo v = video(user, "v2", "第二讲", "media/c1/none.mp4");
        DownloadVideoListActivity a = videoList(user);
        // a second list of the same course, closed while its task is idle
        ActivityController<DownloadVideoListActivity> closed = Robolectric.buildActivity(DownloadVideoListActivity.class, a.getIntent()).setup();
        waitFor(() -> !closed.get().mAdapter.getData().isEmpty());
        row(closed.get().vb.rvList, 0);
        closed.destroy();

        row(a.vb.rvList, 0).findViewById(R.id.tvState).performClick();
        waitFor(() -> "下载失败.".equals(ShadowToast.getTextOfLatestToast()));
        Dialog error = shownDialog(a, "第二讲");
        assertNull(shownDialog(closed.get(), "第二讲"));
        // The message joins the video name, the failure text and the error code.
        assertEquals("第二讲下载失败.错误码:ERROR", ((TextView) error.findViewById(R.id.tvMessage)).getText().toString());
        error.dismiss();

        // After confirming, the row leaves the list and the LitePal record is deleted.
        row(a.vb.rvList, 0).performLongClick();
        shownDialog(a, "确认删除任务?").findViewById(R.id.btnOk).performClick();
        waitFor(() -> a.mAdapter.getData().isEmpty());
        assertNull(LitePal.find(DownLoadVideo.class, v.getId()));
    }

    @Test
    public void pausedDownloadShowsItsBreakpointAndResumes() throws Exception {
        String user = login();
        byte[] data = stored("media/c1/v3.mp4");
        DownLoadVideo v = video(user, "v3", "第三讲", "media/c1/v3.mp4");
        DownloadVideoListActivity a = videoList(user);
        // what a pause leaves: a third of the file on disk and its breakpoint
        DownloadTask task = DownloadUtil.createPreTasK(v);
        BreakpointInfo info = OkDownload.with().breakpointStore().createAndInsert(task);
        // The block starts at 0, is 3000 bytes long and has 1000 bytes done. The list shows 1000 /
        // 3000 as "33%".
        info.addBlock(new BlockInfo(0, 3000, 1000));
        OkDownload.with().breakpointStore().update(info);
        task.getFile().getParentFile().mkdirs();
        Files.write(task.getFile().toPath(), Arrays.copyOf(data, 1000));
        // The breakpoint was made outside the adapter, so the row is rebound to read it and show
        // the resume label.
        a.mAdapter.notifyItemChanged(0);
        waitFor(() -> "继续".equals(text(a.vb.rvList, 0, R.id.tvState)));
        assertEquals("33%", text(a.vb.rvList, 0, R.id.tvProgress));

        row(a.vb.rvList, 0).findViewById(R.id.tvState).performClick();
        waitFor(() -> LitePal.find(DownLoadVideo.class, v.getId()).isFinish);
        byte[] stored = Files.readAllBytes(task.getFile().toPath());
        // Only bytes from 1024 on are compared, since the first 1024 are stored altered.
        assertArrayEquals(Arrays.copyOfRange(data, 1024, 3000), Arrays.copyOfRange(stored, 1024, 3000));
    }
}
