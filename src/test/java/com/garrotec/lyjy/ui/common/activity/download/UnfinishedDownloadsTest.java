package com.garrotec.lyjy.ui.common.activity.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.main.MainActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UnfinishedDownloadsTest extends ServerTest {

    @Test
    public void startPromptsForUnfinishedDownloadsOfTheUser() {
        String user = login();
        DownLoadVideo v = DownloadsTest.video(user + "&old", "v1", "第一讲", "media/c1/v1.mp4");
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.tvMessage) != null
                    && "有未完成的下载任务,是否前去查看?".equals(((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
        });
        assertEquals(user, LitePal.find(DownLoadVideo.class, v.getId()).owner);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(DownloadCourseListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
