/*
 * Robolectric tests of the live-course screens against the test server. Each test starts with no
 * orders, a connected Wi-Fi network and playable media registered for three lesson URLs. The
 * details screen opens the room with a type ("1" with a lesson id, "0" without). The room shows
 * the buy dialog for a paid lesson that has not been bought, and a PAY_SUCCESS event reloads it.
 * It plays a live stream or a replay with different controllers and resumes a replay from the play
 * record saved in shared preferences. It rewrites that record when closed. Purchases are simulated
 * by `buyLive2`, which links live-2 to a combo and adds a paid order.
 */
package com.garrotec.lyjy.ui.common.activity.live;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.dialog.BuyDialog;
import com.lanretor.component.LiveControlView;
import com.lanretor.component.VodControlView;
import com.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Live lessons: details, the live room (purchase check, stream or replay, resume), catalogue, chat. */
public class LiveTest extends ServerTest {

    @Before
    public void wifiAndMedia() {
        // Orders from earlier tests are cleared, so each test starts with nothing bought.
        server.db.t("orders").clear();
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each URL is registered with a 600000 ms (ten-minute) duration so ShadowMediaPlayer can
        // prepare and play it.
        for (String path : new String[]{"replay/lesson-2-1.mp4", "live/lesson-2-2.m3u8", "replay/lesson-2-3.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + path), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
    }

    /**
     * Without a lesson id the room chooses its own lesson. The controller is returned only after
     * the course details have loaded.
     */
    private static ActivityController<LivePlayActivity> room(String type, String liveId) {
        Intent i = new Intent(App.getContext(), LivePlayActivity.class).putExtra("AdminBaseResourceId", "live-2").putExtra("type", type);
        if (liveId != null) i.putExtra("liveId", liveId);
        ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class, i).setup();
        waitFor(() -> c.get().liveDetailsBean != null);
        return c;
    }

    /** A paid order for a combo that holds live-2. */
    private static void buyLive2(String user) {
        // The combo link is added only once, so repeated calls do not duplicate it.
        if (server.db.one("comboCourse", "comboId", "combo-live") == null) {
            server.db.add("comboCourse", new HashMap<>(Map.of("comboId", "combo-live", "courseId", "live-2")));
        }
        paidOrder(user, "combo-live");
    }

    private static VideoView player(Activity a) {
        return a.findViewById(R.id.mVideoView);
    }

    private static Dialog buyDialogShown() {
        // Fails unless the latest dialog is a BuyDialog that is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BuyDialog && d.isShowing());
        return d;
    }

    @Test
    public void detailsListLessonsAndOpenTheRoom() {
        LiveDetailsActivity a = Robolectric.buildActivity(LiveDetailsActivity.class, new Intent(App.getContext(), LiveDetailsActivity.class)
                .putExtra("AdminBaseResourceId", "live-2").putExtra("type", "0")).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        // Four lessons are expected. Waiting for a child too ensures a row can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        assertEquals("税法直播班", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥199", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_buy).getVisibility());
        // A lesson row opens the room with type "1" and that lesson's id, while the enter button
        // opens it with type "0" and no id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("lesson-2-1", next.getStringExtra("liveId"));
        a.findViewById(R.id.tv_enter).performClick();
        assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        // 购买: a guest logs in first, a user goes to the order.
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidLessonNotBoughtOffersPurchase() {
        login();
        LivePlayActivity a = room("1", "lesson-2-2").get();
        buyDialogShown().findViewById(R.id.btnBuy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live-2", next.getStringExtra("AdminBaseResourceId"));
        // While the purchase is pending the player stays hidden, but the room still builds its
        // three tabs.
        assertEquals(View.GONE, player(a).getVisibility());
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Paid: the room reloads and the lesson plays.
        buyLive2("user-1");
        // After the purchase is recorded, the PAY_SUCCESS event makes the open room reload and
        // play.
        App.post(new EventMsg(MsgCode.PAY_SUCCESS));
        waitFor(() -> player(a).isPlaying());
    }

    @Test
    public void boughtLessonOnAirPlaysLiveAndJoinsItsChat() {
        buyLive2(login());
        LivePlayActivity a = room("1", "lesson-2-2").get();
        waitFor(() -> player(a).isPlaying());
        // An on-air lesson plays its m3u8 stream under LiveControlView. Joining records one visit
        // for the lesson.
        assertEquals(server.baseUrl() + "live/lesson-2-2.m3u8", player(a).getUrl());
        assertTrue(player(a).getVideoController() instanceof LiveControlView);
        assertEquals(View.GONE, a.findViewById(R.id.iv_head).getVisibility());
        assertEquals(1, server.db.all("liveVisit", "lessonId", "lesson-2-2").size());
        // 互动: the lesson's room; a sent message is listed.
        TextView input = a.findViewById(R.id.et_message);
        input.setText("老师好");
        a.findViewById(R.id.tv_send).performClick();
        RecyclerView chat = a.findViewById(R.id.recycler);
        waitFor(() -> chat.getAdapter().getItemCount() == 1);
        // Sending clears the input, and the message list replaces the no-data view.
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.mNoDataView).getVisibility());
    }

    @Test
    public void freeReplayResumesTheSavedLessonAndSavesSeconds() {
        VideoBean saved = new VideoBean();
        saved.setVideoId("lesson-2-1");
        // Progress is saved in seconds: 12 s becomes about 12000 ms of playback, with a window
        // that tolerates timing.
        saved.setProgressTime(12);
        SharedPreferenceUtils.putObject("savePlayRecord", saved);
        ActivityController<LivePlayActivity> c = room("0", null);
        LivePlayActivity a = c.get();
        waitFor(() -> player(a).isPlaying());
        assertEquals(server.baseUrl() + "replay/lesson-2-1.mp4", player(a).getUrl());
        assertTrue(player(a).getVideoController() instanceof VodControlView);
        assertTrue(player(a).getCurrentPosition() >= 11_000 && player(a).getCurrentPosition() < 13_000);
        // Closing the room writes the record back in seconds, for the same lesson.
        c.pause().stop().destroy();
        VideoBean stored = (VideoBean) SharedPreferenceUtils.getObject("savePlayRecord");
        assertEquals("lesson-2-1", stored.getVideoId());
        assertTrue(stored.getProgressTime() >= 11 && stored.getProgressTime() < 13);
    }

    @Test
    public void anotherLessonIsSavedUnderItsOwnId() {
        VideoBean saved = new VideoBean();
        saved.setVideoId("lesson-2-3");
        // The saved record belongs to lesson-2-3, but the room opens lesson-2-1. The saved 300 s
        // is not applied, and playback starts near 0.
        saved.setProgressTime(300);
        SharedPreferenceUtils.putObject("savePlayRecord", saved);
        ActivityController<LivePlayActivity> c = room("0", null);
        waitFor(() -> player(c.get()).isPlaying());
        assertTrue(player(c.get()).getCurrentPosition() < 5_000);
        c.pause().stop().destroy();
        VideoBean stored = (VideoBean) SharedPreferenceUtils.getObject("savePlayRecord");
        // On close the record is overwritten with the lesson that actually played.
        assertEquals("lesson-2-1", stored.getVideoId());
        assertTrue(stored.getProgressTime() < 5);
    }

    @Test
    public void catalogueSwitchesLessonsBehindThePurchaseCheck() {
        login();
        LivePlayActivity a = room("0", null).get();
        waitFor(() -> player(a).isPlaying());
        ExpandableListView catalog = a.findViewById(R.id.exlist_lol);
        TextView description = a.findViewById(R.id.tv_description);
        // The course description is shown as plain text. In the empty-course test, "<p>课节待定</p>"
        // likewise shows without tags.
        assertEquals("税法直播，课后可看回放", description.getText().toString().trim());
        assertTrue(catalog.isGroupExpanded(0));
        // lesson-2-3: a paid replay, not bought.
        catalog.performItemClick(null, 3, 0);
        buyDialogShown();
        // lesson-2-4: free, not begun.
        catalog.performItemClick(null, 4, 0);
        waitFor(() -> "直播尚未开始".equals(ShadowToast.getTextOfLatestToast()));
        // Neither blocked switch changes the playing lesson.
        assertEquals(server.baseUrl() + "replay/lesson-2-1.mp4", player(a).getUrl());
    }

    @Test
    public void aLiveCourseWithoutLessonsStillShowsItsTabs() {
        // A course with no lessons, free and with an HTML description.
        server.db.add("liveCourse", new HashMap<>(Map.of("id", "live-empty", "name", "空直播班", "cPrice", 0, "description", "<p>课节待定</p>")));
        LivePlayActivity a = Robolectric.buildActivity(LivePlayActivity.class, new Intent(App.getContext(), LivePlayActivity.class)
                .putExtra("AdminBaseResourceId", "live-empty").putExtra("type", "0")).setup().get();
        waitFor(() -> a.liveDetailsBean != null);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("课节待定", ((TextView) a.findViewById(R.id.tv_description)).getText().toString().trim());
    }

    @Test
    public void backLeavesFullScreenUnlessLocked() {
        ActivityController<LivePlayActivity> c = room("0", null);
        LivePlayActivity a = c.get();
        waitFor(() -> player(a).isPlaying());
        player(a).startFullScreen();
        ArrayList<View> lock = new ArrayList<>();
        // The lock button is found by its label among the controller's views.
        player(a).getVideoController().findViewsWithText(lock, "锁定", View.FIND_VIEWS_WITH_TEXT);
        lock.get(0).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While locked, back is consumed and full screen stays on. After unlocking, back leaves
        // full screen without finishing. Only a third back finishes the room.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(player(a).isFullScreen());
        lock.get(0).performClick();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(player(a).isFullScreen());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
