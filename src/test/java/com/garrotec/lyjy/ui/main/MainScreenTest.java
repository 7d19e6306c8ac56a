/*
 * Robolectric tests for the main screen, the subject screen, the version-check dialogs,
 * UpdateService and DownLoadManager, run against the ServerTest server, whose tables the tests
 * edit directly through server.db. Each test seeds or strips rows, builds the screen or service,
 * and then polls with waitFor, because network answers arrive asynchronously. Assertions then read
 * Robolectric shadows for started activities and services, toasts, dialogs and result intents.
 * Rows a test removes are put back before its assertions run, and releases it adds are dropped
 * after each test, so the shared server stays as seeded.
 */
package com.garrotec.lyjy.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.service.UpdateService;
import com.garrotec.lyjy.service.update.DownLoadManager;
import com.garrotec.lyjy.service.update.dialog.UpdateTipsDialog;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.SubjectActivity;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.UserUtil;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Subject choice, the main screen's tabs and events, and the version check with its download. */
public class MainScreenTest extends ServerTest {

    /**
     * Stores a subject id before the activity is built, so MainActivity finds a chosen subject
     * when setup() drives it through create, start and resume.
     */
    private MainActivity main() {
        SharedPreferenceUtils.putString("SP_SUBJECT_ID", "subj-1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The server lives for the whole class: later tests see only the seeded release. */
    @After
    public void dropAddedReleases() {
        // The cast through Number accepts an Integer or a Long. Releases added with 2200 or 2300
        // are above the 2190 threshold and get removed, while any release at or below 2190 stays.
        server.db.t("release").removeIf(r -> ((Number) r.get("internalVer")).longValue() > 2190);
    }

    /**
     * EventBus reaches this listener by reflection, so the class and method are public. The field
     * is volatile because the event can be delivered on a thread other than the test thread that
     * polls it in waitFor.
     */
    public static class Recorder {
        volatile String studyRecord;

        @Subscribe
        public void on(EventMsg msg) {
            // String.valueOf turns a null payload into "null", so a success event with no object
            // still ends the wait.
            if (msg.code == MsgCode.ADD_COURSE_STUDY_RECORD_SUCCESS) studyRecord = String.valueOf(msg.obj);
        }
    }

    /**
     * PARAM_BOOLEAN set to true opens the subject list as a picker that returns a result, and
     * TYPE_EXAM filters it to subjects that have papers.
     */
    @Test
    public void pickerModeReturnsTheSubjectAndTypeFiltersApplyWhenLoggedIn() {
        login();
        Intent intent = new Intent(App.getContext(), SubjectActivity.class)
                .putExtra("PARAM_BOOLEAN", true).putExtra("PARAM_TYPE", SubjectActivity.TYPE_EXAM);
        SubjectActivity screen = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
        waitFor(() -> screen.vb.rvList.getAdapter().getItemCount() > 0);
        // Only 初级会计 has papers: one header and one subject are left.
        assertEquals(2, screen.vb.rvList.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(1) would return null.
        screen.vb.rvList.measure(0, 0);
        screen.vb.rvList.layout(0, 0, 1080, 1920);
        // Position 0 is the header, so position 1 is the one remaining subject.
        screen.vb.rvList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("PARAM_CONTENT").contains("subj-1"));
    }

    @Test
    public void leavingTheSubjectScreenWithoutASubjectAsksFirst() {
        // The rows are copied before the table is cleared so the screen loads no subjects. They
        // are restored before the assertions, so a failed assertion does not leave the shared
        // server without subjects.
        List<Map<String, Object>> subjects = new ArrayList<>(server.db.t("subject"));
        server.db.t("subject").clear();
        SubjectActivity screen = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        screen.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        server.db.t("subject").addAll(subjects);
        assertTrue(ask.isShowing());
        assertFalse(screen.isFinishing());
    }

    /**
     * Checks that the pager and bottom bar follow each other in both directions. The first back
     * press only shows a toast; the second one, made without further interaction, finishes the
     * activity.
     */
    @Test
    public void mainScreenHasFourTabsInStepWithThePagerAndFollowsEvents() {
        MainActivity main = main();
        assertEquals(4, main.getViewPager().getAdapter().getCount());
        // CHANGE_MAIN_ITEM carries the target page index, here the fourth tab. The switch happens
        // asynchronously, so the test waits for it.
        App.post(new EventMsg(MsgCode.CHANGE_MAIN_ITEM, 3));
        waitFor(() -> main.getViewPager().getCurrentItem() == 3);
        main.getViewPager().setCurrentItem(1);
        assertEquals(1, main.vb.bottomNavigationBar.getCurrentSelectedPosition());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    /**
     * Logs in, buys "qb-p4" and saves a DownLoadVideo whose owner begins with the user id, so
     * resuming finds an unfinished download. The test then follows the stored settings, the IM
     * token row, the download prompt, a study-record post and logout.
     */
    @Test
    public void loggedInResumeStoresOrganisationAndBoughtSubjectsAndLogoutClearsTheUser() {
        String user = login();
        paidOrder(user, "qb-p4");
        DownLoadVideo unfinished = new DownLoadVideo();
        unfinished.setOwner(user + "&old");
        unfinished.save();
        MainActivity main = main();
        waitFor(() -> !SharedPreferenceUtils.getString("SP_ORGANIZATION_INFO").isEmpty()
                && !SharedPreferenceUtils.getString("sp_user_buyed_subject").isEmpty());
        // The organisation's waterMark from the server is what ends up stored under "AppLogo".
        assertEquals(server.db.t("organization").get(0).get("waterMark"), SharedPreferenceUtils.getString("AppLogo"));
        assertTrue(SharedPreferenceUtils.getString("sp_user_buyed_subject").contains("subj-1"));
        waitFor(() -> server.db.one("imToken", "userId", user) != null);
        // shownDialog is polled by its title text because the prompt appears only after the
        // asynchronous checks finish.
        waitFor(() -> shownDialog(main, "有未完成的下载任务") != null);
        Dialog prompt = shownDialog(main, "有未完成的下载任务");
        assertEquals("有未完成的下载任务,是否前去查看?", ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        prompt.findViewById(R.id.btnOk).performClick();
        assertEquals(DownloadCourseListActivity.class.getName(), shadowOf(App.getContext()).getNextStartedActivity().getComponent().getClassName());

        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        VideoBean video = new VideoBean();
        video.setVideoId("v-t1-1");
        video.setAdminBaseResourceId("course-t1");
        video.setProgressTime(30);
        video.setTotalTime(600);
        // The video carries 30 of 600 seconds watched. Success is observed through the
        // ADD_COURSE_STUDY_RECORD_SUCCESS event the Recorder catches.
        App.post(new EventMsg(MsgCode.ADD_COURSE_STUDY_RECORD, video));
        waitFor(() -> recorder.studyRecord != null);

        App.post(MsgCode.LOGIN_OUT);
        waitFor(() -> !UserUtil.isLogin());
        assertNotNull(main);
    }

    /**
     * A non-forced 2.2.0 release is newer than the installed 2190. Without install permission, the
     * update button first opens the unknown-sources settings screen for a result.
     */
    @Test
    public void aNewerVersionIsOfferedAndUpdatingAsksForInstallPermissionFirst() {
        release("2.2.0", 2200, false);
        MainActivity main = main();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：2.2.0", ((TextView) dialog.findViewById(R.id.tvEdition)).getText().toString());
        dialog.findViewById(R.id.btnBuy).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Once install permission is granted, a forced 2.3.0 release is checked by calling
        // AppVersion directly with the current version 2.1.9 / 2190. Waiting for a dialog other
        // than the first one tells the new dialog apart.
        shadowOf(App.getContext().getPackageManager()).setCanRequestPackageInstalls(true);
        release("2.3.0", 2300, true);
        main.prestener.AppVersion(false, "1", "2.1.9", 2190);
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced update hides the close icon, so the dialog cannot be dismissed.
        assertFalse(forced.findViewById(R.id.ivClose).isShown());
        forced.findViewById(R.id.btnBuy).performClick();
        Intent service = shadowOf(App.getContext()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("files/app/new.apk"));
    }

    @Test
    public void theUpdateTipsButtonsSayCancelAndConfirm() {
        new UpdateTipsDialog(main()).builder().show();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) tips.findViewById(R.id.btn_neg)).getText().toString());
        assertEquals("确定", ((TextView) tips.findViewById(R.id.btn_pos)).getText().toString());
    }

    /**
     * The service downloads the package from the server, then starts an ACTION_VIEW intent with
     * the APK MIME type and stops itself. A URL that points at a text file ends in the "下载链接有误"
     * toast.
     */
    @Test
    public void theUpdateServiceDownloadsThePackageAndHandsItToTheInstaller() {
        release("2.2.0", 2200, false);
        Intent intent = new Intent(App.getContext(), UpdateService.class).putExtra("url", server.baseUrl() + "files/app/new.apk");
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        UpdateService service = controller.get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it for the assertions.
        waitFor(() -> shadowOf(App.getContext()).peekNextStartedActivity() != null);
        Intent install = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The first service is destroyed before a second one is built for the bad URL.
        controller.destroy();

        Intent bad = new Intent(App.getContext(), UpdateService.class).putExtra("url", server.baseUrl() + "files/app/readme.txt");
        Robolectric.buildService(UpdateService.class, bad).create().startCommand(0, 1);
        assertEquals("下载链接有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadManagerReplacesAnEarlierFileAndEndsWithoutAKnownLength() throws Exception {
        release("2.2.0", 2200, false);
        File file = new File(App.getContext().getCacheDir(), "update.apk");
        // Stale bytes are left in the target file. The final content must equal the new package
        // exactly, which shows the old data is replaced and not appended to.
        Files.write(file.toPath(), "left by a failed attempt".getBytes());
        // A one-element array lets the anonymous listener set a flag that the enclosing method
        // reads.
        boolean[] done = new boolean[1];
        DownLoadManager.DownLoadListener listener = new DownLoadManager.DownLoadListener() {
            public void progress(long totalLength, long downloadLength, long networkSpeed, float progress) {
            }

            public void OnSuccess() {
                done[0] = true;
            }

            public void OnFailure(String obj) {
            }
        };
        new DownLoadManager().download(server.baseUrl() + "files/app/new.apk", file, listener);
        waitFor(() -> done[0]);
        assertEquals("new package 2.2.0", new String(Files.readAllBytes(file.toPath())));

        // a reply streamed without Content-Length
        HttpServer streaming = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        streaming.createContext("/", ex -> {
            // With HttpServer, a length of 0 means a chunked reply of any size, so the client gets
            // no Content-Length. The download must still report success once the stream ends.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write("streamed package".getBytes());
            }
        });
        streaming.start();
        // The flag is reset so the wait below only ends on the second download's success.
        done[0] = false;
        new DownLoadManager().download("http://127.0.0.1:" + streaming.getAddress().getPort() + "/a.apk", file, listener);
        try {
            waitFor(() -> done[0]);
        } finally {
            // Stopped in finally, so a failed wait does not leave the server bound.
            streaming.stop(0);
        }
        assertEquals("streamed package", new String(Files.readAllBytes(file.toPath())));
    }
}
