/*
 * Runs the order-confirm, payment and order screens against db tables (course, orders, paper,
 * activities, coupons) that each test seeds. billing() sets private static fields on AliPayUtil
 * and WxPayUtil by reflection to choose what a payment returns, and the @After method sets both
 * back to cancelled. Buttons are tapped with a pause before each click, each test waits for the
 * screens' answers, and then reads the orders table. Every order created here keeps paymentStatus
 * 0, even after a payment reports success.
 */
package com.garrotec.lyjy.ui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.pay.ali.AliPayUtil;
import com.garrotec.lyjy.pay.wx.WxPayUtil;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Orders and payment against the stand-in server: orders are created unpaid. */
public class PaymentActivityTest extends ServerTest {

    @After
    public void unpaidAgain() {
        // Puts both outcomes back to cancelled, so an outcome chosen in one test does not carry
        // into the next.
        billing(null, -2);
    }

    /** Sets the billing stand-ins' private answers: an Alipay status (null: cancelled) and a WeChat code (-2: cancelled). */
    private static void billing(String aliStatus, int wxCode) {
        try {
            java.lang.reflect.Field ali = AliPayUtil.class.getDeclaredField("testResult");
            ali.setAccessible(true);
            // The Alipay field takes a whole result string with the status inserted into
            // resultStatus={…}; null clears it.
            ali.set(null, aliStatus == null ? null : "resultStatus={" + aliStatus + "};memo={};result={}");
            java.lang.reflect.Field wx = WxPayUtil.class.getDeclaredField("errCode");
            wx.setAccessible(true);
            // The WeChat field takes an int error code.
            wx.set(null, wxCode);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of leaving the previous outcome in
            // place.
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setClass points the intent at the screen, so an intent taken from getNextStartedActivity
        // can be reused as is.
        return Robolectric.buildActivity(c, i.setClass(App.getContext(), c)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        SystemClock.sleep(600); // RxView.clicks drops a second tap within 500 ms
        a.findViewById(id).performClick();
    }

    /** A course of the test's own in the catalogue. */
    private static String course(String id, double price) {
        // Map.of is immutable, so the row is copied into a HashMap that can be changed later.
        server.db.add("course", new HashMap<>(Map.of("id", id, "name", "课程" + id, "coverPic", "", "cPrice", price)));
        return id;
    }

    private static List<Map<String, Object>> orders(String resourceId) {
        // All order rows whose adminBaseResourceId equals the given id.
        return server.db.all("orders", "adminBaseResourceId", resourceId);
    }

    private static Intent confirm(String resourceId) {
        // A direct course purchase: jionPaymentType 1, with no activity.
        return new Intent().putExtra("jionPaymentType", 1).putExtra("AdminBaseResourceId", resourceId).putExtra("activityId", "");
    }

    /** The order id the screen holds once the creation answer has arrived. */
    private static String orderId(PaymentActivity p) {
        try {
            // The waits call isEmpty on this value, so the field is expected to be non-null, and
            // empty, until an order exists.
            java.lang.reflect.Field f = PaymentActivity.class.getDeclaredField("orderId");
            f.setAccessible(true);
            return (String) f.get(p);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static long status(Map<String, Object> order) {
        // Read through Number, so any boxed numeric type in the row works.
        return ((Number) order.get("paymentStatus")).longValue();
    }

    @Test
    public void confirmThenPayWithAlipayLeavesTheOrderUnpaid() {
        login();
        String id = course("c-confirm", 99);
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent()
                .putExtra("AdminBaseResourceId", id).putExtra("activityId", ""));
        // Waits for the course details to load before reading the total.
        waitFor(() -> text(c, R.id.tvName).equals("课程c-confirm"));
        assertEquals("￥99.0", text(c, R.id.tvTotal));
        // Submitting starts payment with jionPaymentType 1 and closes the confirm screen.
        tap(c, R.id.btnSubmit);
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(1, pay.getIntExtra("jionPaymentType", 0));
        assertTrue(c.isFinishing());

        PaymentActivity p = start(PaymentActivity.class, pay);
        // Paying needs an order id, so the test waits for both the id and the shown amount.
        waitFor(() -> !orderId(p).isEmpty() && text(p, R.id.tvPaidTotal).equals("￥99.0"));
        tap(p, R.id.btnPayment);
        // With no Alipay result chosen, the test expects the user-cancelled toast, and the order
        // stays unpaid.
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, status(orders(id).get(0)));
    }

    @Test
    public void wechatCancelThenPaidOutcomeSetByTheTest() {
        login();
        String id = course("c-wx", 128);
        PaymentActivity p = start(PaymentActivity.class, new Intent().putExtra("jionPaymentType", 2)
                .putExtra("AdminBaseResourceId", id).putExtra("activityId", "").putExtra("GroupPurchaseDetailId", ""));
        waitFor(() -> !orderId(p).isEmpty());
        // Choosing WeChat unchecks Alipay, since the two options exclude each other.
        p.findViewById(R.id.rbWechat).performClick();
        assertFalse(((CompoundButton) p.findViewById(R.id.rbAlipay)).isChecked());
        tap(p, R.id.btnPayment);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));

        // Code 0 makes the next WeChat payment report success.
        billing(null, 0);
        tap(p, R.id.btnPayment);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success dialog's btnBuy opens the orders screen and closes the payment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        // A client-side success does not mark the order in the db as paid.
        assertEquals(0, status(orders(id).get(0)));
    }

