/*
 * Exercises the shared screen bases through the small ListScreen, ListFragment and FileScreen,
 * each built with Robolectric. initList is fed PageBean objects parsed from JSON, and after each
 * call the tests read back the screen's list, pageNo and isLastPage. Other tests cover presenter
 * injection and detaching, registration with TestActivityManager, pull-down and pull-up on the
 * refresh layout, failure handling, event delivery, fragment lazy loading and picked-file results.
 */
package com.garrotec.lyjy.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.retrofit.JsonUtils;
import com.garrotec.lyjy.ui.base.TestScreens.ListFragment;
import com.garrotec.lyjy.ui.base.TestScreens.ListScreen;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.utils.TestActivityManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What every screen and list rests on: BaseActivity, BaseFragment, BaseFileSelectActivity. */
public class BaseScreenTest extends ServerTest {

    /**
     * The toast text expected whenever paging has reached its end.
     */
    private static final String NO_MORE = "没有更多数据了~";

    /**
     * A page of size "x" items that claims totalCount total. For example, page(5, 45) holds five
     * items out of 45.
     */
    private static PageBean page(int size, int total) {
        return JsonUtils.toObject("{\"items\":" + JsonUtils.toJsonFromObject(Collections.nCopies(size, "x"))
                + ",\"totalCount\":" + total + "}", PageBean.class);
    }

    /**
     * Visibility of the no-data view in ListBinding's layout.
     */
    private static int noData(ListScreen s) {
        return s.findViewById(R.id.mNoDataView).getVisibility();
    }

    /** Whether the activity manager still holds the screen. */
    @SuppressWarnings("unchecked")
    private static boolean managed(Activity a) throws ReflectiveOperationException {
        // Reads the manager's private activities list by reflection. The field name is fixed here,
        // so renaming or retyping it in TestActivityManager breaks this helper.
        Field f = TestActivityManager.class.getDeclaredField("activities");
        f.setAccessible(true);
        // Compares each weak reference's target by identity. A cleared reference returns null and
        // never matches.
        return ((List<WeakReference<Activity>>) f.get(TestActivityManager.getInstance())).stream().anyMatch(r -> r.get() == a);
    }

    @Test
    public void screenOpensWithInjectedPresenterThatDetachesOnDestroy() throws ReflectiveOperationException {
        // setup() runs creation through resume, so initData has run exactly once by the first
        // assertion.
        ActivityController<ListScreen> c = Robolectric.buildActivity(ListScreen.class, new Intent().putExtra("id", "7")).setup();
        ListScreen s = c.get();
        assertNotNull(s.vb);
        assertEquals(1, s.loads);
        // getMvpView returns a reference whose target must be this very screen.
        assertSame(s, s.presenter.getMvpView().get());
        assertTrue(managed(s));
        // Destroying must both detach the presenter, so getMvpView becomes null, and drop the
        // screen from the manager.
        c.destroy();
        assertNull(s.presenter.getMvpView());
        assertFalse(managed(s));
    }

    @Test
    public void pagesReplaceThenAppendUntilTotalCount() {
        ListScreen s = Robolectric.buildActivity(ListScreen.class).setup().get();
        // A stale row shows that the first page replaces the list instead of appending to it.
        s.list.add("old");
        s.initList(s.list, page(20, 45), s.adapter);
        // After a first page of 20, the list holds only those 20 and pageNo has moved to 2.
        assertEquals(20, s.list.size());
        assertEquals(2, s.pageNo);
        assertEquals(View.GONE, noData(s));
        s.initList(s.list, page(20, 45), s.adapter);
        // Pages of 20, 20 and 5 make 45 rows and pageNo 4, yet isLastPage is still false. The end
        // is only detected on the next call.
        s.initList(s.list, page(5, 45), s.adapter);
        assertEquals(45, s.list.size());
        assertEquals(4, s.pageNo);
        assertFalse(s.isLastPage);
        // Once the list already holds totalCount, a further page adds nothing, sets isLastPage and
        // shows the no-more toast.
        s.initList(s.list, page(5, 45), s.adapter);
        assertEquals(45, s.list.size());
        assertTrue(s.isLastPage);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        // The adapter built on this list reports the same 45 rows.
        assertEquals(45, s.adapter.getItemCount());
    }

    @Test
    public void emptyFirstPageShowsNoDataAndEmptyLaterPageEndsPaging() {
        ListScreen s = Robolectric.buildActivity(ListScreen.class).setup().get();
        s.initList(s.list, page(20, 30), s.adapter);
        // An empty page after the first page ends paging and keeps the 20 rows already loaded.
        s.initList(s.list, page(0, 0), s.adapter);
        assertTrue(s.isLastPage);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        assertEquals(20, s.list.size());
        // With pageNo back at 1, an empty page counts as a first page: it clears the list and
        // shows the no-data view.
        s.pageNo = 1;
        s.initList(s.list, page(0, 0), s.adapter);
        assertEquals(0, s.list.size());
        assertEquals(View.VISIBLE, noData(s));
    }

