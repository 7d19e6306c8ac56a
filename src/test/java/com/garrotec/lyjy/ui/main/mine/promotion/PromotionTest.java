/*
 * Drives the promotion screens against the ServerTest server. promoter seeds a promoter, an
 * invited buyer and a paid order for a given id. The screens are started with start, and their
 * results are read through text, rows and findWeb. option turns the server's promoter option row
 * into the bean the screens expect as the "bean" extra. Each test uses its own id prefix, so rows
 * added to the shared server.db by different tests do not collide.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;
import com.garrotec.lyjy.ui.mian.mine.promotion.PopularizesActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Promotion against the stand-in server. */
public class PromotionTest extends ServerTest {

    /** Makes the user a promoter with one invited buyer and a paid order of 200 (commission 20 at level 1). */
    private static String promoter(String id) {
        // Map.of is immutable, so each row is copied into a HashMap the server can change. Calling
        // this twice with one id adds a second set of rows.
        server.db.add("promoter", new HashMap<>(Map.of("userId", id, "state", "1", "level", 1)));
        server.db.add("user", new HashMap<>(Map.of("id", "buyer-" + id, "nickName", "小明" + id, "invitedBy", id)));
        server.db.add("orders", new HashMap<>(Map.of("userId", "buyer-" + id, "paymentStatus", 1, "realAmount", 200.0,
                "creationTime", "2024-05-01T10:00:00.0000000", "orderLine", List.of(Map.of("name", "税法一本通")))));
        return id;
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // Sets the Intent's target class itself, so callers can pass a bare Intent carrying only
        // extras.
        return Robolectric.buildActivity(c, i.setClass(App.getContext(), c)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(View root, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        // Returns -1 while no adapter is attached, so "not loaded yet" is not mistaken for an
        // empty list of 0.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static PromoterOptionBean option() {
        Gson gson = new Gson();
        // Round-trips the server row through Gson to get the same PromoterOptionBean a screen
        // would get from the server's answer.
        return gson.fromJson(gson.toJson(server.db.t("promoterOption").get(0)), PromoterOptionBean.class);
    }

    private static void tap(Activity a, int id) {
        // Under Robolectric this sleep moves the clock 600 ms, spacing taps apart before the
        // click.
        SystemClock.sleep(600);
        a.findViewById(id).performClick();
    }

    @Test
    public void applyFromThePromotionCentre() {
        ShadowChoreographer.setPaused(true); // the strip scrolls for ever: frames only when the clock moves
        // Seeds and logs in promoter top-1 first. The second loginAs makes apply-1, who is not a
        // promoter, the current user.
        loginAs(promoter("top-1"));
        String user = loginAs("apply-1");
        // A "result" of "2" makes the centre offer the apply button.
        PromotionCenterActivity a = start(PromotionCenterActivity.class, new Intent().putExtra("result", "2").putExtra("bean", option()));
        assertEquals("立即申请", text(a, R.id.tvApply));
        assertEquals(option().getPromoterLevelOptions().size(), rows(a.getWindow().getDecorView(), R.id.recyclerGrade));
        // The scrolling strip's adapter reports Integer.MAX_VALUE items, so this count shows the
        // strip has been filled.
        waitFor(() -> rows(a.getWindow().getDecorView(), R.id.AutoPollRecycler) == Integer.MAX_VALUE);
        tap(a, R.id.tvApply);
        waitFor(() -> text(a, R.id.tvApply).equals("审核中"));
        // Applying stores the user as a promoter with state "0", and the button switches to the
        // under-review label.
        assertEquals("0", server.db.one("promoter", "userId", user).get("state"));
        tap(a, R.id.tvApply); // under review: the tap sends nothing
    }

    @Test
    public void promoterPageShowsBalanceGoodsAndRules() {
        loginAs(promoter("pop-1"));
        // A course marked promotable shows up as the single row in the goods list.
        server.db.add("course", new HashMap<>(Map.of("id", "c-promo", "name", "推广课", "coverPic", "", "cPrice", 100.0, "promotable", true)));
        PopularizesActivity a = start(PopularizesActivity.class, new Intent().putExtra("result", "1").putExtra("bean", option()));
        // A balance of 20.0 is the commission earned from the 200 order in promoter.
        waitFor(() -> text(a, R.id.tv_balance).equals("20.0") && rows(a.getWindow().getDecorView(), R.id.recycler) == 1);
        tap(a, R.id.tv_rule);
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(PromotionCenterActivity.class.getName(), rules.getComponent().getClassName());
        // Paused again because a new PromotionCenterActivity is started from the rules Intent.
        // Opened from the rules link, it hides its top part.
        ShadowChoreographer.setPaused(true);
        PromotionCenterActivity c = start(PromotionCenterActivity.class, rules);
        assertEquals(View.GONE, c.findViewById(R.id.llTop).getVisibility());
    }

    @Test
    public void promoteOrdersListAndSearch() {
        loginAs(promoter("ord-1"));
        PromoteOrderActivity a = start(PromoteOrderActivity.class, new Intent());
        waitFor(() -> rows(a.getWindow().getDecorView(), R.id.recycler) == 1);
        ((TextView) a.findViewById(R.id.etSearch)).setText("无此人");
        tap(a, R.id.tvSearch);
        waitFor(() -> a.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
        // 0 rather than -1 shows the adapter is still attached and the search only emptied it.
        assertEquals(0, rows(a.getWindow().getDecorView(), R.id.recycler));
    }

    @Test
    public void withdrawToTheSavedAlipayAccountThenNoMoreThanTheBalance() {
        String user = loginAs(promoter("wd-1"));
        SharedPreferenceUtils.putString("sp_withdraw_config",
                "{\"name\":\"张三\",\"mobile\":\"13900000000\",\"bankno\":\"\",\"bankname\":\"\",\"alipayAccount\":\"zs@example.com\",\"channel\":1}");
        WithdrawalActivity a = start(WithdrawalActivity.class, new Intent().putExtra("PARAM_PRICE", "15"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAli).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llBank).getVisibility());
        ((TextView) a.findViewById(R.id.etName)).setText("");
        tap(a, R.id.tvWithdrawal);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.etName)).setText("张三");
        tap(a, R.id.tvWithdrawal);
        waitFor(() -> "已提交申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WithdrawalRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> w = server.db.one("withdrawal", "userId", user);
        // The stored withdrawal keeps channel 1 from the saved config.
        assertEquals(1L, ((Number) w.get("channel")).longValue());

        WithdrawalActivity again = start(WithdrawalActivity.class, new Intent().putExtra("PARAM_PRICE", "15"));
        // Another 15 is more than the balance left (20 − 15 = 5), so the server answers with the
        // insufficient-amount toast.
        tap(again, R.id.tvWithdrawal);
        waitFor(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawalRecordsByState() {
        String user = loginAs(promoter("rec-1"));
        // One withdrawal of 5 with state 1. It must appear only on the second of the three record
        // pages, leaving the first one empty.
        server.db.add("withdrawal", new HashMap<>(Map.of("userId", user, "amount", 5.0, "channel", 0, "state", 1,
                "creationTime", "2024-05-02T10:00:00.0000000")));
        FragmentActivity a = start(WithdrawalRecordActivity.class, new Intent());
        // Reads the pages in the order the fragment manager holds them. The checks that follow
        // rely on index 1 holding state-1 records.
        View[] pages = a.getSupportFragmentManager().getFragments().stream().map(f -> f.getView()).toArray(View[]::new);
        assertEquals(3, pages.length);
        waitFor(() -> pages[1].findViewById(R.id.mNoDataView).getVisibility() == View.GONE && rows(pages[1], R.id.recycler) == 1);
        waitFor(() -> pages[0].findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void posterPageComesFromThisServer() throws Exception {
        server.db.add("course", new HashMap<>(Map.of("id", "c-poster", "name", "海报课", "coverPic", "", "cPrice", 10.0)));
        SharePostersActivity a = start(SharePostersActivity.class, new Intent().putExtra("AdminBaseResourceId", "c-poster"));
        // Expected poster address: the base URL with rid set to the course id. Fetching it over
        // HTTP checks that the page really names the course.
        String url = server.baseUrl() + "m1/promote/poster?pt=0&rid=c-poster&isApp=1";
        WebView web = findWeb(a.findViewById(R.id.ll_posters));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("海报课"));
        }
        // Only starts the bank withdrawal screen, so the check is that setup runs without
        // throwing.
        start(WithdrawalBankActivity.class, new Intent());
    }

    private static WebView findWeb(View v) {
        // Depth-first search through the view tree. Returns the first WebView found, or null when
        // there is none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWeb(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
