/*
 * Exercises the courseware screen against the test server: listing handout files, downloading,
 * opening and deleting them, resuming a download that was cut off, and the message shown for an
 * unknown course. open grants storage permission and registers free space in ShadowStatFs before
 * building the activity. Tests then wait for the adapter to hold the server's rows before touching
 * them. text and row wait for the RecyclerView to bind a holder at a position, since holders exist
 * only once rows are laid out.
 */
package com.garrotec.lyjy.ui.course.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.common.activity.ActivityPreLocalFile;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.common.activity.download.DownloadsTest;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class CourseWareTest extends ServerTest {

    static ActivityCourseWare open(String courseId) {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission and a stat for "/" are set before the activity starts, so the
        // screen's permission and free-space checks find them already in place.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        return Robolectric.buildActivity(ActivityCourseWare.class,
                new Intent(App.getContext(), ActivityCourseWare.class).putExtra("PARAM_ID", courseId)).setup().get();
    }

    static String text(ActivityCourseWare a, int id) {
        // Reads a view of the first row only, after waiting until that row is bound.
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
    }

    static View row(ActivityCourseWare a, int position) {
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(position) != null);
        return a.vb.rvList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void coursewareIsDownloadedOpenedAndDeleted() throws Exception {
        // the second courseware comes from a server that never answers, so its download keeps running
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Map<String, Object> ware = server.db.one("courseware", "id", "cw-t1-2");
        // put returns the seeded URL so the finally block can restore it; both screens fetch their
        // lists while the silent URL is in place, and the restore keeps other tests unaffected.
        Object seededUrl = ware.put("url", "http://127.0.0.1:" + silent.getLocalPort() + "/files/slow.pdf");
        ActivityCourseWare a, b;
        try {
            a = open("course-t1");
            waitFor(() -> a.mAdapter.getData().size() == 2);
            // A second screen on the same course, used below to join the download that the first
            // screen starts.
            b = open("course-t1");
            waitFor(() -> b.mAdapter.getData().size() == 2);
        } finally {
            ware.put("url", seededUrl);
        }
        waitFor(() -> a.mAdapter.getData().size() == 2);
        assertEquals("会计概述讲义", text(a, R.id.tvTitle));
        // Before the download the row shows the size still to fetch; afterwards the same 0.03KB is
        // shown as the total.
        assertEquals("未下载 0.03KB", text(a, R.id.tvFileSize));

        // Tapping open on a file that is not yet on disk downloads it, then asks whether to open
        // it.
        a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnOpen).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("文件已下载完成,是否打开?", message(done));
        waitFor(() -> "查看讲义".equals(text(a, R.id.btnOpen)));
        assertEquals("共 0.03KB", text(a, R.id.tvFileSize));
        // Confirming starts ActivityPreLocalFile with the title and the local path, and that path
        // is kept to check the file later.
        done.findViewById(R.id.btnOk).performClick();
        Intent preview = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(ActivityPreLocalFile.class.getName(), preview.getComponent().getClassName());
        assertEquals("会计概述讲义", preview.getStringExtra("PARAM_TITLE"));
        File file = new File(preview.getStringExtra("PARAM_CONTENT"));

        // Row 1 downloads from the silent server, so its progress dialog stays open.
        row(a, 1).performClick();
        waitFor(() -> a.mProgressDialog.isShowing());
        // the screen opened again shows the running download's progress and leaves it running
        row(b, 1).performClick();
        waitFor(() -> b.mProgressDialog != null && b.mProgressDialog.isShowing());
        // Joining from the second screen must not report a failure for a download that is still
        // running.
        assertNull(shownDialog(b, "下载失败"));
        // The positive button closes the dialog, and the first file is still on disk.
        b.mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !b.mProgressDialog.isShowing());
        assertTrue(file.exists());
        silent.close();

        View row = a.vb.rvList.findViewHolderForAdapterPosition(0).itemView;
        // A long press asks to confirm deletion instead of opening the file.
        DownloadsTest.longPress(row);
        assertNull(shadowOf(App.getContext()).getNextStartedActivity());
        assertEquals("确认删除?", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Confirming removes the file, and the row goes back to the download label.
        assertFalse(file.exists());
        waitFor(() -> "立即下载".equals(text(a, R.id.btnOpen)));
    }

    @Test
    public void aDownloadCutOffEarlierResumesInsteadOfOpeningThePart() throws Exception {
        ActivityCourseWare a = open("course-t1");
        waitFor(() -> a.mAdapter.getData().size() == 2);
        // what a kill mid-download leaves: part of the file and its breakpoint
        byte[] data = "%PDF-1.4 会计要素讲义".getBytes(StandardCharsets.UTF_8);
        DownloadTask task = DownloadUtil.createPreTasK(a.mAdapter.getItem(1).getUrl(),
                DownloadUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).getPath(), "3.pdf");
        BreakpointInfo info = OkDownload.with().breakpointStore().createAndInsert(task);
        // One block covers the whole length with 9 bytes already fetched, and only those 9 bytes
        // are written to disk to match.
        info.addBlock(new BlockInfo(0, data.length, 9));
        OkDownload.with().breakpointStore().update(info);
        Files.write(task.getFile().toPath(), Arrays.copyOf(data, 9));

        row(a, 1).performClick();
        // Tapping the row must not open the partial file; the download resumes and the whole
        // content ends up on disk.
        assertNull(shadowOf(App.getContext()).getNextStartedActivity());
        waitFor(() -> shownDialog(a, "文件已下载完成") != null);
        assertArrayEquals(data, Files.readAllBytes(task.getFile().toPath()));
    }

    @Test
    public void unknownCourseShowsTheServersMessage() {
        ActivityCourseWare a = open("no-such-course");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        // The dialog text is the server's error message for the unknown id.
        assertEquals("课程不存在", message(ShadowDialog.getLatestDialog()));
    }
}
