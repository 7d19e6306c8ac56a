package com.garrotec.lyjy.ui.mian.studycenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.main.mine.MineScreensTest;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivityLearningDownload;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/** 学习中心, 学习下载 and 选课中心 against the stand-in server. */
public class StudyCenterTest extends ServerTest {

    @Before
    public void pickSubject() {
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "6454f5c0-52fe-c677-ee99-39f8f65a136b");
    }

    private static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void learningDownloadsArePagedRows() {
        login();
        ActivityLearningDownload a = Robolectric.buildActivity(ActivityLearningDownload.class).setup().get();
        waitFor(() -> rows(a, R.id.recycler) == 1);
        View r = row(a, R.id.recycler, 0);
        assertEquals("会计基础讲义.pdf", text(r, R.id.tv_name));
        assertEquals("2024-03-01 09:30", text(r, R.id.tv_time));
        assertEquals("1.2MB", text(r, R.id.tv_size));

        MineScreensTest.loginAs("user-nodl");
        ActivityLearningDownload b = Robolectric.buildActivity(ActivityLearningDownload.class).setup().get();
        waitFor(() -> b.vb.mNoDataView.getVisibility() == View.VISIBLE);
    }

}
