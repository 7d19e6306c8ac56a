/*
 * Runs SearchActivity under Robolectric against the ServerTest server. seedResults first adds one
 * item of each search kind to server.db, and open then launches the screen with a "Keyword" extra.
 * The tab helpers find each result fragment by its exact class and read the RecyclerView in its
 * binding. The first test checks the row count in every tab, then opens the search box and submits
 * a new keyword with Enter. The second test taps the first rows and checks the Intent each tap
 * starts. Every helper reads field a, so open must run before any of them.
 */
package com.garrotec.lyjy.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.databinding.FragmentSearchListBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.home.activity.SearchActivity;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchLiveFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchPracticeFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchQuestionFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchRecordFragment;
import com.garrotec.lyjy.ui.main.home.fragment.search.SearchSystemFragment;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** Search: five tabs filled from one answer, result taps, a new search from the box. */
public class SearchActivityTest extends ServerTest {
    /**
     * The screen under test. open sets it, and tab, tapRow and started all read it.
     */
    private SearchActivity a;

    /**
     * Builds one row from alternating key and value arguments and adds it to the given table. For
     * example, row("liveCourse", "id", "s-live", "name", x) stores {id=s-live, name=x}. An odd
     * argument count throws ArrayIndexOutOfBoundsException at kv[i + 1], and a key that is not a
     * String throws ClassCastException.
     */
    private static void row(String table, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        server.db.add(table, m);
    }

    @Before
    public void seedResults() {
        // Seeds only once: if course s-rec already exists the whole set is skipped. Without this,
        // running both tests would add duplicate rows and raise the counts asserted below.
        if (server.db.one("course", "id", "s-rec") != null) {
            return;
        }
        // Every name contains the search word 检索, so the first search matches all six rows. The
        // two courses differ in categoryId and cPrice. The tests expect s-rec in the record tab
        // and s-pra in the practice tab.
        row("course", "id", "s-rec", "name", "检索录播课", "categoryId", "subj-1", "cPrice", 0, "teachers", "王老师");
        row("course", "id", "s-pra", "name", "检索实操课", "categoryId", "subj-2", "cPrice", 20);
        row("liveCourse", "id", "s-live", "name", "检索直播课");
        // Both papers share categoryId s-cat and differ in paperTypeId. The second test expects
        // the first paper to open the chapter list and the second to open the mode chooser.
        row("paper", "examId", "s-e1", "adminBaseResourceId", "s-p1", "categoryId", "s-cat", "name", "检索章节练习",
                "paperTypeId", "c1c75b6a-3a5b-e35b-a30b-39f814887aad");
        row("paper", "examId", "s-e2", "adminBaseResourceId", "s-p2", "categoryId", "s-cat", "name", "检索模拟卷",
                "paperTypeId", "a6ef0133-8a1d-8dec-7370-39f81488172d");
        row("groupCourse", "adminBaseResourceId", "s-sys", "name", "检索系统班", "virtualType", 0);
    }

    @SuppressWarnings("unchecked")
    private FragmentSearchListBinding tab(Class<? extends Fragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == kind) {
                return ((BaseFragment<FragmentSearchListBinding>) f).vb;
            }
        }
        throw new AssertionError(kind);
    }

    private int rows(Class<? extends Fragment> kind) {
        RecyclerView r = tab(kind).recycler;
        // Counts adapter items, not laid-out child views. A tab whose adapter is still null throws
        // NullPointerException here.
        return r.getAdapter().getItemCount();
    }

    private void tapRow(Class<? extends Fragment> kind, int position) {
        RecyclerView r = tab(kind).recycler;
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so the
        // test waits before clicking it.
        waitFor(() -> r.findViewHolderForAdapterPosition(position) != null);
        r.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call checks
        // the next start in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private void open(String keyword) {
        // setup drives the activity through create, start and resume, so the first search is
        // already sent when this returns.
        a = Robolectric.buildActivity(SearchActivity.class, new Intent(App.getContext(), SearchActivity.class).putExtra("Keyword", keyword)).setup().get();
    }

    @Test
    public void eachTabListsItsKindAndTheBoxSearchesAgain() {
        open("检索");
        // Results arrive asynchronously. The record tab filling is the signal the answer has
        // landed, and the other tabs are read straight after.
        waitFor(() -> rows(SearchRecordFragment.class) == 1);
        assertEquals("搜索：检索", a.vb.tvSeaech.getText().toString());
        assertEquals(1, rows(SearchLiveFragment.class));
        assertEquals(2, rows(SearchQuestionFragment.class));
        assertEquals(1, rows(SearchPracticeFragment.class));
        assertEquals(1, rows(SearchSystemFragment.class));
        // The practice tab has a row, so its empty view stays hidden. After the narrower keyword
        // at 114 it has none, and the empty view shows.
        assertEquals(View.GONE, tab(SearchPracticeFragment.class).mNoDataView.getVisibility());
        a.vb.ivSearch.performClick();
        assertEquals(View.VISIBLE, a.vb.llSearch.getVisibility());
        assertEquals(View.GONE, a.vb.reSearch.getVisibility());
        a.vb.etSearch.setText("检索直播");
        // Only ACTION_DOWN of Enter is sent, and it alone must start the new search.
        a.vb.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits for the record tab to empty. Only the live course matches 检索直播, so this shows the
        // second answer has replaced the first.
        waitFor(() -> rows(SearchRecordFragment.class) == 0);
        assertEquals("搜索：检索直播", a.vb.tvSeaech.getText().toString());
        assertEquals(1, rows(SearchLiveFragment.class));
        assertEquals(View.VISIBLE, tab(SearchPracticeFragment.class).mNoDataView.getVisibility());
        // Cancel brings the search bar back, reversing the visibility switch at 107 and 108.
        a.vb.tvCanler.performClick();
        assertEquals(View.VISIBLE, a.vb.reSearch.getVisibility());
        a.vb.flBack.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void resultTapsOpenTheirScreensAndPapersFollowTheirType() {
        open("检索");
        // Waits on the question tab because it is the only tab expected to hold two rows.
        waitFor(() -> rows(SearchQuestionFragment.class) == 2);
        tapRow(SearchRecordFragment.class, 0);
        assertEquals("s-rec", started(VideoDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
        tapRow(SearchPracticeFragment.class, 0);
        assertEquals("s-pra", started(VideoDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
        tapRow(SearchLiveFragment.class, 0);
        Intent i = started(LiveDetailsActivity.class);
        assertEquals("s-live", i.getStringExtra("AdminBaseResourceId"));
        // The live details screen also receives a "type" extra of "0".
        assertEquals("0", i.getStringExtra("type"));
        tapRow(SearchSystemFragment.class, 0);
        assertEquals("s-sys", started(SystemDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
        // chapter paper → chapter list; any other paper → mode chooser with its ids and name
        tapRow(SearchQuestionFragment.class, 0);
        // A paper tap starts its screen only after an asynchronous step. peekNextStartedActivity
        // does not consume the Intent, so started can still read it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("s-cat", started(QBChapterActivity.class).getStringExtra("PARAM_CONTENT"));
        tapRow(SearchQuestionFragment.class, 1);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        i = started(QBExamChooseModeActivity.class);
        assertEquals("s-cat", i.getStringExtra("PARAM_ID"));
        assertEquals("s-e2", i.getStringExtra("PARAM_ID2"));
        assertEquals("s-p2", i.getStringExtra("PARAM_ID3"));
        assertEquals("检索模拟卷", i.getStringExtra("PARAM_TITLE"));
    }
}
