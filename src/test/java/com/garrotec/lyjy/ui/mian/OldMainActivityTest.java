/*
 * Opens MainActivity with a subject id set and checks how it reacts to tab events, back presses,
 * release records on the server, a paid order and a saved unfinished download. Release records are
 * taken out again in finally, so they do not stay in the server data when an assertion fails.
 */
package com.garrotec.lyjy.ui.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.UserUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The other version's main screen, opened by its intent. */
public class OldMainActivityTest extends ServerTest {

    /**
     * The subject id must be in preferences before the activity is built.
     */
    private static MainActivity open() {
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fourTabsFollowEventsAndBackTwiceCloses() {
        MainActivity main = open();
        assertEquals(4, main.getViewPager().getAdapter().getCount());
        // Posting the event with 2 moves the pager to index 2.
        App.post(new EventMsg(MsgCode.CHANGE_MAIN_ITEM, 2));
        waitFor(() -> main.getViewPager().getCurrentItem() == 2);
        // The first back press only shows a toast; the second one, with no idle in between,
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void itOffersOnlyAReleaseNewerThanTheInstalledOne() {
        // This first screen asks for releases before 2.2.0 is added; the loop below then checks
        // the edition shown by every dialog that has one.
        open();
        Map<String, Object> newer = release("2.2.0", 2200, false);
        try {
            open();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.db.t("release").remove(newer);
        }
        // The first screen, asking before 2.2.0 was added, is not offered the installed 2.1.9.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView edition = dialog.findViewById(R.id.tvEdition);
            if (edition != null) assertEquals("最新版本：2.2.0", edition.getText().toString());
        }
    }

    @Test
    public void loggedInItStoresOrganisationAndBoughtSubjectsPromptsForUnfinishedDownloadsAndLogsOut() {
        String user = login();
        // The paid order and the saved download record, with its owner built from the user id and
        // the suffix as given, are in place before the screen starts.
        paidOrder(user, "qb-p4");
        DownLoadVideo video = new DownLoadVideo();
        video.setOwner(user + "&old");
        video.setVideoId("v-t1-1");
        video.save();
        MainActivity main = open();
        waitFor(() -> !SharedPreferenceUtils.getString("sp_user_buyed_subject").isEmpty()
                && !SharedPreferenceUtils.getString("SP_ORGANIZATION_INFO").isEmpty());
        waitFor(() -> shownDialog(main, "有未完成的下载任务") != null);
        Dialog prompt = shownDialog(main, "有未完成的下载任务");
        assertEquals("有未完成的下载任务,是否前去查看?", ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        prompt.findViewById(R.id.btnOk).performClick();
        // The download list is started through the application context, so it is read from that
        // shadow.
        assertEquals(DownloadCourseListActivity.class.getName(), shadowOf(App.getContext()).getNextStartedActivity().getComponent().getClassName());

        App.post(MsgCode.LOGIN_OUT);
        // Logging out through the event clears the login but keeps the main screen open.
        waitFor(() -> !UserUtil.isLogin());
        assertFalse(main.isFinishing());
    }
}
