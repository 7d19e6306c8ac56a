/*
 * Follows a new user's first run: launch builds SplashActivity from the package's launcher intent,
 * consent waits for the agreement dialog, and follow builds whichever activity the previous screen
 * started, printing each screen reached. The first test accepts consent, picks a subject and lands
 * on a MainActivity with four pages. The second refuses twice, then shows that a stored consent
 * flag and subject send a fresh launch straight to MainActivity. Each follow pops the next started
 * intent, so the steps must run in the order the screens open them.
 */
package com.garrotec.lyjy.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.common.activity.SubjectActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: the manifest's Application and launcher activity, followed screen by screen
 * as a new user goes (splash, consent, subject choice, main screen).
 */
public class StartAppTest extends ServerTest {

    static Activity launch() {
        // The launcher intent for this package gives the splash the same action and categories a
        // system launch would.
        Intent launcher = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        // SplashActivity is named explicitly; the launcher intent only supplies the extras and
        // flags.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("reached: " + splash.getClass().getName());
        return splash;
    }

    static Dialog consent() {
        // Waits until a dialog exists and is showing before returning it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the screen that the last one opened, as the system would. */
    static Activity follow() {
        Intent next = shadowOf(App.getContext()).getNextStartedActivity();
        // classOf loads the started component by name, so the target is built with its own intent
        // and extras.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(next), next).setup();
        System.out.println("reached: " + c.get().getClass().getName());
        return c.get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // An unknown class name fails the test as an AssertionError instead of a checked
            // exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newUserGoesFromSplashThroughConsentAndSubjectToTheMainScreen() {
        Activity splash = launch();
        Dialog dialog = consent();
        String text = ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
        // The consent text must name the user agreement, with the app name inside 《》 brackets.
        assertTrue(text.contains("《" + App.getContext().getString(R.string.app_name) + "用户协议》"));
        dialog.findViewById(R.id.btnCommit).performClick();
        // Accepting stores SP_KEY_USE_GRANTED as 1 and finishes the splash.
        assertEquals(1, SharedPreferenceUtils.getIntDefault("SP_KEY_USE_GRANTED", 0));
        assertTrue(splash.isFinishing());

        SubjectActivity subjects = (SubjectActivity) follow();
        waitFor(() -> subjects.vb.rvList.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list creates its child views, so a view holder exists for
        // position 2.
        subjects.vb.rvList.measure(0, 0);
        subjects.vb.rvList.layout(0, 0, 1080, 1920);
        subjects.vb.rvList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The row at position 2 is the subject with id subj-2, and clicking it stores that id.
        assertEquals("subj-2", SharedPreferenceUtils.getString("SP_SUBJECT_ID"));

        MainActivity main = (MainActivity) follow();
        // The main screen's pager holds four pages.
        assertEquals(4, main.getViewPager().getAdapter().getCount());
    }

    @Test
    public void refusingTwiceClosesTheSplashAndAStoredSubjectOpensTheMainScreen() {
        Activity splash = launch();
        // The first refusal brings up a second dialog, titled with the privacy policy.
        consent().findViewById(R.id.btnCancel).performClick();
        Dialog second = consent();
        assertEquals(App.getContext().getString(R.string.app_name) + "隐私政策", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        second.findViewById(R.id.btnCancel).performClick();
        assertTrue(splash.isFinishing());
        // After two refusals the splash is finishing and consent is still 0.
        assertEquals(0, SharedPreferenceUtils.getIntDefault("SP_KEY_USE_GRANTED", 0));

        // With consent and a subject stored, a fresh launch finishes the splash and starts
        // MainActivity.
        SharedPreferenceUtils.putInt("SP_KEY_USE_GRANTED", 1);
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-1");
        Activity again = launch();
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(App.getContext()).getNextStartedActivity().getComponent().getClassName());
    }
}
