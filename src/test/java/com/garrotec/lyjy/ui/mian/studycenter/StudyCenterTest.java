/*
 * Drives the study-centre, learning-download and course-centre screens against a test server and
 * checks what their lists show and which screen a tap opens. Each test seeds the server's tables
 * or swaps in its own server, starts the activity with Robolectric, and waits until the
 * asynchronous load has filled the list. It then lays the list out so that rows can be read. Every
 * test runs with SP_SUBJECT_ID set to subj-1 by the @Before method.
 */
package com.garrotec.lyjy.ui.mian.studycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.course.activity.CourseCenterActivity;
import com.garrotec.lyjy.ui.main.mine.MineScreensTest;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivityLearningDownload;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.NoDataView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 学习中心, 学习下载 and 选课中心 against the stand-in server. */
public class StudyCenterTest extends ServerTest {

    @Before
    public void pickSubject() {
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-1");
    }

    /**
     * Lays the list out in a fixed 1000×5000 area first, because a RecyclerView creates no child
     * views until it is laid out; only rows that fit that area exist afterwards.
     */
    private static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * -1 means the list or its adapter does not exist yet, so a waitFor condition such as
     * rows(...) == 3 stays false instead of throwing while the screen is still loading.
     */
    private static int rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void studyCentreListsOwnCoursesAndThoseOfBoughtCombosWithProgress() {
        login();
        // A used cdkey row ties the user to sys-1; the live row opened below reports sys-1 as its
        // G_ID.
        Map<String, Object> code = new HashMap<>();
        code.put("code", "T-1");
        code.put("adminBaseResourceId", "sys-1");
        code.put("used", true);
        code.put("userId", "user-1");
        code.put("usedTime", "2024-06-01 10:00:00");
        server.db.add("cdkey", code);
        // Two paid orders (paymentStatus 1) with different creation times; the newer one,
        // course-t2, is expected as row 0.
        for (String[] o : new String[][]{{"course-t2", "2024-05-01T10:00:00"}, {"course-t1", "2024-04-01T10:00:00"}}) {
            server.db.add("orders", new HashMap<>(Map.of("userId", "user-1", "paymentStatus", 1, "adminBaseResourceId", o[0], "creationTime", o[1])));
        }
        // A completed record on course-t2 yields the 1-of-2 count and the last-study time, shown
        // as 2024-06-02 08:00 with the T and the seconds dropped.
        Map<String, Object> record = new HashMap<>();
        record.put("userId", "user-1");
        record.put("videoId", "v-t2-1");
        record.put("adminBaseResourceId", "course-t2");
        record.put("isComplete", true);
        record.put("lastModificationTime", "2024-06-02T08:00:00");
        server.db.add("studyRecord", record);

        StudyCenterActivity a = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
        assertEquals("学习中心", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Three rows: course-t2, course-t1, and the live course live-1 that carries sys-1.
        waitFor(() -> rows(a, R.id.recyclerView) == 3);
        View own = row(a, R.id.recyclerView, 0);
        assertEquals("会计基础习题课", text(own, R.id.tvTitle));
        assertEquals("录播", text(own, R.id.tvType));
        assertEquals("1", text(own, R.id.tvStudyCounts));
        assertEquals("2", text(own, R.id.tvAllCounts));
        assertEquals("上次学习时间：2024-06-02 08:00", text(own, R.id.tvLastStudyTime));
        // course-t1 has no study record, so it shows 0 of 3 and hides its last-study line.
        View never = row(a, R.id.recyclerView, 1);
        assertEquals("会计基础精讲", text(never, R.id.tvTitle));
        assertEquals("0/3", text(never, R.id.tvStudyCounts) + "/" + text(never, R.id.tvAllCounts));
        assertEquals(View.GONE, never.findViewById(R.id.tvLastStudyTime).getVisibility());

        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // start caused by the click just before it.
        own.performClick();
        assertEquals(VideoDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, R.id.recyclerView, 2).performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live-1", live.getStringExtra("AdminBaseResourceId"));
        assertEquals("sys-1", live.getStringExtra("G_ID"));
        assertEquals("0", live.getStringExtra("type"));
    }

    @Test
    public void studyCentreShowsNoDataWhenNothingIsOwnedAndNetworkErrorOnFailure() {
        // user-none has no orders or codes, so the empty list shows the no-data view with 暂无数据.
        loginAs("user-none");
        StudyCenterActivity a = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.mNoDataView) != null && a.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) a.findViewById(R.id.tv_tips)).getText().toString());

        // With the user cleared, the screen shows 网络错误 in its tips and a 请先登录 toast.
        com.garrotec.lyjy.utils.UserUtil.clear();
        StudyCenterActivity b = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
        waitFor(() -> b.findViewById(R.id.mNoDataView) != null && "网络错误".equals(((TextView) b.findViewById(R.id.tv_tips)).getText().toString()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studyCentreShowsNoDataWhenTheSubjectHasNoSubcategory() throws Exception {
        // A second server on a free port (0) answers getMyResource with one category whose child
        // list is empty. The finally block stops that server even when an assertion fails.
        StubServer other = StubServer.start(0);
        other.on("api/combo/getMyResource", r -> List.of(Map.of("id", "cat-1", "name", "", "child", List.of())));
        ApiUtil.setBaseUrl(other.baseUrl());
        try {
            StudyCenterActivity a = Robolectric.buildActivity(StudyCenterActivity.class).setup().get();
            waitFor(() -> a.findViewById(R.id.mNoDataView) != null && a.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
            assertEquals("暂无数据", ((TextView) a.findViewById(R.id.tv_tips)).getText().toString());
        } finally {
            other.stop();
        }
    }

    @Test
    public void learningDownloadsArePagedRows() {
        login();
        ActivityLearningDownload a = Robolectric.buildActivity(ActivityLearningDownload.class).setup().get();
        // The default user has exactly one download; its time is shown to the minute and its size
        // as 1.2MB.
        waitFor(() -> rows(a, R.id.recycler) == 1);
        View r = row(a, R.id.recycler, 0);
        assertEquals("会计基础讲义.pdf", text(r, R.id.tv_name));
        assertEquals("2024-03-01 09:30", text(r, R.id.tv_time));
        assertEquals("1.2MB", text(r, R.id.tv_size));

        // user-nodl has no downloads, so the no-data view becomes visible.
        loginAs("user-nodl");
        ActivityLearningDownload b = Robolectric.buildActivity(ActivityLearningDownload.class).setup().get();
        waitFor(() -> b.vb.mNoDataView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void courseCentreListsCombosAndSingleCoursesOfTheSubject() {
        // No login is needed here: the first tab lists the subject's combos.
        CourseCenterActivity a = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.recyclerView) == 1);
        View combo = row(a, R.id.recyclerView, 0);
        assertEquals("初级会计系统班", text(combo, R.id.tv_name));
        assertEquals("￥1980", text(combo, R.id.tv_price));
        assertEquals("共3课时", text(combo, R.id.tv_count));
        combo.performClick();
        // The combo opens SystemDetailsActivity with its id, sys-1, as AdminBaseResourceId.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sys-1", next.getStringExtra("AdminBaseResourceId"));

        // Page 1 is read as child 1 of the pager, so this relies on the pager keeping both pages
        // attached in order; the single-course list is expected to reach four rows.
        a.vb.viewPager.setCurrentItem(1);
        waitFor(() -> {
            RecyclerView single = (RecyclerView) a.vb.viewPager.getChildAt(1).findViewById(R.id.recyclerView);
            return single.getAdapter().getItemCount() == 4;
        });
        assertEquals("单科", a.vb.tabOrder.getTabAt(1).getText().toString());
    }
}
