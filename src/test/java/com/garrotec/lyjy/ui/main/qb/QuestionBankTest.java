/*
 * Drives the question-bank screens in Robolectric against the server set up by ServerTest, and
 * asserts what each screen shows and which activity it starts next. The helpers build activities
 * from string extras given as key/value pairs, advance the paused main looper by fixed times, and
 * find the alert dialog by its message view. Several tests chain screens, so their steps must run
 * in order: answers given in one practice run are then counted by the answer card, the error book,
 * the favourites and the chooser. Preferences and server records that a test adds (orders,
 * favourites) decide what the later screens in that test load.
 */
package com.garrotec.lyjy.ui.main.qb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.mian.question.fragment.QBExamKsFragment;
import com.garrotec.lyjy.ui.mian.question.fragment.QBExamLxFragment;
import com.garrotec.lyjy.ui.mian.question.views.ExamQuestionView;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.mian.question.fragment.QBPageFragment;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.ui.main.qb.fragment.QBChapterFragment;
import com.garrotec.lyjy.ui.main.qb.fragment.QBMockFragment;
import com.garrotec.lyjy.widget.dialog.BuyDialog;
import com.haibin.calendarview.Calendar;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The question bank: chapters, paper chooser, practice, exam, card, result, favourites, error book, daily. */
public class QuestionBankTest extends ServerTest {

    /**
     * Category id passed as PARAM_ID or PARAM_CONTENT in most tests; the chapter and review
     * intents are expected to carry it back unchanged.
     */
    private static final String CAT = "qb-cat-1";

    /**
     * Extras are read in pairs, with the key at an even index and the value after it, so
     * ("PARAM_ID", CAT, "PARAM_ID2", "qb-p1") gives two extras; an odd count throws at extras[k +
     * 1]. The controller is returned so a test can pause, resume or destroy the activity later.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, String... extras) {
        Intent i = new Intent(App.getContext(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup();
    }

    /**
     * For tests that never drive the lifecycle, only the activity is needed.
     */
    private static <T extends Activity> T open(Class<T> c, String... extras) {
        return start(c, extras).get();
    }

