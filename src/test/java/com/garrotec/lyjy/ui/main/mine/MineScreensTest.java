/*
 * Exercises the Mine tab's own screens against the ServerTest server. Each test logs in where
 * needed and edits server.db rows to set up a state. It then drives an activity built with
 * Robolectric and checks widgets, toasts, started Intents and the rows the server stored. The
 * tests share server.db with other test classes. The account-close test below restores the flags
 * it changes, and the activation code is added fresh in its own test. Events is a reusable
 * EventBus subscriber that other test classes register to capture posted EventMsg objects.
 */
package com.garrotec.lyjy.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.ui.main.mine.activity.AboutGarroTecActivity;
import com.garrotec.lyjy.ui.main.mine.activity.ChangePasswordActivity;
import com.garrotec.lyjy.ui.main.mine.activity.FeedbackActivity;
import com.garrotec.lyjy.ui.mian.answering.activity.ActivityMyQuestion;
import com.garrotec.lyjy.ui.mian.mine.activity.BrowseRecordsActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.CollectionActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.CouponActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MakeActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MemberActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MsgsActivity;
import com.garrotec.lyjy.ui.main.mine.activity.NickNameActivity;
import com.garrotec.lyjy.ui.main.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SettingPlayerActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SystemClassActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.ActivationActivity;
import com.garrotec.lyjy.ui.mian.mine.activity.MyClassActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The Mine tab's own screens, against the stand-in server. */
public class MineScreensTest extends ServerTest {

    private static Map<String, Object> user() {
        // Returns user-1's row map from server.db. The tests change the server's answers by
        // putting values into it before a screen loads.
        return server.db.one("user", "id", "user-1");
    }

    @Test
    public void personalDataShowsProfileAndUploadsANewAvatar() throws Exception {
        login();
        user().put("nickName", "学员");
        PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // Waits for the nickname because the profile loads asynchronously. The phone user name and
        // the id are filled from the same answer.
        waitFor(() -> "学员".equals(a.vb.tvNickName.getText().toString()));
        assertEquals("13800000000", a.vb.tvUserName.getText().toString());
        assertEquals("user-1", a.vb.tvUserId.getText().toString());

        a.vb.llHead.performClick();
        // Tapping the avatar shows a dialog fragment tagged "DialogFragments". Its photo choice
        // starts a picker for a result, and that picker Intent is captured so it can be answered.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DialogFragments") != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("DialogFragments").getView();
        dialog.findViewById(R.id.tv_photo).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;

        // The temp file's three bytes are enough to be uploaded. Both the path and the Android Q
        // path point at the file, so either one the screen reads exists.
        File img = File.createTempFile("head", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        media.setAndroidQToPath(img.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String url = String.valueOf(user().get("headImg"));
        // The stored avatar must be an upload URL on this server. The nickname check shows that
        // saving the avatar did not overwrite the name.
        assertTrue(url, url.startsWith(server.baseUrl() + "upload/"));
        assertEquals("学员", user().get("nickName"));

        // A path to a file that does not exist ends in the network-failure toast. The avatar
        // stored by the first upload stays unchanged.
        a.fileSelectedList(java.util.Collections.singletonList(new com.garrotec.lyjy.ui.common.model.FileSelectBean("/no/such.png", "/no/such.png")));
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url, user().get("headImg"));

        a.vb.tvChangePassword.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAvatarIsNotSavedWithoutTheProfileAndAFailedSaveIsTold() throws Exception {
        String id = loginAs("pd-gone");
        PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // A user created by loginAs is shown with the nickname 昵称 followed by its id.
        waitFor(() -> ("昵称" + id).equals(a.vb.tvNickName.getText().toString()));
        // Removes the user only after its profile has loaded. The save then runs against a missing
        // account and must end in some toast other than the success one, counted from the total
        // before the save.
        server.db.t("user").removeIf(u -> id.equals(u.get("id")));
        File img = File.createTempFile("head", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        java.util.List<FileSelectBean> picked = java.util.Collections.singletonList(new FileSelectBean(img.getPath(), img.getPath()));
        int toasts = ShadowToast.shownToastCount();
        a.fileSelectedList(picked);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertNotEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        // b is built after the removal, so its profile never loads. A file chosen then must be
        // refused with the not-loaded toast.
        PersonalDataActivity b = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        b.fileSelectedList(picked);
        waitFor(() -> ShadowToast.showedToast("个人信息未加载，请稍后重试"));
    }

    @Test
    public void listsWithoutACallShowTheirTitleAndTheEmptyState() {
        // screens and titles are paired by index, so both arrays must keep the same length and
        // order. No login is done, and each list must show its empty view.
        Class<?>[] screens = {ChangePasswordActivity.class, FeedbackActivity.class, MemberActivity.class, BrowseRecordsActivity.class,
                CollectionActivity.class, CouponActivity.class, MakeActivity.class, MsgsActivity.class, ActivityMyQuestion.class};
        String[] titles = {"修改密码", "意见反馈", "会员中心", "我的看过", "我的收藏", "优惠券", "最近笔记", "消息", "我的问答"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.mNoDataView).getVisibility());
        }
    }

    @Test
    public void nickNameIsSavedKeepingTheAvatarAndMayNotBeEmpty() {
        login();
        // Sets headImg to an upload URL so the check at 289 proves a rename sends the avatar back
        // unchanged.
        user().put("headImg", server.baseUrl() + "upload/h.png"); // as an upload answers it
        user().put("nickName", "学员");
        NickNameActivity a = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        waitFor(() -> "学员".equals(a.vb.etNickName.getText().toString()));
        // A single space counts as empty. The toast appears at once and the stored name stays 学员.
        a.vb.etNickName.setText(" ");
        a.vb.tvSave.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("学员", user().get("nickName"));

        // Advances the main looper clock a second so the second save tap does not land right after
        // the first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.vb.etNickName.setText("小明");
        a.vb.tvSave.performClick();
        waitFor(a::isFinishing);
        assertEquals("小明", user().get("nickName"));
        assertEquals(server.baseUrl() + "upload/h.png", user().get("headImg"));
    }

    /**
     * Moves the clock a second, enters the code and waits for the result dialog. It then dismisses
     * the dialog and reads tv_tips from it, since the view is still reachable after dismissal.
     */
    private static String activate(ActivationActivity a, String code) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.vb.editActivation.setText(code);
        a.vb.btnActivation.performClick();
        waitFor(() -> a.dialog.isShowing());
        a.dialog.dismiss();
        return ((TextView) a.dialog.findViewById(R.id.tv_tips)).getText().toString();
    }

