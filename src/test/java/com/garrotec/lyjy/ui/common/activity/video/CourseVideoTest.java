/*
 * Drives the recorded-course screens against the test server: the details page, its login and
 * purchase gate, playback in VideoPlayActivity on either VideoView or the CC player, the trial
 * cut-off, study records, handouts, third-party courses and the system class page. Each test seeds
 * or edits rows in server.db, opens an activity through open or details, and uses waitFor for each
 * asynchronous load. It then checks the views, started intents, toasts, dialogs or studyRecord
 * rows that result. The @Before step resets network and tables for every test, and media durations
 * must be registered with media before a player opens its source.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.CcVodView;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.PolyvVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.fragment.RecordCatalogFragment;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.dialog.BuyDialog;
import com.videoplayer.player.VideoView;

import io.reactivex.rxjava3.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Recorded courses: details, catalogue gate, playback on either player, trial cut, study time, handouts, third-party courses. */
public class CourseVideoTest extends ServerTest {

    /**
     * Runs before each test, so connectivity and the two tables it clears start out the same
     * whatever ran before.
     */
    @Before
    public void wifi() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to any code that asks ConnectivityManager for
        // the current network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Emptied so that record lookups and purchase state start blank in every test;
        // buySystemClass and paidOrder add orders back only where a test needs them.
        server.db.t("studyRecord").clear();
        server.db.t("orders").clear();
    }

    /** A paid order of user-1 for the system class sys-1, which holds course-t1, course-t2 and live-1. */
    private static void buySystemClass() {
        paidOrder("user-1", "sys-1");
    }

    /**
     * Registers a ShadowMediaPlayer duration of ms milliseconds, with no preparation delay, so the
     * shadow player can prepare the source. A source starting with ccvod is used as given; any
     * other is a path under the server's media folder, e.g. media("course-t1/2.mp4", 60_000)
     * registers baseUrl + "media/course-t1/2.mp4" as 60 s long.
     */
    private static void media(String source, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.startsWith("ccvod") ? source : server.baseUrl() + "media/" + source),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Builds the activity through its full create, start and resume setup, with the resource id
     * under AdminBaseResourceId. The extras are read as key, value pairs, so ("V_ID", "v-t1-2")
     * becomes putExtra("V_ID", "v-t1-2").
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, String id, String... extras) {
        Intent i = new Intent(App.getContext(), type).putExtra("AdminBaseResourceId", id);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(type, i).setup();
    }

    /**
     * Opens the details page for a course and waits until the catalogue list exists, so callers
     * can look up R.id.exlist_lol without getting null.
     */
    private static VideoDetailsActivity details(String id) {
        VideoDetailsActivity a = open(VideoDetailsActivity.class, id).get();
        waitFor(() -> a.findViewById(R.id.exlist_lol) != null);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the studyRecord row stored for a video; tests treat a null result as no upload
     * having happened yet.
     */
    private static Map<String, Object> record(String videoId) {
        return server.db.one("studyRecord", "videoId", videoId);
    }

    @Test
    public void detailsShowTheCourseItsTabsAndCollect() {
        login();
        VideoDetailsActivity a = details("course-t1");
        assertEquals("会计基础精讲", text(a, R.id.tv_title));
        assertEquals("免费", text(a, R.id.tv_price));
        // course-t1 is shown as free, so no buy button is offered.
        assertEquals(View.GONE, a.findViewById(R.id.tv_buy).getVisibility());
        // The details pager holds three tabs.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("零基础入门，讲透会计概念与要素", text(a, R.id.tv_description).trim());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_teachers)).getChildCount());
        a.findViewById(R.id.iv_collect).performClick();
        // Collecting must add exactly one collect row and switch the icon to the filled resource;
        // both conditions are waited on together because the icon changes only after the server
        // replies.
        waitFor(() -> server.db.all("collect", "resourceId", "course-t1").size() == 1
                && shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_yes);
        // 600 ms of main-looper time pass before the second tap, the same wait AccountTest.later
        // uses to get past the click throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(R.id.iv_collect).performClick();
        // The second tap removes the collect row again.
        waitFor(() -> server.db.all("collect", "resourceId", "course-t1").isEmpty());
    }

    @Test
    public void aCourseWithoutChaptersOpensWithAnEmptyCatalogue() {
        VideoDetailsActivity a = details("course-p1");
        // course-p1 has no chapters; the catalogue adapter must still be set and report zero
        // groups.
        assertEquals(0, ((ExpandableListView) a.findViewById(R.id.exlist_lol)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void courseScreensOpenAgainWhenRecreated() {
        ActivityController<VideoDetailsActivity> c = open(VideoDetailsActivity.class, "course-t1");
        waitFor(() -> c.get().findViewById(R.id.exlist_lol) != null);
        // The restored tabs are made before the new screen has its course.
        c.recreate();
        // The recreated instance loads its course again, and a non-null courseDetailsBean is the
        // sign that it has.
        waitFor(() -> c.get().courseDetailsBean != null);
        assertEquals("会计基础精讲", text(c.get(), R.id.tv_title));
        login();
        media("course-t1/2.mp4", 60_000);
        // The player is recreated mid-playback and must load its course bean again.
        ActivityController<VideoPlayActivity> p = open(VideoPlayActivity.class, "course-t1", "V_ID", "v-t1-2");
        waitFor(((VideoView) p.get().findViewById(R.id.mVideoView))::isPlaying);
        p.recreate();
        waitFor(() -> p.get().bean != null);
    }

    @Test
    public void boughtCourseCountsWhatWasStudied() {
        String user = login();
        // Before any purchase, course-t2 offers the buy button.
        assertEquals(View.VISIBLE, details("course-t2").findViewById(R.id.tv_buy).getVisibility());
        // course-t2 is bought only through the system class sys-1, not by an order of its own.
        buySystemClass();
        Map<String, Object> done = new HashMap<>();
        done.put("userId", user);
        done.put("videoId", "v-t2-1");
        done.put("adminBaseResourceId", "course-t2");
        done.put("progressTime", 60);
        done.put("totalTime", 60);
        // A record with progressTime equal to totalTime and isComplete set counts as one studied
        // video out of the course's two, giving 1/2.
        done.put("isComplete", true);
        server.db.add("studyRecord", done);
        VideoDetailsActivity a = details("course-t2");
        waitFor(() -> "已学 1/2".equals(text(a, R.id.tv_study_counts)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_buy).getVisibility());
        // With every counted video complete, the progress label shows the finished text instead of
        // a percentage.
        assertEquals("已学完", text(a, R.id.tv_progress));
        // A study record saved elsewhere (MainActivity's upload) reloads the counts.
        Map<String, Object> second = new HashMap<>(done);
        second.put("videoId", "v-t2-2");
        server.db.add("studyRecord", second);
        // The open page reloads on this event, so the second record, written straight into the
        // database, now shows up as 2/2.
        App.post(new EventMsg(MsgCode.ADD_COURSE_STUDY_RECORD_SUCCESS, ""));
        waitFor(() -> "已学 2/2".equals(text(a, R.id.tv_study_counts)));
    }

    @Test
    public void catalogueTapAsksForLoginThenPurchaseOrPlays() {
        VideoDetailsActivity a = details("course-t3");
        ExpandableListView catalog = a.findViewById(R.id.exlist_lol);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_buy).getVisibility());
        // performItemClick takes flat list positions: position 1 opens v-t3-1, as checked below,
        // and position 2 is the next row, which needs a purchase.
        catalog.performItemClick(null, 2, 0);
        // Logged out, the tap goes to LoginActivity before any purchase check.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        // Logged in but not bought, the same row shows the BuyDialog instead.
        catalog.performItemClick(null, 2, 0);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyDialog && buy.isShowing());
        // Buying from the dialog starts ConfirmOrderActivity for the whole course id, not for the
        // single video.
        buy.findViewById(R.id.btnBuy).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("course-t3", order.getStringExtra("AdminBaseResourceId"));
        // Position 1 plays without a purchase and opens VideoPlayActivity with V_ID v-t3-1.
        catalog.performItemClick(null, 1, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v-t3-1", play.getStringExtra("V_ID"));
        // Paid: the page reloads and offers no purchase.
        paidOrder("user-1", "course-t3");
        App.post(new EventMsg(MsgCode.PAY_SUCCESS));
        waitFor(() -> a.findViewById(R.id.tv_buy).getVisibility() == View.GONE);
    }

    @Test
    public void playerPlaysTheChosenVideoAndReportsStudyTime() {
        login();
        media("course-t1/2.mp4", 60_000);
        // MainActivity records the position when the player is left.
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<VideoPlayActivity> c = open(VideoPlayActivity.class, "course-t1", "V_ID", "v-t1-2");
        VideoView player = c.get().findViewById(R.id.mVideoView);
        waitFor(player::isPlaying);
        assertEquals(server.baseUrl() + "media/course-t1/2.mp4", player.getUrl());
        // v-t1-2 is the second video of course-t1, so the catalogue's current position is 1.
        assertEquals(1, RecordCatalogFragment.cPosition);
        // Five seconds of main-looper time are played before the pause, which is why progressTime
        // is expected to be 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        c.pause();
        // totalTime is stored in seconds: the 60_000 ms registered for the source becomes 60.
        waitFor(() -> record("v-t1-2") != null && "60".equals(String.valueOf(record("v-t1-2").get("totalTime"))));
        assertEquals("5", String.valueOf(record("v-t1-2").get("progressTime")));
        assertEquals("course-t1", record("v-t1-2").get("cid"));
        Object studied = record("v-t1-2").get("studyTime");
        // lastModificationTime is cleared so the wait below can tell when leaving the screen has
        // rewritten the row.
        record("v-t1-2").put("lastModificationTime", null);
        c.stop().destroy();
        waitFor(() -> record("v-t1-2").get("lastModificationTime") != null);
        // Leaving after the pause must not add the same study time a second time: studyTime keeps
        // the value saved at pause.
        assertEquals(studied, record("v-t1-2").get("studyTime"));
        // The last played position is also kept locally under savePlayRecord, with 5 s of progress
        // and a 60 s total.
        VideoBean saved = (VideoBean) SharedPreferenceUtils.getObject("savePlayRecord");
        assertEquals("v-t1-2", saved.getVideoId());
        assertEquals(5, saved.getProgressTime());
        assertEquals(60, saved.getTotalTime());
    }

    @Test
    public void choosingAnotherVideoMovesOnlyTheLeftVideosProgress() {
        login();
        media("course-t1/1.mp4", 60_000);
        media("course-t1/2.mp4", 60_000);
        VideoPlayActivity a = open(VideoPlayActivity.class, "course-t1", "V_ID", "v-t1-2").get();
        VideoView player = a.findViewById(R.id.mVideoView);
        waitFor(player::isPlaying);
        List<CourseVideo> videos = a.bean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(0).getAdminCourseVideo();
        // Every video gets a fresh record, so the progress values checked below come only from
        // this session.
        for (CourseVideo v : videos) v.setVideoRecord(new CommonVideoRecord());
        // Five seconds are played on v-t1-2 before switching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((ExpandableListView) a.findViewById(R.id.exlist_lol)).performItemClick(null, 1, 0);
        waitFor(() -> player.getUrl().endsWith("course-t1/1.mp4") && player.isPlaying());
        // Only the video being left (index 1, v-t1-2) is given the 5 s; the newly chosen one stays
        // at 0.
        assertEquals(0, videos.get(0).getVideoRecord().getProgressTime());
        assertEquals(5, videos.get(1).getVideoRecord().getProgressTime());
    }

    @Test
    public void completionMarksTheVideoAndPlaysTheNextOne() {
        login();
        // The current video is only 3 s long, so it ends during the wait; the player must then
        // mark it complete and move on to course-t1/3.mp4, which is registered as 60 s long.
        media("course-t1/2.mp4", 3_000);
        media("course-t1/3.mp4", 60_000);
        VideoView player = open(VideoPlayActivity.class, "course-t1", "V_ID", "v-t1-2").get().findViewById(R.id.mVideoView);
        waitFor(() -> player.getUrl().endsWith("course-t1/3.mp4") && player.isPlaying());
        assertEquals(true, record("v-t1-2").get("isComplete"));
    }

    @Test
    public void trialEndsAtTheFreeTimeOfAnUnboughtCourse() {
        login();
        // course-t3 is not bought, so v-t3-1 plays only up to the free time.
        media("course-t3/1.mp4", 120_000);
        VideoPlayActivity a = open(VideoPlayActivity.class, "course-t3", "V_ID", "v-t3-1").get();
        VideoView player = a.findViewById(R.id.mVideoView);
        waitFor(player::isPlaying);
        // Playback is still running after 29 s, so the free time is longer than that; the wait
        // below runs on until the cut-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(player.isPlaying());
        // The trial-end toast comes together with playback stopping.
        waitFor(() -> "试看结束，本课程需要购买学习".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.isPlaying());
        // The player's catalogue keeps the purchase check.
        ((ExpandableListView) a.findViewById(R.id.exlist_lol)).performItemClick(null, 2, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterPaymentThePlayingVideoGoesOn() {
        String user = login();
        media("course-t3/1.mp4", 120_000);
        VideoPlayActivity a = open(VideoPlayActivity.class, "course-t3", "V_ID", "v-t3-1").get();
        VideoView player = a.findViewById(R.id.mVideoView);
        waitFor(player::isPlaying);
        // The first study-time timer is kept here so its disposal can be checked after the reload.
        Disposable studyTimer = a.mUploadRecordDisposable;
        Map<String, Object> paid = paidOrder(user, "course-t3");
        App.post(new EventMsg(MsgCode.PAY_SUCCESS));
        // The bean reports isBuy only after the reload has seen the paid order.
        waitFor(() -> a.bean.isBuy());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the reload the same video is still playing, with no pause on the way.
        assertTrue(player.isPlaying());
        // The reload starts a new study-time timer in place of the first one.
        assertTrue(studyTimer.isDisposed());
        server.db.t("orders").remove(paid);
    }

    @Test
    public void lockedVideoIsNotServed() {
        login();
        VideoPlayActivity a = open(VideoPlayActivity.class, "course-t3", "V_ID", "v-t3-2").get();
        // Waits for the course data, and confirms that no study record exists for the locked video
        // v-t3-2.
        waitFor(() -> a.bean != null && record("v-t3-2") == null);
        // One more second gives the player time to be handed a source if one were going to be set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", ((VideoView) a.findViewById(R.id.mVideoView)).getUrl());
    }

    @Test
    public void ccVideoPlaysOnTheCcPlayerWithItsControls() {
        login();
        buySystemClass();
        // CC videos use a ccvod source built from a user id and a video id, registered directly
        // rather than as a server media path.
        media("ccvod://cc-user/cc-v-t2-2", 60_000);
        ActivityController<VideoPlayActivity> c = open(VideoPlayActivity.class, "course-t2", "V_ID", "v-t2-2");
        VideoPlayActivity a = c.get();
        CcVodView cc = a.findViewById(R.id.cc_vod_view);
        waitFor(() -> cc.isPrepared);
        // This video plays on the CC player, so the VideoView is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.mVideoView).getVisibility());
        cc.findViewById(R.id.iv_video_full_screen).performClick();
        // Full screen hides the activity's title bar.
        assertEquals(View.GONE, a.findViewById(R.id.titleBarView).getVisibility());
        // While locked, back is consumed and full screen stays on; after unlocking, back leaves
        // full screen and shows the title bar again.
        cc.findViewById(R.id.iv_lock_or_unlock).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(cc.isFullScreen);
        cc.findViewById(R.id.iv_lock_or_unlock).performClick();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleBarView).getVisibility());
        // A pause reports the study time with the video's length (s).
        c.pause();
        waitFor(() -> record("v-t2-2") != null && "60".equals(String.valueOf(record("v-t2-2").get("totalTime"))));
        c.stop().destroy();
    }

    @Test
    public void ccPlayerResumedWhileLoadingStartsOnlyOncePrepared() {
        login();
        buySystemClass();
        // Preparation takes 1 s here, so the activity can be paused and resumed before the CC
        // player is ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ccvod://cc-user/cc-v-t2-2"), new ShadowMediaPlayer.MediaInfo(60_000, 1_000));
        ActivityController<VideoPlayActivity> c = open(VideoPlayActivity.class, "course-t2", "V_ID", "v-t2-2");
        CcVodView cc = c.get().findViewById(R.id.cc_vod_view);
        waitFor(() -> cc.getVisibility() == View.VISIBLE);
        c.pause().resume();
        assertFalse(cc.isPrepared);
        // startPlayTime stays 0 and the icon stays on play until preparation ends; resuming alone
        // must not start timing.
        assertEquals(0, c.get().startPlayTime);
        ImageView playPause = cc.findViewById(R.id.iv_play_pause);
        assertEquals(R.mipmap.iv_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        waitFor(() -> cc.isPrepared);
        // Once prepared, playback starts: the icon switches to pause and startPlayTime is set.
        assertEquals(R.mipmap.iv_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertTrue(c.get().startPlayTime > 0);
        c.pause().stop().destroy();
    }

    @Test
    public void ccPlaybackErrorOffersRetry() {
        login();
        buySystemClass();
        // Unlike the CC tests above, no media info is registered for the ccvod source here, so the
        // player reports an error and the error panel offers a retry.
        CcVodView cc = open(VideoPlayActivity.class, "course-t2", "V_ID", "v-t2-2").get().findViewById(R.id.cc_vod_view);
        waitFor(() -> cc.findViewById(R.id.ll_play_error).getVisibility() == View.VISIBLE);
        assertEquals("重试", ((TextView) cc.findViewById(R.id.tv_operation)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void handoutsOpenTheirPreviewOrSayThereIsNone() {
        VideoDetailsActivity a = details("course-t1");
        RecyclerView list = a.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.btnOpen).performClick();
        // The preview opens inside the page, with a floating button to close it; the WebView is
        // the first child of the web container.
        waitFor(() -> a.findViewById(R.id.web) != null && a.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) a.findViewById(R.id.web)).getChildAt(0);
        assertEquals(server.baseUrl() + "preview/course-t1/1.html", shadowOf(web).getLastLoadedUrl());
        // The floating button closes the preview and hides itself.
        a.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
        // The second handout has no preview, so only a toast is shown and nothing opens.
        list.getChildAt(1).findViewById(R.id.btnOpen).performClick();
        assertEquals("课件暂时无法打开.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdCourseListsItsVideosAndPlaysThemInItsPlayer() {
        login();
        // Priced here and held by the system class user-1 buys.
        server.db.one("course", "id", "1001").put("cPrice", 60);
        // Links course 1001 to sys-1 in comboCourse; the combo row is what makes the system-class
        // purchase cover this course.
        server.db.add("comboCourse", new HashMap<>(Map.of("comboId", "sys-1", "courseId", "1001")));
        buySystemClass();
        // The third-party details page needs MG_ID and G_ID as well as the course id; MG_ID later
        // turns up as the rid of the study record.
        ThirdDetailsActivity a = open(ThirdDetailsActivity.class, "1001", "MG_ID", "mg-1", "G_ID", "g-1").get();
        RecyclerView videos = a.findViewById(R.id.recycler);
        waitFor(() -> videos.getChildCount() == 2 && a.getCourses() != null);
        assertEquals("合作机构会计实务", text(a, R.id.tv_title));
        videos.getChildAt(1).performClick();
        // Tapping the second video row starts PolyvVideoPlayerActivity with V_ID v-1001-2.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PolyvVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v-1001-2", play.getStringExtra("V_ID"));
        // Registered just before the player activity is built from the captured intent.
        media("1001/2.mp4", 60_000);
        VideoView player = Robolectric.buildActivity(PolyvVideoPlayerActivity.class, play).setup().get().findViewById(R.id.mVideoView);
        waitFor(player::isPlaying);
        assertEquals(server.baseUrl() + "media/1001/2.mp4", player.getUrl());
        assertEquals("mg-1", record("v-1001-2").get("rid"));
    }

    @Test
    public void systemClassShowsItsTitleAndEmptyState() {
        SystemDetailsActivity a = open(SystemDetailsActivity.class, "sys-1").get();
        assertEquals("系统班", text(a, R.id.tv_title));
        // sys-1 gives the page nothing to list, so the no-data view is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mNoDataView).getVisibility());
    }
}
