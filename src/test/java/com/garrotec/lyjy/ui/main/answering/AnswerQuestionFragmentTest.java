/*
 * Hosts AnswerQuestionFragment in a bare FragmentActivity and checks its title, a visible empty
 * view and a hidden retry button.
 */
package com.garrotec.lyjy.ui.main.answering;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garrotec.lyjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 答疑 tab: its title and the empty state, nothing to retry. */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionFragmentTest {

    @Test
    public void showsTitleAndEmptyState() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnswerQuestionFragment f = new AnswerQuestionFragment();
        // commitNow attaches the fragment synchronously, so its view binding is ready for the
        // assertions that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals("答疑", f.vb.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, f.vb.mNoDataView.getVisibility());
        assertEquals(View.GONE, f.vb.mNoDataView.findViewById(R.id.tv_retry).getVisibility());
    }
}
