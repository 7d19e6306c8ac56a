/*
 * Tests MineFragment hosted in a plain FragmentActivity. tab() attaches a fresh fragment and
 * records the host, and opens() clicks one entry and reports which activity it started. Both tests
 * check which entries lead to LoginActivity or to their own screens, depending on whether a user
 * is logged in. The promotion test edits shared server.db rows and restores them before it ends.
 * Because the fragment fetches data more than once when it starts, several checks retry taps
 * inside waitFor until the expected answer has landed.
 */
package com.garrotec.lyjy.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.ActivityAbout;
import com.garrotec.lyjy.ui.common.activity.OrderActivity;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SetUpActivity;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.promotion.PromotionCenterActivity;
import com.garrotec.lyjy.ui.mian.answering.activity.ActivityMyQuestion;
import com.garrotec.lyjy.ui.mian.mine.activity.*;
import com.garrotec.lyjy.ui.mian.studycenter.StudyCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Mine tab, hosted in a plain activity as MainActivity hosts it. */
public class MineTabTest extends ServerTest {

    /**
     * Set by tab() and read by opens(), so tab() must run before any entry is tapped.
     */
    private FragmentActivity host;

    private MineFragment tab() {
        MineFragment f = new MineFragment();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views before returning, so vb can be
        // read at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private String opens(View entry) {
        // Moves the clock a second before each click so taps in a row are not close together.
        // Returns null when the click started nothing, so a wrong entry fails as a comparison with
        // null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        entry.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutTabAsksForLoginExceptOnItsOpenEntries() {
        MineFragment f = tab();
        assertEquals("未登录", f.vb.tvAccount.getText().toString());
        assertEquals(View.VISIBLE, f.vb.tvLogin.getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(f.vb.tvWdk));
        assertEquals(LoginActivity.class.getName(), opens(f.vb.llPersonal));
        assertEquals(MsgsActivity.class.getName(), opens(f.vb.tvNews));
        assertEquals(SetUpActivity.class.getName(), opens(f.vb.tvSystemSet));
        assertEquals(SetUpActivity.class.getName(), opens(f.vb.ivTopSet));
        assertEquals(ActivityAbout.class.getName(), opens(f.vb.llAbout));
        MineScreensTest.Events events = new MineScreensTest.Events();
        EventBus.getDefault().register(events);
        f.vb.tvTk.performClick();
        // The question-bank entry starts no screen. It posts CHANGE_MAIN_ITEM with obj 1 for the
        // host to switch tabs.
        assertEquals(MsgCode.CHANGE_MAIN_ITEM, events.got.get(0).code);
        assertEquals(1, events.got.get(0).obj);
    }

    @Test
    public void loggedInTabShowsTheProfileAndOpensEveryEntry() {
        login();
        server.db.one("user", "id", "user-1").put("nickName", "学员");
        MineFragment f = tab();
        waitFor(() -> "学员".equals(f.vb.tvAccount.getText().toString()));
        assertEquals(View.GONE, f.vb.tvLogin.getVisibility());
        // tvMember is hidden when logged in, but performClick at 471 still runs its listener.
        assertEquals(View.GONE, f.vb.tvMember.getVisibility());

        // The promotion tap starts a screen only once the promotion data have arrived, so the tap
        // is repeated until an Intent appears.
        waitFor(() -> {
            f.vb.tvPopularizes.performClick();
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        Intent promo = shadowOf(host).getNextStartedActivity();
        assertEquals(PromotionCenterActivity.class.getName(), promo.getComponent().getClassName());
        assertNotNull(promo.getSerializableExtra("bean"));

        assertEquals(PersonalDataActivity.class.getName(), opens(f.vb.llPersonal));
        Object[][] entries = {{f.vb.tvMember, MemberActivity.class}, {f.vb.tvWdk, StudyCenterActivity.class},
                {f.vb.tvWkg, BrowseRecordsActivity.class}, {f.vb.tvQA, ActivityMyQuestion.class}, {f.vb.tvLearnRecord, ActivityLearnRecord.class},
                {f.vb.tvXtb, MyClassActivity.class}, {f.vb.tvOrder, OrderActivity.class}, {f.vb.tvCoupon, CouponActivity.class},
                {f.vb.tvShoucang, CollectionActivity.class}, {f.vb.tvDoc, ActivityLearningDownload.class}, {f.vb.tvMake, MakeActivity.class},
                {f.vb.tvDownload, DownloadCourseListActivity.class}, {f.vb.reActivation, ActivationActivity.class}};
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), opens((View) e[0]));
        }

        // With an empty nickname the account label falls back to the phone user name. Each round
        // calls onHiddenChanged(false) to fetch again, so a late answer carrying the old name is
        // outlasted.
        server.db.one("user", "id", "user-1").put("nickName", "");
        // shown again until the answer lands: a fetch of the tab's start may answer late with the old name
        waitFor(() -> {
            f.onHiddenChanged(false);
            return "13800000000".equals(f.vb.tvAccount.getText().toString());
        });
    }

    @Test
    public void promotionOpensTheInvitationPageForApprovedPromotersAndIsClosedWhenDisabled() {
        login();
        java.util.Map<String, Object> promoter = new java.util.HashMap<>();
        promoter.put("userId", "user-1");
        promoter.put("state", "1");
        // Marks user-1 as a promoter with state "1". The tab passes this state to the invitation
        // page as the "result" extra.
        server.db.add("promoter", promoter);
        MineFragment f = tab();
        // Until the option and the promoter state are both in, a tap shows the toast or opens the application page.
        Intent[] invite = new Intent[1];
        waitFor(() -> {
            f.vb.tvPopularizes.performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // Intents for other screens are consumed and dropped, so only a PopularizesActivity
            // start ends the wait.
            if (next != null && next.getComponent().getClassName().equals(com.garrotec.lyjy.ui.mian.mine.promotion.PopularizesActivity.class.getName())) invite[0] = next;
            return invite[0] != null;
        });
        assertEquals("1", invite[0].getStringExtra("result"));
        // Removes the promoter row so later tests with user-1 do not see it.
        server.db.t("promoter").remove(promoter);

        // server.db is shared, so the option is switched back on in finally even when the wait
        // fails.
        java.util.Map<String, Object> option = server.db.t("promoterOption").get(0);
        option.put("enable", false);
        try {
            f.onHiddenChanged(false);
            // Clears older toasts so a 此功能暂未开放 left from an earlier run cannot end the wait.
            org.robolectric.shadows.ShadowToast.reset();
            waitFor(() -> {
                f.vb.tvPopularizes.performClick();
                // The tab fetches twice on start: a reply sent before the switch may come in last, so ask again.
                if (shadowOf(host).getNextStartedActivity() != null) f.onHiddenChanged(false);
                return "此功能暂未开放".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            });
        } finally {
            option.put("enable", true);
        }
    }
}
