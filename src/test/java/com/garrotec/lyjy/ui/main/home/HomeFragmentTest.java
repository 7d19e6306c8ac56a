/*
 * Robolectric tests for HomeFragment, each opened in a plain FragmentActivity that is kept in a
 * field so activity starts can be read from it. Tests edit the ServerTest tables, then use waitFor
 * to wait for lists, tabs and images that fill asynchronously. Small helpers count rows, tap tabs,
 * pop started intents and wait on image drawables. One test runs the fragment inside MainActivity
 * to check that its shortcuts move the pager.
 */
package com.garrotec.lyjy.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.databinding.ItemHomeLiveBinding;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.answering.AnswerQuestionFragment;
import com.garrotec.lyjy.ui.main.home.activity.SearchActivity;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.youth.banner.holder.BannerImageHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab hosted in a plain activity, against the stand-in server's seed. */
public class HomeFragmentTest extends ServerTest {
    private FragmentActivity host;

    /**
     * Each call replaces host, so started() reads intents only from the latest fragment's
     * activity. commitNow makes vb usable as soon as this returns.
     */
    private HomeFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment f = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /**
     * Waits because rows are bound after asynchronous loads; the holder may not exist right after
     * the adapter is set.
     */
    private static View row(RecyclerView r, int position) {
        waitFor(() -> r.findViewHolderForAdapterPosition(position) != null);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts 0 while no adapter is set, so waits can poll before the first load ends.
     */
    private static int rows(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /**
     * Treats the tab layout's first child as the row of tab views and clicks the i-th one to
     * select that tab.
     */
    private static void tap(XTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
    }

    private static int tabs(XTabLayout tabs) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildCount();
    }

    /**
     * Pops the next started intent, so each call consumes one start, and fails if it targets a
     * different activity.
     */
    private Intent started(Class<?> screen) {
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Checks the seeded load: a banner with two ads, the stored site settings, two system classes,
     * two category tabs, the first category's two courses, one practice course and the image
     * states.
     */
    @Test
    public void loadShowsBannerLogoSettingsCoursesAndCategoryTabs() {
        HomeFragment f = open();
        waitFor(() -> f.vb.banner.getAdapter() != null && rows(f.vb.recyclerSystem) > 0 && rows(f.vb.recyclerTextual) > 0
                && rows(f.vb.recyclerPractice) > 0 && !SharedPreferenceUtils.getString("siteName").isEmpty());
        assertEquals(2, f.vb.banner.getRealCount());
        assertEquals(View.VISIBLE, f.vb.banner.getVisibility());
        assertEquals("在线学习 水印", SharedPreferenceUtils.getString("AppLogo"));
        assertEquals("在线学习", SharedPreferenceUtils.getString("siteName"));
        // 系统班 first: both seeded system classes, free one as 免费
        assertEquals(2, rows(f.vb.recyclerSystem));
        // Row 1 is the free system class, so its price reads 免费 and not an amount.
        assertEquals("免费", ((TextView) row(f.vb.recyclerSystem, 1).findViewById(com.garrotec.lyjy.R.id.tv_price)).getText().toString());
        // one tab per category; the first one's courses are loaded
        assertEquals(2, ((ViewGroup) f.vb.tabTextual.getChildAt(0)).getChildCount());
        assertEquals(2, rows(f.vb.recyclerTextual));
        assertEquals(1, rows(f.vb.recyclerPractice));
        // a guest has no promoter level
        assertEquals(-1, SharedPreferenceUtils.getIntDefault("level", -1));
        // the seed's empty pictures show the grey placeholder; the organisation's logo is served
        waitFor(() -> f.vb.banner.getAdapter().getViewHolder() != null);
        placeholder(((BannerImageHolder) f.vb.banner.getAdapter().getViewHolder()).imageView);
        placeholder(row(f.vb.recyclerSystem, 0).findViewById(com.garrotec.lyjy.R.id.iv));
        picture(f.vb.ivLogo);
    }

    private static void placeholder(ImageView v) {
        // A GradientDrawable is the placeholder shown when no picture is loaded.
        waitFor(() -> v.getDrawable() instanceof GradientDrawable);
    }

    /** The same picture address on course-t1, sys-1, every live course and every ad. */
    private static void pictures(String form) {
        server.db.one("course", "id", "course-t1").put("coverPic", form);
        server.db.one("groupCourse", "adminBaseResourceId", "sys-1").put("coverPic", form);
        for (Map<String, Object> live : server.db.t("liveCourse")) live.put("coverPic", form);
        for (Map<String, Object> ad : server.db.t("ad")) ad.put("picUrl", form);
    }

    /**
     * Runs the same checks twice, first with the logo as a full URL on the server and then as a
     * bare path, so both address forms must load. The finally block puts back the seed's empty
     * addresses even if a check fails.
     */
    @Test
    public void onePictureShowsOnHomeRowsAndCourseDetailsAsAFullAddressAndAsAPath() {
        String path = "files/org/logo.png"; // the seed's one picture on the server
        try {
            for (String form : new String[]{server.baseUrl() + path, path}) {
                pictures(form);
                HomeFragment f = open();
                waitFor(() -> f.vb.banner.getAdapter() != null && f.vb.banner.getAdapter().getViewHolder() != null);
                picture(((BannerImageHolder) f.vb.banner.getAdapter().getViewHolder()).imageView);
                picture(row(f.vb.recyclerSystem, 0).findViewById(com.garrotec.lyjy.R.id.iv));
                picture(ItemHomeLiveBinding.bind(row(f.vb.recycler, 0)).ivCover);
                picture(row(f.vb.recyclerTextual, 0).findViewById(com.garrotec.lyjy.R.id.iv));
                row(f.vb.recyclerTextual, 0).performClick();
                // Robolectric does not launch the started intent, so the details screen is built
                // from it to check its cover.
                VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, started(VideoDetailsActivity.class)).setup().get();
                picture(details.findViewById(com.garrotec.lyjy.R.id.iv_cover));
            }
        } finally {
            pictures("");
        }
    }

    private static void picture(ImageView v) {
        // A BitmapDrawable means a picture was actually fetched and decoded.
        waitFor(() -> v.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void signedInPromoterLevelIsStored() {
        // A promoter row with state "1" and level 2 for the logged-in user; opening the fragment
        // should store level 2.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", login());
        p.put("state", "1");
        p.put("level", 2);
        server.db.add("promoter", p);
        open();
        waitFor(() -> SharedPreferenceUtils.getIntDefault("level", -1) == 2);
    }

    /**
     * Opens each list's first row from its default tab and from its second tab, checking which
     * details screen starts and with which id. The second class tab lists only course-t3, which
     * opens video details instead of system details.
     */
    @Test
    public void tabsReloadListsAndRowsOpenTheirDetails() {
        HomeFragment f = open();
        waitFor(() -> rows(f.vb.recyclerSystem) == 2 && rows(f.vb.recyclerTextual) == 2 && rows(f.vb.recyclerPractice) == 1);
        row(f.vb.recyclerSystem, 0).performClick();
        assertEquals("sys-1", started(SystemDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
        tap(f.vb.tabSystem, 1);
        waitFor(() -> rows(f.vb.recyclerSystem) == 1);
        row(f.vb.recyclerSystem, 0).performClick();
        assertEquals("course-t3", started(VideoDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
        tap(f.vb.tabTextual, 1);
        waitFor(() -> rows(f.vb.recyclerTextual) == 1);
        row(f.vb.recyclerTextual, 0).performClick();
        assertEquals("course-t3", started(VideoDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
        row(f.vb.recyclerPractice, 0).performClick();
        assertEquals("course-p1", started(VideoDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
    }

    @Test
    public void shownAgainKeepsOneTabPerCategoryAndTheChosenClassTab() {
        HomeFragment f = open();
        waitFor(() -> rows(f.vb.recyclerSystem) == 2 && rows(f.vb.recyclerTextual) == 2 && rows(f.vb.recyclerPractice) == 1);
        tap(f.vb.tabSystem, 1);
        waitFor(() -> rows(f.vb.recyclerSystem) == 1);
        // The current adapters are kept so the wait below can tell when reloaded data has replaced
        // them.
        RecyclerView.Adapter<?> system = f.vb.recyclerSystem.getAdapter(), textual = f.vb.recyclerTextual.getAdapter(), practice = f.vb.recyclerPractice.getAdapter();
        // Hiding and then showing the fragment triggers a reload. The test then checks that the
        // tabs are not duplicated (still 2 and 1) and that the second class tab stays selected.
        host.getSupportFragmentManager().beginTransaction().hide(f).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(f).commitNow();
        // the reload's answers are in: a new class list, and the category tabs either grew or were set up anew
        waitFor(() -> f.vb.recyclerSystem.getAdapter() != system
                && (tabs(f.vb.tabTextual) != 2 || f.vb.recyclerTextual.getAdapter() != textual)
                && (tabs(f.vb.tabPractice) != 1 || f.vb.recyclerPractice.getAdapter() != practice));
        assertEquals(2, tabs(f.vb.tabTextual));
        assertEquals(1, tabs(f.vb.tabPractice));
        tap(f.vb.tabTextual, 1);
        waitFor(() -> rows(f.vb.recyclerTextual) == 1);
        // 专题班 is still the chosen class tab, and its list is shown
        assertEquals(1, rows(f.vb.recyclerSystem));
        row(f.vb.recyclerSystem, 0).performClick();
        assertEquals("course-t3", started(VideoDetailsActivity.class).getStringExtra("AdminBaseResourceId"));
    }

    @Test
    public void levelTitlesAreTheCategoriesUnderTheParent() {
        List<List<PracticeBean>> got = new ArrayList<>();
        // The subscription collects the categories under the given parent id; the list is read
        // once the answer arrives.
        HomeSubscribe.newInstance().getLevelTitle("6454f5c0-52fe-c677-ee99-39f8f65a136b").subscribe(r -> got.add(r.result));
        waitFor(() -> !got.isEmpty());
        List<String> names = new ArrayList<>();
        got.get(0).forEach(c -> names.add(c.getName()));
        assertEquals(Arrays.asList("会计基础", "税法"), names);
    }

    /**
     * Adds a lesson to live course live-1. The time strings use the "yyyy-MM-dd HH:mm:ss" form.
     */
    private static void lesson(String id, String begin, String end) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("adminBaseResourceId", "live-1");
        m.put("title", id);
        m.put("liveBeginTime", begin);
        m.put("liveEndTime", end);
        server.db.add("liveLesson", m);
    }

    @Test
    public void liveListEntersReservesAndOpensDetails() {
        // Clears the seeded lessons, then adds one lesson that spans now and one lesson in the
        // future, so the list has exactly these two rows in this order.
        server.db.t("liveLesson").clear();
        lesson("on-air", "2000-01-01 08:00:00", "2099-12-31 23:00:00");
        lesson("later", "2099-06-01 08:00:00", "2099-06-01 10:00:00");
        HomeFragment f = open();
        waitFor(() -> rows(f.vb.recycler) == 2);
        assertEquals(View.VISIBLE, f.vb.llLive.getVisibility());
        ItemHomeLiveBinding live = ItemHomeLiveBinding.bind(row(f.vb.recycler, 0));
        ItemHomeLiveBinding later = ItemHomeLiveBinding.bind(row(f.vb.recycler, 1));
        // A lesson starting 2099-06-01 08:00:00 is shown as month-day and hour:minute, giving
        // "06-01 08:00".
        assertEquals("06-01 08:00", later.tvTime.getText().toString());
        assertEquals("进入直播", live.tvMake.getText().toString());
        // The button on the lesson in progress opens type "1" with the lesson id. A tap on the
        // future lesson's row opens type "0" with the course id and no lesson id.
        live.tvMake.performClick();
        Intent i = started(LiveDetailsActivity.class);
        assertEquals("1", i.getStringExtra("type"));
        assertEquals("on-air", i.getStringExtra("liveId"));
        later.getRoot().performClick();
        i = started(LiveDetailsActivity.class);
        assertEquals("0", i.getStringExtra("type"));
        assertEquals("live-1", i.getStringExtra("AdminBaseResourceId"));
        assertNull(i.getStringExtra("liveId"));
        // 预约: a guest is refused with the server's message; signed in, the row turns 已预约
        assertEquals("预约", later.tvMake.getText().toString());
        // As a guest, the reservation is refused and the server's message is shown as a toast.
        later.tvMake.performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past RxView's double-tap window
        later.tvMake.performClick();
        // The holder at position 1 is fetched again on each poll, so the check follows whatever
        // view is bound there after the row is rebound.
        waitFor(() -> f.vb.recycler.findViewHolderForAdapterPosition(1) != null && "已预约".equals(
                ItemHomeLiveBinding.bind(f.vb.recycler.findViewHolderForAdapterPosition(1).itemView).tvMake.getText().toString()));
        // Exactly one liveSubscribe row for the future lesson shows that the reservation was sent
        // only once.
        assertEquals(1, server.db.all("liveSubscribe", "liveId", "later").size());
    }

    /**
     * Records every event code in the order received, so the test can compare the full sequence.
     */
    public static class Posts {
        final List<MsgCode> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMsg e) {
            codes.add(e.code);
        }
    }

    @Test
    public void shortcutsPostTheirTabEvents() {
        HomeFragment f = open();
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        for (View v : new View[]{f.vb.tvHot, f.vb.tvCurriculum, f.vb.tvQuestion, f.vb.tvLiveMore, f.vb.tvSystemMore, f.vb.tvTextualMore, f.vb.tvPracticeMore}) {
            v.performClick();
        }
        // tvHot and tvSystemMore both post MAIN_SELECT_XTB, so that code appears twice in the
        // expected sequence.
        assertEquals(Arrays.asList(MsgCode.MAIN_SELECT_XTB, MsgCode.MAIN_SELECT_COURSE, MsgCode.MAIN_SELECT_QUESTION, MsgCode.MAIN_SELECT_LIVE,
                MsgCode.MAIN_SELECT_XTB, MsgCode.MAIN_SELECT_TEXTUAL, MsgCode.MAIN_SELECT_PRACTICE), posts.codes);
    }

    /**
     * Finds the HomeFragment among MainActivity's fragments, keeping the last match, and checks
     * that its question shortcut moves the pager from page 0 to page 1.
     */
    @Test
    public void inMainActivityQuestionShortcutOpensQuestionBankTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            home = f instanceof HomeFragment ? (HomeFragment) f : home;
        }
        assertEquals(0, main.getViewPager().getCurrentItem());
        home.vb.tvQuestion.performClick();
        assertEquals(1, main.getViewPager().getCurrentItem());
        // 答疑 is the third tab
        assertEquals(AnswerQuestionFragment.class, ((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(2).getClass());
    }

    @Test
    public void enterInSearchBoxOpensSearch() {
        HomeFragment f = open();
        f.vb.etSearch.setText("会计");
        // The IME search action alone starts nothing. Only an Enter key-down event opens
        // SearchActivity with the typed keyword.
        f.vb.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(host).getNextStartedActivity());
        f.vb.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("会计", started(SearchActivity.class).getStringExtra("Keyword"));
    }
}