    @Test
    public void activationCodeIsCheckedUsedOnceAndOpensItsClass() {
        login();
        // Map.of is immutable, so the row is copied into a HashMap. The server can then record the
        // user on it, as checked at 311.
        server.db.add("cdkey", new HashMap<>(Map.of("code", "JH-TEST-1", "adminBaseResourceId", "sys-1", "used", false)));
        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // With an empty code only a toast appears and no request or dialog follows.
        a.vb.btnActivation.performClick();
        assertEquals("激活码不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("激活码无效", activate(a, "NOPE"));
        assertEquals("恭喜您激活成功", activate(a, "JH-TEST-1"));
        // tv_content is shown only for a successful activation, and is hidden again when the same
        // code is reused at 313.
        assertEquals(View.VISIBLE, a.dialog.findViewById(R.id.tv_content).getVisibility());
        assertEquals("user-1", server.db.one("cdkey", "code", "JH-TEST-1").get("userId"));
        assertEquals("激活码已使用", activate(a, "JH-TEST-1"));
        assertEquals(View.GONE, a.dialog.findViewById(R.id.tv_content).getVisibility());
        // The class's paid course plays: the server hands out its video (and starts its study record).
        Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("AdminBaseResourceId", "course-t2").putExtra("V_ID", "v-t2-1")).setup();
        // Opening the activated class's paid video must make the server create a study record for
        // video v-t2-1.
        waitFor(() -> server.db.one("studyRecord", "videoId", "v-t2-1") != null);
    }

    @Test
    public void playerCoreSwitchesAndIsStored() {
        SettingPlayerActivity a = Robolectric.buildActivity(SettingPlayerActivity.class).setup().get();
        // Exo is checked by default. Tapping the IJK row switches both switches and stores "IJK"
        // under PLAYER_CORE, which the new activity b reads back.
        assertTrue(a.vb.mSwitchExo.isChecked());
        a.vb.flIjk.performClick();
        assertTrue(a.vb.mSwitchIjk.isChecked() && !a.vb.mSwitchExo.isChecked());
        assertEquals("IJK", SharedPreferenceUtils.getString("PLAYER_CORE"));
        SettingPlayerActivity b = Robolectric.buildActivity(SettingPlayerActivity.class).setup().get();
        assertTrue(b.vb.mSwitchIjk.isChecked());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutGarroTecActivity a = Robolectric.buildActivity(AboutGarroTecActivity.class).setup().get();
        assertEquals("V2.1.9", a.vb.tvAppVersion.getText().toString());
    }

    /** Collects the events the screens post. */
    public static class Events {
        /**
         * Holds events in the order they were posted. The field is public so other test classes
         * can read what their screens sent.
         */
        public final java.util.List<com.garrotec.lyjy.ui.base.event.EventMsg> got = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.garrotec.lyjy.ui.base.event.EventMsg msg) {
            got.add(msg);
        }
    }

    @Test
    public void boughtSystemClassesAreListedElseTheEmptyStateLeadsToShopping() {
        loginAs("user-sys");
        // user-sys has no paid orders, so the list shows its empty view. The retry button is
        // relabelled 选购课程, and tapping it closes the screen.
        SystemClassActivity empty = Robolectric.buildActivity(SystemClassActivity.class).setup().get();
        waitFor(() -> empty.vb.mNoDataView.getVisibility() == View.VISIBLE);
        assertEquals("选购课程", empty.vb.mNoDataView.getRetry().getText().toString());
        empty.vb.mNoDataView.getRetry().performClick();
        assertTrue(empty.isFinishing());

        Map<String, Object> order = new HashMap<>();
        order.put("userId", "user-sys");
        // A paid order for sys-2. The row expects the class name from the server's sys-2 data and
        // an expiry date one year after the order's creationTime.
        order.put("paymentStatus", 1L);
        order.put("adminBaseResourceId", "sys-2");
        order.put("creationTime", "2024-05-01T10:00:00");
        server.db.add("orders", order);
        MyClassActivity a = Robolectric.buildActivity(MyClassActivity.class, new Intent().putExtra("position", 3)).setup().get();
        waitFor(() -> a.vb.recycler.getAdapter().getItemCount() == 1);
        // Measures and lays out by hand so the RecyclerView creates child views that can be read
        // and clicked.
        a.vb.recycler.measure(0, 0);
        a.vb.recycler.layout(0, 0, 1000, 1000);
        View row = a.vb.recycler.getChildAt(0);
        assertEquals("中级会计系统班", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("有效期至：2025-05-01", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sys-2", next.getStringExtra("AdminBaseResourceId"));
    }
}
