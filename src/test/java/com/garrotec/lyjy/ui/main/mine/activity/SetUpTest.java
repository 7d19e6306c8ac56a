/*
 * Checks the settings screen, SetUpActivity, while logged out and while logged in. tap moves the
 * clock a second and clicks, and confirm presses the positive button of the latest dialog.
 * Together they drive cache clearing, the recommendation switch, links and the version check. The
 * second test captures events with MineScreensTest.Events, signs out and checks that the server
 * dropped the token. It then closes a fresh session's account and removes the closed flag so later
 * tests can still log in as user-1.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.mine.MineScreensTest;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** 设置: cache, agreements, recommendation switch, version, sign-out and account closing. */
public class SetUpTest extends ServerTest {

    /**
     * Advancing a second first keeps this click from landing right after the previous one.
     */
    private static void tap(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dialogs use either btnOk or tvRight as their confirm button. If the latest dialog has
        // neither, this throws NullPointerException.
        View ok = d.findViewById(R.id.btnOk) != null ? d.findViewById(R.id.btnOk) : d.findViewById(R.id.tvRight);
        ok.performClick();
    }

    @Test
    public void loggedOutSettingsClearTheCacheAndSwitchRecommendation() throws Exception {
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 2048 bytes in the cache directory are shown as 2048 / 1024 = 2.00KB.
        Files.write(junk.toPath(), new byte[2048]);
        SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // Both account actions are hidden while no one is logged in.
        assertEquals(View.GONE, a.vb.btnLoginOut.getVisibility());
        assertEquals(View.GONE, a.vb.llCloseAccount.getVisibility());
        assertEquals("v2.1.9", a.vb.tvVersionSize.getText().toString());
        waitFor(() -> a.vb.tvEdition.getText().length() > 0);
        assertEquals("2.00KB", a.vb.tvCacheSize.getText().toString());

        tap(a.vb.llCache);
        assertEquals("要清除缓存吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        confirm();
        waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0K", a.vb.tvCacheSize.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(a.vb.llCache);
        confirm();
        // The second clear finds nothing left and toasts without starting any work.
        assertEquals("没有缓存可以清除", ShadowToast.getTextOfLatestToast());

        assertTrue(a.vb.swRecommend.isChecked());
        tap(a.vb.llRecommend);
        // Turning recommendation off asks for confirmation. Turning it back on at 587 does not,
        // which is why no confirm follows it.
        confirm();
        assertFalse(a.vb.swRecommend.isChecked());
        assertFalse(SharedPreferenceUtils.getBooleanDefaultTure("RECOMMEND"));
        tap(a.vb.llRecommend);
        assertTrue(SharedPreferenceUtils.getBooleanDefaultTure("RECOMMEND"));

        tap(a.vb.tvUserAgreement);
        // The agreement screen receives the text of the user_agreement string resource as
        // PARAM_CONTENT.
        assertEquals(a.getString(R.string.user_agreement), shadowOf(a).getNextStartedActivity().getStringExtra("PARAM_CONTENT"));
        tap(a.vb.tvAbout);
        assertEquals(AboutGarroTecActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a.vb.llVersion);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signOutEndsTheSessionAndClosingTheAccountBarsLogin() {
        MineScreensTest.Events events = new MineScreensTest.Events();
        // Registered before login so the LOGIN_OUT event posted by sign-out is the first one
        // captured.
        EventBus.getDefault().register(events);
        String token = loginToken();
        SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        tap(a.vb.btnLoginOut);
        waitFor(a::isFinishing);
        assertEquals(MsgCode.LOGIN_OUT, events.got.get(0).code);
        // After sign-out the server no longer maps the old token to a user.
        assertNull(server.db.userOf(token));

        loginToken();
        SetUpActivity b = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        tap(b.vb.llCloseAccount);
        confirm();
        // The closing answer arrives asynchronously. The wait holds until a dialog with the
        // closed-account message is the latest dialog, and confirming it finishes the screen.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
                && "账户已注销。".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString()));
        confirm();
        assertTrue(b.isFinishing());
        assertEquals(true, server.db.one("user", "id", "user-1").get("closed"));
        // Removes the closed flag so other tests can log in as user-1 again.
        server.db.one("user", "id", "user-1").remove("closed");
    }

    private static String loginToken() {
        login();
        return UserUtil.getToken();
    }
}