    @Test
    public void alipayResultStillBeingConfirmed() {
        login();
        // For Alipay status 8000 the test expects the 支付结果确认中 toast; WeChat stays cancelled.
        billing("8000", -2);
        PaymentActivity p = start(PaymentActivity.class, confirm(course("c-8000", 50)));
        waitFor(() -> !orderId(p).isEmpty());
        tap(p, R.id.btnPayment);
        waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void examOrderThenPayItFromItsDetails() {
        login();
        // Exam papers live in the paper table, keyed by both examId and adminBaseResourceId.
        server.db.add("paper", new HashMap<>(Map.of("examId", "exam-paid", "adminBaseResourceId", "res-exam-paid",
                "name", "付费模拟卷", "cPrice", 30.0)));
        // Type 4 takes the name and price from extras, so the total shows at once and an order is
        // created with no confirm step.
        PaymentActivity p = start(PaymentActivity.class, new Intent().putExtra("jionPaymentType", 4)
                .putExtra("AdminBaseResourceId", "res-exam-paid").putExtra("name", "付费模拟卷").putExtra("cPrice", "30.0"));
        assertEquals("￥30.0", text(p, R.id.tvTotal));
        waitFor(() -> orders("res-exam-paid").size() == 1);

        Gson gson = new Gson();
        // Round-trips the db row through Gson to build the OrderBean that the details screen
        // takes.
        OrderBean bean = gson.fromJson(gson.toJson(orders("res-exam-paid").get(0)), OrderBean.class);
        OrderDetailsActivity d = start(OrderDetailsActivity.class, new Intent().putExtra("bean", bean));
        assertEquals("待付款", text(d, R.id.tvState));
        // With no coupon the discount shows as zero, and tvTime must use the yyyy-MM-dd HH:mm:ss
        // form.
        assertEquals("- ￥0.0", text(d, R.id.tvCouponAmount));
        assertTrue(text(d, R.id.tvTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        tap(d, R.id.btnPayment);
        Intent again = shadowOf(d).getNextStartedActivity();
        // Paying from order details starts payment again with type 3.
        assertEquals(3, again.getIntExtra("jionPaymentType", 0));

        PaymentActivity p3 = start(PaymentActivity.class, again);
        waitFor(() -> text(p3, R.id.tvName).equals("付费模拟卷"));
        // Paying the existing order does not create a second one.
        assertEquals(1, orders("res-exam-paid").size());
    }

    @Test
    public void groupPurchaseOrderAtTheGroupPrice() {
        login();
        String id = course("c-group", 99);
        // A group deal parsed from JSON; its name replaces the course name on screen.
        MultiGroup group = new Gson().fromJson("{\"id\":\"g-1\",\"name\":\"三人拼团\",\"cover\":\"\",\"price\":59}", MultiGroup.class);
        PaymentActivity p = start(PaymentActivity.class, confirm(id).putExtra("MULTI_GROUP", group).putExtra("MULTI_GROUP_PRICE", 59.0));
        assertEquals("三人拼团", text(p, R.id.tvName));
        waitFor(() -> orders(id).size() == 1);
        // The order amount is the MULTI_GROUP_PRICE extra, 59, not the course price of 99.
        assertEquals(59.0, ((Number) orders(id).get(0).get("amount")).doubleValue(), 0.001);
    }

    @Test
    public void failedCreationGreysThePayButton() {
        login();
        PaymentActivity p = start(PaymentActivity.class, confirm("no-such-course"));
        // When creation fails, the pay button becomes unclickable and the server's message is
        // shown as a toast.
        waitFor(() -> !p.findViewById(R.id.btnPayment).isClickable());
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWhileUnpaidAsksFirst() {
        login();
        PaymentActivity p = start(PaymentActivity.class, confirm(course("c-back", 10)));
        // Back while unpaid opens a dialog: tvRight keeps the screen open and tvLeft, after a
        // second back, closes it.
        tap(p, R.id.flBack);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvRight).performClick();
        assertFalse(p.isFinishing());
        tap(p, R.id.flBack);
        d.findViewById(R.id.tvLeft).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void myOrdersShowsTheEmptyState() {
        // Opened without logging in; the test expects the no-data view.
        OrderActivity o = start(OrderActivity.class, new Intent());
        assertEquals(View.VISIBLE, o.findViewById(R.id.mNoDataView).getVisibility());
    }

    @Test
    public void activityPriceCouponAndOwnership() {
        // login returns the user id that the coupon row is tied to.
        String user = login();
        String id = course("c-act", 99);
        server.db.add("activities", new HashMap<>(Map.of("id", "act-1", "adminBaseResourceId", id, "price", 79.0)));
        server.db.add("coupons", new HashMap<>(Map.of("id", "cp-1", "userId", user, "adminBaseResourceId", id, "value", 10.0)));
        PaymentActivity p = start(PaymentActivity.class, confirm(id).putExtra("activityId", "act-1").putExtra("couponId", "cp-1"));
        // The activity price of 79 replaces the course's 99 on screen, and the 10 coupon brings
        // realAmount to 79 − 10 = 69.
        waitFor(() -> orders(id).size() == 1 && text(p, R.id.tvTotal).equals("￥79.0"));
        assertEquals(69.0, ((Number) orders(id).get(0).get("realAmount")).doubleValue(), 0.001);

        orders(id).get(0).put("paymentStatus", 1); // paid: only test code pays an order
        // With a paid order for the course, a new payment screen greys the pay button and shows
        // the 已购买 toast.
        PaymentActivity owned = start(PaymentActivity.class, confirm(id));
        waitFor(() -> !owned.findViewById(R.id.btnPayment).isClickable());
        assertEquals("已购买", ShadowToast.getTextOfLatestToast());
    }
}
