package com.garrotec.lyjy.ui.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.common.activity.ActivityPreLocalFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

public class CourseWareTest extends ServerTest {

    static ActivityCourseWare open(String courseId) {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        return Robolectric.buildActivity(ActivityCourseWare.class,
                new Intent(App.getContext(), ActivityCourseWare.class).putExtra("PARAM_ID", courseId)).setup().get();
    }

    static String text(ActivityCourseWare a, int id) {
        waitFor(() -> a.vb.rvList.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void coursewareIsDownloadedOpenedAndDeleted() {
        ActivityCourseWare a = open("course-t1");
        waitFor(() -> a.mAdapter.getData().size() == 2);
        assertEquals("会计概述讲义", text(a, R.id.tvTitle));
        assertEquals("未下载 0.03KB", text(a, R.id.tvFileSize));

        a.vb.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnOpen).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("文件已下载完成,是否打开?", message(done));
        waitFor(() -> "查看讲义".equals(text(a, R.id.btnOpen)));
        assertEquals("共 0.03KB", text(a, R.id.tvFileSize));
        done.findViewById(R.id.btnOk).performClick();
        Intent preview = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(ActivityPreLocalFile.class.getName(), preview.getComponent().getClassName());
        assertEquals("会计概述讲义", preview.getStringExtra("PARAM_TITLE"));
        File file = new File(preview.getStringExtra("PARAM_CONTENT"));

        View row = a.vb.rvList.findViewHolderForAdapterPosition(0).itemView;
        row.performLongClick();
        assertEquals("确认删除?", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(file.exists());
        waitFor(() -> "立即下载".equals(text(a, R.id.btnOpen)));
    }

    @Test
    public void unknownCourseShowsTheServersMessage() {
        ActivityCourseWare a = open("no-such-course");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        assertEquals("课程不存在", message(ShadowDialog.getLatestDialog()));
    }
}