    /**
     * Runs every main-looper task due within the next ms milliseconds; delayed posts, page changes
     * and dialog clicks depend on it.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity or null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The alert on screen, or null. */
    private static android.app.Dialog alert() {
        // Scans every dialog shown during the test; isShowing skips dismissed ones and the
        // tvMessage check skips dialogs without that view, and the first match wins.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvMessage) != null) return d;
        }
        return null;
    }

    private static String dialogMessage() {
        // Returns null when no alert is up, which lets callers poll it before the dialog appears.
        return alert() == null ? null : text(alert().findViewById(R.id.tvMessage));
    }

    /**
     * Throws NullPointerException if no alert is showing; the 60 ms idle lets the work posted by
     * the click run.
     */
    private static void dialogButton(int id) {
        alert().findViewById(id).performClick();
        later(60);
    }

    /** Taps the option row with that index (rows follow the stem). */
    private static void choose(ExamQuestionView v, int option) {
        // Child 0 is the stem, so choose(v, 1) clicks child 2, the second option; the
        // single-choice step below expects "B" from it.
        v.getChildAt(1 + option).performClick();
    }

    private static void waitShown(View v) {
        // Passes a check of the view's visibility to ServerTest's waitFor.
        waitFor(() -> v.getVisibility() == View.VISIBLE);
    }

    private static QBExamLxActivity practice(String examId) {
        // PARAM_ID3 is built from the paper id: "qb-p1".substring(3) is "p1", giving "qb-res-p1",
        // the same pairing the chapter list sends to the chooser.
        QBExamLxActivity lx = open(QBExamLxActivity.class, "PARAM_ID", CAT, "PARAM_ID2", examId, "PARAM_ID3", "qb-res-" + examId.substring(3));
        later(60);
        // listFragments stays null until the questions have loaded, so the pages cannot be used
        // before this.
        waitFor(() -> lx.listFragments != null);
        return lx;
    }

    private static QBExamLxFragment page(QBExamLxActivity lx, int i) {
        // The fragment is taken from the activity's own list rather than the fragment manager; 600
        // ms gives the pager time to settle on the page.
        lx.vb.viewPager.setCurrentItem(i);
        later(600);
        return (QBExamLxFragment) lx.listFragments.get(i);
    }

    @Test
    public void questionTabHasATabPerExamCategoryWhoseRowsOpenTheScreens() {
        // The tab title is read from SP_SUBJECT_NAME, and SP_SUBJECT_ID decides which categories
        // become tabs; both must be set before MainActivity is built.
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-1");
        SharedPreferenceUtils.putString("SP_SUBJECT_NAME", "初级会计");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QBFragment qb = (QBFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QBFragment).findFirst().get();
        waitShown(qb.vb.magicIndicator);
        assertEquals("初级会计", text(qb.vb.tvTitle));
        // Two exam categories for subj-1 give two pages.
        assertEquals(2, qb.vb.viewPager.getAdapter().getCount());
        QBPageFragment page = (QBPageFragment) qb.getChildFragmentManager().getFragments().get(0);
        // The chapter row of the first page sends its category as PARAM_CONTENT.
        page.vb.llChapter.performClick();
        Intent chapters = next(main);
        assertEquals(QBChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals(CAT, chapters.getStringExtra("PARAM_CONTENT"));
        qb.vb.llTitle.performClick();
        // getIntExtra defaults to 0 here, so the assertion fails if PARAM_TYPE is missing.
        assertEquals(1, next(main).getIntExtra("PARAM_TYPE", 0));
        App.post(MsgCode.MAIN_SELECT_QUESTION);
        // The event alone switches the main pager to index 1, with no click.
        waitFor(() -> main.getViewPager().getCurrentItem() == 1);
        // Another subject, without papers: its own empty page replaces the old subject's.
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-2");
        SharedPreferenceUtils.putString("SP_SUBJECT_NAME", "中级会计");
        App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
        // All three conditions are checked together: indicator hidden, exactly one child fragment,
        // and that page showing its no-data view.
        waitFor(() -> qb.vb.magicIndicator.getVisibility() == View.GONE && qb.getChildFragmentManager().getFragments().size() == 1
                && ((QBPageFragment) qb.getChildFragmentManager().getFragments().get(0)).vb.mNoDataView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void chapterListShowsProgressAndOpensTheChooser() {
        loginAs("qb-chapters");
        // A user with nothing answered sees the chapter count as "0/7".
        QBChapterActivity a = open(QBChapterActivity.class, "PARAM_CONTENT", CAT, "PARAM_CONTENT2", "会计基础");
        RecyclerView rv = a.vb.recyclerView;
        waitFor(() -> rv.getChildCount() > 0);
        ViewGroup chapter = (ViewGroup) rv.getChildAt(0);
        assertEquals("第一章 总论", text(chapter.findViewById(R.id.tvName)));
        assertEquals("0/7", text(chapter.findViewById(R.id.tvCount)));
        RecyclerView papers = chapter.findViewById(R.id.rvChildren);
        // The first chapter lists two papers, and the first one hands both its paper id and its
        // resource id to the chooser.
        waitFor(() -> papers.getChildCount() == 2);
        papers.getChildAt(0).performClick();
        Intent chooser = next(a);
        assertEquals(QBExamChooseModeActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("qb-p1", chooser.getStringExtra("PARAM_ID2"));
        assertEquals("qb-res-p1", chooser.getStringExtra("PARAM_ID3"));
        chapter.findViewById(R.id.llHeader).performClick();
        // Row 0 is fetched again inside the check because clicking the header may rebind it.
        waitFor(() -> ((ViewGroup) rv.getChildAt(0)).findViewById(R.id.rvChildren).getVisibility() == View.GONE);
    }

    @Test
    public void chooserShowsThePaperAndAsksToBuyAnUnboughtOne() {
        loginAs("qb-chooser");
        QBExamChooseModeActivity a = open(QBExamChooseModeActivity.class, "PARAM_TITLE", "第一节", "PARAM_ID", CAT, "PARAM_ID2", "qb-p1", "PARAM_ID3", "qb-res-p1");
        // The totals are read only after btnLx is visible, since they come from the same load.
        waitShown(a.vb.btnLx);
        assertEquals("20分", text(a.vb.tvTotalScore));
        assertEquals("12分", text(a.vb.tvPassScore));
        assertEquals("6", text(a.vb.tvCounts));
        assertEquals(5, a.vb.mRecyclerView.getAdapter().getItemCount());
        a.vb.btnExam.performClick();
        assertEquals(QBExamKsActivity.class.getName(), next(a).getComponent().getClassName());
        // Starting the exam also finishes the chooser.
        assertTrue(a.isFinishing());

        // qb-p4 has not been bought by this user, so opening it brings up a BuyDialog; closing
        // that dialog finishes the chooser.
        QBExamChooseModeActivity b = open(QBExamChooseModeActivity.class, "PARAM_ID", CAT, "PARAM_ID2", "qb-p4", "PARAM_ID3", "qb-res-p4");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void anUnboughtPaperOpensOnlyOnceAPaidOrderCoversItsCategory() {
        String user = loginAs("qb-unbought");
        // Opened without PARAM_ID, the practice screen refuses the unbought paper with a toast.
        open(QBExamLxActivity.class, "PARAM_ID2", "qb-p4", "PARAM_ID3", "qb-res-p4");
        later(60);
        waitFor(() -> "您还未购买此卷子".equals(ShadowToast.getTextOfLatestToast()));
        // A paid order (paymentStatus 1) whose resource id is the whole category unlocks qb-p4,
        // which then shows one question.
        java.util.Map<String, Object> order = new java.util.HashMap<>();
        order.put("userId", user);
        order.put("paymentStatus", 1);
        order.put("adminBaseResourceId", CAT);
        server.db.add("orders", order);
        assertEquals("/1", text(practice("qb-p4").vb.tvAll));
    }

    @Test
    public void practiceMarksAnswersAndFeedsCardFavouritesErrorBookAndChooser() {
        loginAs("qb-practice");
        QBExamLxActivity lx = practice("qb-p1");
        // The six pages are, in order, single choice, multiple choice, true/false, fill-in,
        // question-and-answer and material.
        assertEquals("/6", text(lx.vb.tvAll));
        assertEquals("单选题", text(lx.vb.tvQuestionType));

        QBExamLxFragment single = page(lx, 0);
        // A single choice is judged as soon as it is tapped, with no submit step.
        choose(single.vb.mExamQuestionView, 1);
        waitShown(single.vb.llParseContent);
        assertEquals("选择正确", text(single.vb.tvAnswerResult));
        assertEquals("B", text(single.vb.tvMyAnswer));

        QBExamLxFragment multi = page(lx, 1);
        ViewGroup mv = multi.vb.mExamQuestionView;
        // The last child of a multiple-choice view is its submit button; submitting with nothing
        // selected only raises a toast.
        mv.getChildAt(mv.getChildCount() - 1).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // The options are tapped third and then first, and the answer is still judged correct, so
        // the order of taps does not matter.
        choose(multi.vb.mExamQuestionView, 2);
        choose(multi.vb.mExamQuestionView, 0);
        mv.getChildAt(mv.getChildCount() - 1).performClick();
        waitShown(multi.vb.llParseContent);
        assertEquals("选择正确", text(multi.vb.tvAnswerResult));

        QBExamLxFragment judge = page(lx, 2);
        choose(judge.vb.mExamQuestionView, 0);
        waitShown(judge.vb.llParseContent);
        assertEquals("选择错误", text(judge.vb.tvAnswerResult));
        // Collecting the wrongly answered true/false question makes the favourites list non-empty
        // below.
        lx.vb.llCollect.performClick();
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        QBExamLxFragment fill = page(lx, 3);
        ViewGroup fv = fill.vb.mExamQuestionView;
        ((EditText) fv.getChildAt(1)).setText(" 借 ");
        ((EditText) fv.getChildAt(2)).setText("贷");
        fv.getChildAt(3).performClick();
        waitShown(fill.vb.llParseContent);
        assertEquals("回答正确", text(fill.vb.tvAnswerResult));
        assertEquals("借|贷", text(fill.vb.tvMyAnswer));

        QBExamLxFragment qa = page(lx, 4);
        // The analysis button shows the parse without answering, leaving this question undone.
        lx.vb.llParse.performClick();
        assertEquals(View.VISIBLE, qa.vb.llParseContent.getVisibility());

        QBExamLxFragment material = page(lx, 5);
        assertEquals("材料题", text(lx.vb.tvQuestionType));
        material.vb.mExamQuestionView.getChildAt(2).performClick();
        waitShown(material.vb.llParseContent);

        lx.vb.llAnswerCard.performClick();
        Intent cardIntent = next(lx);
        assertEquals(1, cardIntent.getIntExtra("PARAM_TYPE", 0));
        QBCardActivity card = Robolectric.buildActivity(QBCardActivity.class, cardIntent).setup().get();
        waitFor(() -> !text(card.vb.tvNoAnswerCounts).isEmpty());
        // Six questions give 1 undone (the question-and-answer), 1 wrong (the true/false) and 4
        // right (single, multiple, fill-in, material).
        assertEquals("未做(1)", text(card.vb.tvNoAnswerCounts));
        assertEquals("做错(1)", text(card.vb.tvAnswerCounts));
        assertEquals("作对(4)", text(card.vb.tvAnswerRightCounts));

        // The error book holds the one wrong answer and the favourites hold the one collected
        // question.
        assertChapterRow(open(QBErrorBookActivity.class, "PARAM_ID", CAT, "PARAM_CONTENT2", "错题本"), "1题");
        assertChapterRow(open(QBCollectActivity.class, "PARAM_ID", CAT, "PARAM_CONTENT2", "我的收藏"), "1题");

        // Without PARAM_ID3, the chooser shows the continue label for a started paper, and its
        // exam button opens practice in review mode with the category as PARAM_ID3.
        QBExamChooseModeActivity chooser = open(QBExamChooseModeActivity.class, "PARAM_ID", CAT, "PARAM_ID2", "qb-p1");
        waitShown(chooser.vb.btnLx);
        assertEquals("继续做题", text(chooser.vb.btnLx));
        chooser.vb.btnExam.performClick();
        Intent review = next(chooser);
        assertEquals(QBExamLxActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("PARAM_BOOLEAN", false));
        assertEquals(CAT, review.getStringExtra("PARAM_ID3"));
    }

    private static void assertChapterRow(Activity a, String count) {
        // The check uses only the first QBChapterFragment whose view exists and needs exactly one
        // row carrying the given count.
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof QBChapterFragment && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                    return rv.getChildCount() == 1 && count.equals(text(rv.getChildAt(0).findViewById(R.id.tvCount)));
                }
            }
            return false;
        });
    }

    @Test
    public void practiceOpenedAllAnsweredRestartsOnAFreshAttempt() {
        loginAs("qb-restart");
        QBExamLxActivity done = practice("qb-p2");
        // Answering page 0 of qb-p2 is enough to bring up the all-answered prompt; cancelling
        // keeps the answers.
        choose(page(done, 0).vb.mExamQuestionView, 0);
        waitFor(() -> "您的题目已全部答完，是否重新开始？".equals(dialogMessage()));
        dialogButton(R.id.btnCancel);

        QBExamLxActivity lx = practice("qb-p2");
        // On reopening, the kept answer is loaded first and the same prompt appears; OK clears the
        // answered flag.
        assertTrue(lx.examBeanList.get(0).isIsAnwsered());
        waitFor(() -> "您的题目已全部答完，是否重新开始？".equals(dialogMessage()));
        dialogButton(R.id.btnOk);
        waitFor(() -> !lx.examBeanList.get(0).isIsAnwsered());
    }

    @Test
    public void examFillBlankClearedAfterAnAnswerAsksForOneAgain() {
        loginAs("qb-ks-fill");
        QBExamKsActivity ks = open(QBExamKsActivity.class, "PARAM_ID", CAT, "PARAM_ID2", "qb-p1", "PARAM_ID3", "qb-res-p1");
        later(60);
        waitFor(() -> ks.listFragments != null);
        // Pages are switched on the pager directly, and the fragment is taken from listFragments
        // so fv stays the same view when the test comes back to page 3.
        ks.vb.viewPager.setCurrentItem(3);
        later(600);
        ViewGroup fv = ((QBExamKsFragment) ks.listFragments.get(3)).vb.mExamQuestionView;
        ((EditText) fv.getChildAt(1)).setText("借");
        fv.getChildAt(3).performClick();
        // A submitted fill-in answer moves the exam on to the next page by itself.
        waitFor(() -> ks.vb.viewPager.getCurrentItem() == 4);
        ks.vb.viewPager.setCurrentItem(3);
        later(600);
        ((EditText) fv.getChildAt(1)).setText("");
        fv.getChildAt(3).performClick();
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteMockTabEndsItsRefreshAndAnnouncesItsCount() {
        String user = loginAs("qb-mock-fav");
        // A favourite on mock paper qb-p3 is stored before the screen opens, so tab 1 starts with
        // one row.
        server.db.add("examFavorite", new java.util.HashMap<>(java.util.Map.of("userId", user, "examId", "qb-p3", "questionId", "qb-q9")));
        QBCollectActivity a = open(QBCollectActivity.class, "PARAM_ID", CAT, "PARAM_CONTENT2", "我的收藏");
        a.vb.viewPager.setCurrentItem(1);
        later(600);
        // The mock tab is reached through the pager adapter at index 1.
        QBMockFragment mock = (QBMockFragment) ((FragmentPagerAdapter) a.vb.viewPager.getAdapter()).getItem(1);
        waitFor(() -> mock.vb.recyclerView.getChildCount() == 1);
        later(600);
        server.db.add("examFavorite", new java.util.HashMap<>(java.util.Map.of("userId", user, "examId", "qb-p3", "questionId", "qb-q10")));
        // A second favourite, then a refresh: the row must show 2 and the refresh layout must go
        // back to None.
        mock.vb.refreshLayout.autoRefresh(0);
        waitFor(() -> "2题".equals(text(mock.vb.recyclerView.getChildAt(0).findViewById(R.id.tvCount))));
        waitFor(() -> mock.vb.refreshLayout.getState() == RefreshState.None);
        // Leaving tab 1 and returning is what updates the count in the activity header to 2.
        a.vb.viewPager.setCurrentItem(0);
        later(600);
        a.vb.viewPager.setCurrentItem(1);
        later(600);
        assertEquals("2", text(a.vb.tvCounts));
    }

    @Test
    public void timedExamCountsDownContinuesAndSubmitsToTheResult() {
        loginAs("qb-exam");
        ActivityController<QBExamKsActivity> first = start(QBExamKsActivity.class, "PARAM_ID", CAT, "PARAM_ID2", "qb-p3", "PARAM_ID3", "qb-res-p3");
        QBExamKsActivity ks = first.get();
        later(60);
        waitShown(ks.vb.mExamCountDownView);
        // The paper runs 30 minutes; 2500 ms idle counts 2 whole seconds, and the 5000 ms spent
        // paused are not taken off, giving 00:29:58.
        assertEquals("00:30:00", text(ks.vb.mExamCountDownView));
        later(2500);
        first.pause();
        later(5000);
        first.resume();
        assertEquals("00:29:58", text(ks.vb.mExamCountDownView));
        QBExamKsFragment q1 = (QBExamKsFragment) ks.getSupportFragmentManager().getFragments().get(0);
        choose(q1.vb.mExamQuestionView, 0);
        // A timed exam moves to the next question after a single-choice answer.
        waitFor(() -> ks.vb.viewPager.getCurrentItem() == 1);
        first.pause().stop().destroy();

        QBExamKsActivity again = open(QBExamKsActivity.class, "PARAM_ID", CAT, "PARAM_ID2", "qb-p3", "PARAM_ID3", "qb-res-p3");
        later(60);
        // Reopening after destroy offers to continue, and OK restores the 00:29:58 left.
        waitFor(() -> "是否继续上次考试？".equals(dialogMessage()));
        dialogButton(R.id.btnOk);
        assertEquals("00:29:58", text(again.vb.mExamCountDownView));
        again.vb.viewPager.setCurrentItem(1);
        later(600);
        QBExamKsFragment q2 = (QBExamKsFragment) again.getSupportFragmentManager().getFragments().get(1);
        choose(q2.vb.mExamQuestionView, 1);
        waitFor(() -> "您的题目已全部答完，确定交卷吗？".equals(dialogMessage()));
        dialogButton(R.id.btnCancel);
        // Idles one second at a time, at most 1900 times, until an alert appears; that covers the
        // 1798 seconds left.
        for (int sec = 0; sec < 1900 && dialogMessage() == null; sec++) later(1000);
        assertEquals("考试时间结束，是否交卷？", dialogMessage());
        dialogButton(R.id.btnOk);
        // peekNextStartedActivity does not remove the intent, so next() still returns it.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent result = next(again);
        assertEquals(QBAssessActivity.class.getName(), result.getComponent().getClassName());

        QBAssessActivity assess = Robolectric.buildActivity(QBAssessActivity.class, result).setup().get();
        waitFor(() -> !text(assess.vb.tvMyScore).isEmpty());
        // Of two answered questions, one is right: 5 of 10 points, 50%, and a failing level, with
        // a used time of 00:00:02.
        assertEquals("5", text(assess.vb.tvMyScore));
        assertEquals("总分：10分", text(assess.vb.tvTotalScore));
        assertEquals("50%", text(assess.vb.tvRightPercent));
        assertEquals("不及格", text(assess.vb.tvLevel));
        assertEquals("00:00:02", text(assess.vb.tvMyTime));
    }

    @Test
    public void dailyPracticeKeepsTheDayTheCalendarScrollsTo() {
        QBDayLxActivity a = open(QBDayLxActivity.class, "PARAM_CONTENT", CAT);
        // The calendar event sets the activity's selected day to 29; with no practice that day the
        // no-data view shows and the screen stays open. No login is needed.
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(2);
        day.setDay(29);
        App.post(new EventMsg(MsgCode.EXAM_SELECT_CALENDAR, day));
        later(10);
        assertEquals(29, a.calendar.getDay());
        assertEquals(View.VISIBLE, a.vb.mNoDataView.getVisibility());
        assertFalse(a.isFinishing());
    }
}
