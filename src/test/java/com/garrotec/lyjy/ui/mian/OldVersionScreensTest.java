/*
 * Opens single screens from their intents (settings, player core, profile, system classes,
 * chooser, chapter practice and mock list) with Robolectric and checks what each shows and what it
 * starts. A release record is added while the settings screen is open and taken out once the
 * update dialog is shown. The profile test deletes the user record on the server before opening
 * the profile, so the profile data never loads.
 */
package com.garrotec.lyjy.ui.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.ui.main.mine.activity.AboutGarroTecActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamKsActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamLxActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.QuestionActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.SetUpActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.SettingPlayerActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.SystemClassActivity;
import com.garrotec.lyjy.ui.mian.question.QBExamChapterActivity;
import com.garrotec.lyjy.ui.mian.question.QBExamChooseModeActivity;
import com.garrotec.lyjy.ui.mian.question.QBMockActivity;
import com.garrotec.lyjy.ui.mian.question.fragment.QBExamChapterFragment;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The other version's screens, each opened by its intent. */
public class OldVersionScreensTest extends ServerTest {

    /**
     * Extras come in key/value pairs; an odd count throws at extras[k + 1].
     */
    private static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(App.getContext(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void later() {
        // A fixed 600 ms idle, used between clicks so the delayed work and toasts from one click
        // do not mix with the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void settingsShowVersionCopyrightAndOfferTheUpdateThenSignOut() {
        login();
        SetUpActivity a = open(SetUpActivity.class);
        assertEquals(View.VISIBLE, a.vb.btnLoginOut.getVisibility());
        // The version label comes from the installed app, while tvEdition fills in only after the
        // server answers.
        assertEquals("v2.1.9", text(a.vb.tvVersionSize));
        waitFor(() -> !text(a.vb.tvEdition).isEmpty());
        a.vb.llVersion.performClick();
        // With no newer release on the server, tapping the version row reports that the app is up
        // to date.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        later();
        // After release 2.2.0 is added, the same tap opens a dialog naming it; the record is
        // removed as soon as the dialog is shown.
        Map<String, Object> newer = release("2.2.0", 2200, false);
        a.vb.llVersion.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        server.db.t("release").remove(newer);
        assertEquals("最新版本：2.2.0", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvEdition)));
        later();
        a.vb.tvAbout.performClick();
        assertEquals(AboutGarroTecActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        later();
        a.vb.btnLoginOut.performClick();
        // Signing out finishes the settings screen.
        waitFor(a::isFinishing);
    }

    @Test
    public void playerSettingSwitchesTheCore() {
        SettingPlayerActivity a = open(SettingPlayerActivity.class);
        // Tapping the IJK row stores "IJK" as PLAYER_CORE.
        a.vb.flIjk.performClick();
        assertEquals("IJK", SharedPreferenceUtils.getString("PLAYER_CORE"));
    }

    @Test
    public void profileShowsTheStudentAndAnEmptySystemClassListSendsTheUserShopping() {
        login();
        PersonalDataActivity p = open(PersonalDataActivity.class);
        waitFor(() -> !text(p.vb.tvNickName).isEmpty());
        assertEquals("学员", text(p.vb.tvNickName));

        assertFalse(open(QuestionActivity.class).isFinishing());
        SystemClassActivity s = open(SystemClassActivity.class);
        waitFor(() -> s.vb.mNoDataView.getVisibility() == View.VISIBLE);
        // For an empty class list, the no-data view's retry button finishes the screen.
        s.vb.mNoDataView.getRetry().performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void anAvatarIsNotSavedWithoutTheProfile() throws Exception {
        String id = loginAs("old-gone");
        // With the user's record gone, the profile never loads, so choosing an avatar is refused
        // with a toast.
        server.db.t("user").removeIf(u -> id.equals(u.get("id")));
        PersonalDataActivity p = open(PersonalDataActivity.class);
        File img = File.createTempFile("head", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        // The three-byte temp file passes the same path as both arguments of FileSelectBean.
        p.fileSelectedList(Collections.singletonList(new FileSelectBean(img.getPath(), img.getPath())));
        waitFor(() -> ShadowToast.showedToast("个人信息未加载，请稍后重试"));
    }

    @Test
    public void chooserSendsPracticeTheIdsItReadsAndTheChapterScreenAnswersAQuestion() {
        login();
        QBExamChooseModeActivity c = open(QBExamChooseModeActivity.class, "PARAM_TITLE", "第一节", "PARAM_ID", "qb-cat-1", "PARAM_ID2", "qb-p1", "PARAM_ID3", "qb-res-p1");
        // The buttons are used only once the paper counts are filled in.
        waitFor(() -> c.vb.btnLx.getVisibility() == View.VISIBLE && !text(c.vb.tvCounts).isEmpty());
        c.vb.btnLx.performClick();
        Intent lx = shadowOf(c).getNextStartedActivity();
        assertEquals(QBExamLxActivity.class.getName(), lx.getComponent().getClassName());
        // Practice receives the same paper and resource ids the chooser was given.
        assertEquals("qb-p1", lx.getStringExtra("PARAM_ID2"));
        assertEquals("qb-res-p1", lx.getStringExtra("PARAM_ID3"));
        QBExamChooseModeActivity ks = open(QBExamChooseModeActivity.class, "PARAM_ID", "qb-cat-1", "PARAM_ID2", "qb-p1", "PARAM_ID3", "qb-res-p1");
        waitFor(() -> ks.vb.btnExam.getVisibility() == View.VISIBLE && !text(ks.vb.tvCounts).isEmpty());
        ks.vb.btnExam.performClick();
        assertEquals(QBExamKsActivity.class.getName(), shadowOf(ks).getNextStartedActivity().getComponent().getClassName());

        QBExamChapterActivity e = open(QBExamChapterActivity.class, "PARAM_ID", "qb-cat-1", "PARAM_ID2", "qb-p1", "PARAM_ID3", "qb-res-p1");
        waitFor(() -> e.vb.viewPager.getAdapter() != null);
        later();
        QBExamChapterFragment page = (QBExamChapterFragment) e.getSupportFragmentManager().getFragments().get(0);
        // Child 1 is the first option after the stem; either result text starts with the shared
        // prefix, so the test does not depend on which option is right.
        page.vb.mExamQuestionView.getChildAt(1).performClick();
        waitFor(() -> page.vb.llParseContent.getVisibility() == View.VISIBLE);
        assertTrue(text(page.vb.tvAnswerResult).startsWith("选择"));
    }

    @Test
    public void mockListShowsTheCategorysMockPapers() {
        login();
        // PARAM_TYPE 1 gives the mock-paper title, and the list for the category must not be
        // empty.
        Intent i = new Intent(App.getContext(), QBMockActivity.class).putExtra("PARAM_CONTENT", "qb-cat-1").putExtra("PARAM_TYPE", 1);
        QBMockActivity m = Robolectric.buildActivity(QBMockActivity.class, i).setup().get();
        assertEquals("模拟试题", text(m.vb.mTitleBarView.findViewById(R.id.tv_title)));
        waitFor(() -> m.vb.recyclerView.getAdapter() != null && m.vb.recyclerView.getAdapter().getItemCount() > 0);
        assertFalse(m.vb.mNoDataView.getVisibility() == View.VISIBLE);
    }
}