    @Test
    public void pullDownReloadsFirstPageAndPullUpStopsAtLastPage() {
        ListScreen s = Robolectric.buildActivity(ListScreen.class).setup().get();
        SmartRefreshLayout refresh = s.findViewById(R.id.refreshLayout);
        // A pull-down must reset pageNo to 1 from any page and call initData again, taking loads
        // from 1 to 2.
        s.pageNo = 3;
        refresh.autoRefresh(0);
        waitFor(() -> s.loads == 2);
        assertEquals(1, s.pageNo);
        // Finishing the refresh returns the layout to None so that a load-more can start.
        refresh.finishRefresh(0);
        waitFor(() -> refresh.getState() == RefreshState.None);
        // With isLastPage set, pull-up only shows the toast and does not call initData, so loads
        // stays at 2.
        s.isLastPage = true;
        refresh.autoLoadMore(0);
        waitFor(() -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, s.loads);
    }

    @Test
    public void failureDismissesLoadingAndToastsOnlyWhenAsked() {
        ListScreen s = Robolectric.buildActivity(ListScreen.class).setup().get();
        SmartRefreshLayout refresh = s.findViewById(R.id.refreshLayout);
        // A running refresh is started first so the failure below can be seen ending it.
        refresh.autoRefresh(0);
        waitFor(() -> s.loads == 2);
        s.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An ApiException built with false as its third argument dismisses the loading dialog but
        // shows no toast.
        s.onFail(new ApiException(3, "quiet", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // The quiet failure still ends the running refresh.
        waitFor(() -> refresh.getState() == RefreshState.None);
        // A failure with a message shows that message as a toast; with an empty message the toast
        // falls back to net_toast_tip.
        s.onFail(new ApiException(500, "服务器错误"));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        s.onFail(new ApiException(500, ""));
        assertEquals(s.getString(R.string.net_toast_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsReachLiveScreensAndRemoveAllFinishesThem() {
        ListScreen a = Robolectric.buildActivity(ListScreen.class).setup().get();
        ListScreen b = Robolectric.buildActivity(ListScreen.class).setup().get();
        // App.post reaches both open screens, and each receives the same MsgCode instance.
        App.post(MsgCode.LOGIN_SUCCESS);
        assertSame(MsgCode.LOGIN_SUCCESS, a.event.code);
        assertSame(MsgCode.LOGIN_SUCCESS, b.event.code);
        // removeALLActivity called on one screen finishes the other screen as well.
        b.removeALLActivity();
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void fragmentLoadsLazilyOnceWhenVisibleAndPagesLikeScreens() {
        ListScreen host = Robolectric.buildActivity(ListScreen.class).setup().get();
        ListFragment f = new ListFragment();
        // commitNow attaches the fragment at once, but it is never made visible, so no lazy load
        // has run yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals(0, f.lazyLoads);
        // Visible, hidden, then visible again: lazyLoadData runs on the first visible hint only.
        f.setUserVisibleHint(true);
        f.setUserVisibleHint(false);
        f.setUserVisibleHint(true);
        assertEquals(1, f.lazyLoads);
        // Two of two items followed by an empty page: the fragment marks the last page without
        // clearing the list, just as screens do.
        f.initList(f.list, page(2, 2), new TestScreens.RowAdapter(host, f.list));
        f.initList(f.list, page(0, 2), new TestScreens.RowAdapter(host, f.list));
        assertEquals(2, f.list.size());
        assertTrue(f.isLastPage);
        // The fragment's own refresh layout is ended by a quiet failure, as it is for screens.
        SmartRefreshLayout refresh = f.vb.getRoot().findViewById(R.id.refreshLayout);
        refresh.autoRefresh(0);
        waitFor(() -> refresh.getState() == RefreshState.Refreshing);
        f.onFail(new ApiException(3, "quiet", false));
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void pickedFilesArriveWithTheirAndroidQPath() {
        TestScreens.FileScreen s = Robolectric.buildActivity(TestScreens.FileScreen.class).setup().get();
        // The path is a content URI and the Android Q path is a file path; getFilePath must return
        // the latter.
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/1");
        media.setAndroidQToPath("/cache/1.jpg");
        ArrayList<LocalMedia> picked = new ArrayList<>(Collections.singletonList(media));
        // The result comes with request code 188 and the picker's selection extra, and
        // fileSelectedList then receives the converted beans.
        s.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        assertEquals("/cache/1.jpg", s.getFilePath(s.picked.get(0)));
    }
}
