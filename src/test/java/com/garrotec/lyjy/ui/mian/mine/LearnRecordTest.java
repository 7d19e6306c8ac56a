/*
 * Seeds two study records and one live visit for the logged-in user into the test server's tables,
 * then opens the learning-record screen. It checks that the list shows a date header above each
 * day's records, and that tapping a record starts the matching player with the expected extras.
 * The add helper builds one table row, and tap clicks a laid-out row and returns the intent it
 * started.
 */
package com.garrotec.lyjy.ui.mian.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.activity.third.PolyvVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivityLearnRecord;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** 学习记录: the student's records under date headers, each opening its player. */
public class LearnRecordTest extends ServerTest {

    /**
     * kv alternates keys and values, so add("t", "a", 1, "b", 2) stores a→1 and b→2 in one row; an
     * odd count throws ArrayIndexOutOfBoundsException at kv[i + 1], and a non-String key throws
     * ClassCastException.
     */
    private static void add(String table, Object... kv) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
        server.db.add(table, row);
    }

    /**
     * The activity's queue is checked first and the application's second, so a start made through
     * either context is found; null means neither started anything. Rows must already be laid out,
     * or getChildAt returns null.
     */
    private static Intent tap(ActivityLearnRecord a, int i) {
        a.vb.rvList.getChildAt(i).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void recordsAreGroupedByDayAndOpenTheirPlayers() {
        login();
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-1");
        // This record also carries rid and gid; the Polyv intent is expected to pass them on as
        // MG_ID and as a G_ID padded to GUID form (7 becomes ...0007).
        add("studyRecord", "userId", "user-1", "videoId", "v-1001-1", "adminBaseResourceId", "1001", "rid", "mg-1", "gid", "7",
                "lastModificationTime", "2024-06-03T10:00:00");
        add("studyRecord", "userId", "user-1", "videoId", "v-t2-1", "adminBaseResourceId", "course-t2", "lastModificationTime", "2024-06-02T09:00:00");
        add("liveVisit", "userId", "user-1", "adminBaseResourceId", "live-1", "lessonId", "lesson-0", "time", "2024-06-02 08:00:00");
        ActivityLearnRecord a = Robolectric.buildActivity(ActivityLearnRecord.class).setup().get();
        // Five rows: the 06-03 header and its record, then the 06-02 header, the course-t2 record
        // and the live visit.
        waitFor(() -> a.vb.rvList.getAdapter().getItemCount() == 5);
        // Measuring and laying out forces the RecyclerView to create its child views, without
        // which getChildAt(i) returns null.
        a.vb.rvList.measure(0, 0);
        a.vb.rvList.layout(0, 0, 1000, 5000);
        assertEquals("2024-06-03", ((TextView) a.vb.rvList.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("合作机构会计实务 建账", ((TextView) a.vb.rvList.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2024-06-02", ((TextView) a.vb.rvList.getChildAt(2).findViewById(R.id.tv_date)).getText().toString());

        Intent polyv = tap(a, 1);
        assertEquals(PolyvVideoPlayerActivity.class.getName(), polyv.getComponent().getClassName());
        assertEquals("1001", polyv.getStringExtra("AdminBaseResourceId"));
        assertEquals("mg-1", polyv.getStringExtra("MG_ID"));
        assertEquals("00000000-0000-0000-0000-000000000007", polyv.getStringExtra("G_ID"));
        // Child 3 is the record without rid or gid, which opens VideoPlayActivity with its videoId
        // as V_ID.
        Intent video = tap(a, 3);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("course-t2", video.getStringExtra("AdminBaseResourceId"));
        assertEquals("v-t2-1", video.getStringExtra("V_ID"));
        // Child 4 is the live visit; its lessonId comes back as liveId.
        Intent live = tap(a, 4);
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live-1", live.getStringExtra("AdminBaseResourceId"));
        assertEquals("1", live.getStringExtra("type"));
        assertEquals("lesson-0", live.getStringExtra("liveId"));
    }
}
