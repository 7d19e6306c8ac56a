package com.garrotec.lyjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.utils.UserUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the server: one stand-in server per test class on a free port,
 * the app pointed at it, preferences fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ApiUtil.setBaseUrl(server.baseUrl());
        App.getContext().getSharedPreferences("lyjy_sp", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Screens of earlier tests are never destroyed: a new event bus keeps them from events. */
    @After
    public void freshEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper (its clock 10 ms a step) until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The showing dialog of that screen whose message starts so (earlier tests' screens may show prompts too), or null. */
    protected static Dialog shownDialog(Activity owner, String messageStart) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.tvMessage);
            if (d.isShowing() && message != null && message.getText().toString().startsWith(messageStart)
                    && ((ContextWrapper) d.getContext()).getBaseContext() == owner) return d;
        }
        return null;
    }

    /** A paid order of the user for the resource; only test code pays an order. */
    protected static Map<String, Object> paidOrder(String user, String resourceId) {
        return server.db.add("orders", new HashMap<>(Map.of("userId", user, "paymentStatus", 1, "adminBaseResourceId", resourceId)));
    }

    /** A release of the app on the server, with its package file; the caller removes it again. */
    protected static Map<String, Object> release(String version, int internalVer, boolean force) {
        Map<String, Object> rel = server.db.add("release", new HashMap<>(Map.of("deviceType", "1", "version", version,
                "internalVer", (long) internalVer, "notes", "修复问题", "file", "files/app/new.apk", "isForce", force)));
        server.db.add("file", new HashMap<>(Map.of("path", "files/app/new.apk", "text", "new package " + version)));
        return rel;
    }

    /** Signs the seed's first user in through the app's password login and stores it as the app does. */
    protected static String login() {
        Map<String, Object> user = server.db.t("user").get(0);
        TenantBean[] bean = new TenantBean[1];
        AccountSubscribe.newInstance().WithCaptcha(null, String.valueOf(user.get("phone")), String.valueOf(user.get("password")), "")
                .subscribe(r -> bean[0] = r.result);
        waitFor(() -> bean[0] != null);
        UserUtil.save(bean[0]);
        return bean[0].getUserId();
    }

    /** Signs in a new user of its own (no orders, no attempts) and stores its session as the app does. */
    protected static String loginAs(String id) {
        server.db.add("user", new HashMap<>(Map.of("id", id, "account", id, "tenantId", "tenant-1", "nickName", "昵称" + id, "headImg", "")));
        Gson gson = new Gson();
        UserUtil.save(gson.fromJson(gson.toJson(Map.of("userId", id, "account", id, "tenantId", "tenant-1", "accessToken", server.db.login(id))), TenantBean.class));
        return id;
    }
}
