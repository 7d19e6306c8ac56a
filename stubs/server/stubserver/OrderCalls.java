package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Orders and payment. Table "orders": {id, userId, referenceNo, amount, realAmount,
 * paymentStatus (0 unpaid, 1 paid), creationTime, adminBaseResourceId, orderLine [{orderId,
 * adminBaseResourceId, name, coverPic, cPrice}]}. Orders are created unpaid; no call here sets
 * paymentStatus 1 (only test code adds paid orders). "activities": {id, adminBaseResourceId,
 * price}; "coupons": {id, userId, adminBaseResourceId, value, used}.
 */
final class OrderCalls {
    /** Tables whose rows are sold: found by adminBaseResourceId, examId or id; they carry name, coverPic, cPrice. */
    static final String[] CATALOGUE = {"course", "liveCourse", "groupCourse", "paper", "category"};

    static void register(StubServer s) {
        s.on("api/mine/getActivityOrder", OrderCalls::activityOrder);
        s.on("api/mine/getExamOrder", OrderCalls::examOrder);
        s.on("api/mine/getOrderDetail", r -> order(r, r.str("orderId")));
        s.on("api/pay/Payment", OrderCalls::wxPayment);
        s.on("api/pay/AliPayment", OrderCalls::aliPayment);
        s.on("api/coupons/GetCoupons", OrderCalls::coupons);
    }

    /** The sold row for id, or null. */
    static Map<String, Object> resource(Db db, String id) {
        if (id == null || id.isEmpty()) return null;
        for (String table : CATALOGUE) {
            for (String key : new String[]{"adminBaseResourceId", "examId", "id"}) {
                Map<String, Object> row = db.one(table, key, id);
                if (row != null && row.containsKey("cPrice")) return row;
            }
        }
        return null;
    }

    /** The user's purchases as {resource id, time}: each paid order and each activation code the user used. */
    static List<String[]> purchases(Db db, String user) {
        List<String[]> list = new ArrayList<>();
        for (Map<String, Object> o : db.all("orders", "userId", user)) {
            if (num(o.get("paymentStatus")) == 1) list.add(new String[]{String.valueOf(o.get("adminBaseResourceId")), String.valueOf(o.get("creationTime"))});
        }
        for (Map<String, Object> c : db.all("cdkey", "userId", user)) {
            list.add(new String[]{String.valueOf(c.get("adminBaseResourceId")), String.valueOf(c.get("usedTime"))});
        }
        return list;
    }

    /**
     * The ownership rule, written only here: the user owns a resource when one of the user's
     * purchases is for it, or for a combo or system class that holds it (its "comboCourse" rows, as
     * StudyCalls.courses reads them). A guest owns nothing.
     */
    static boolean owned(Db db, String user, String resId) {
        if (user == null || resId == null) return false;
        for (String[] p : purchases(db, user)) {
            if (resId.equals(p[0]) || StudyCalls.courses(db, p[0]).stream().anyMatch(c -> resId.equals(String.valueOf(c.get("id"))))) return true;
        }
        return false;
    }

    static double num(Object o) {
        if (o == null || String.valueOf(o).isEmpty()) return 0;
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    /** The price of activityId when it is an activity of the resource, else dflt. */
    static double activityPrice(Db db, String resId, String activityId, double dflt) {
        Map<String, Object> a = db.one("activities", "id", activityId);
        if (a != null && resId.equals(String.valueOf(a.get("adminBaseResourceId")))) return num(a.get("price"));
        return dflt;
    }

    static Object activityOrder(Req r) {
        String user = r.needUser();
        String resId = r.str("adminBaseResourceId");
        Map<String, Object> res = resource(r.db, resId);
        if (res == null) throw new Fail(404, "课程不存在");
        if (owned(r.db, user, resId)) throw new Fail(400, "已购买");
        String groupPrice = r.str("multiGroupPrice");
        double amount = groupPrice != null ? Double.parseDouble(groupPrice) : num(res.get("cPrice"));
        double real = activityPrice(r.db, resId, r.str("activityId"), amount);
        Map<String, Object> c = r.db.one("coupons", "id", r.str("couponId"));
        if (c != null && user.equals(String.valueOf(c.get("userId"))) && resId.equals(String.valueOf(c.get("adminBaseResourceId")))
                && !Boolean.TRUE.equals(c.get("used"))) {
            real = Math.max(0, real - num(c.get("value")));
        }
        return newOrder(r, user, resId, res, amount, real);
    }

    static Object examOrder(Req r) {
        String user = r.needUser();
        String resId = r.str("adminBaseResourceId");
        Map<String, Object> res = resource(r.db, resId);
        if (res == null) throw new Fail(404, "试卷不存在");
        double price = num(res.get("cPrice"));
        if (price <= 0) throw new Fail(400, "免费试卷无需购买");
        if (owned(r.db, user, resId)) throw new Fail(400, "已购买");
        return newOrder(r, user, resId, res, price, price);
    }

    static String newOrder(Req r, String user, String resId, Map<String, Object> res, double amount, double real) {
        String id = r.db.nextId();
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("orderId", id);
        line.put("adminBaseResourceId", resId);
        line.put("name", res.get("name"));
        line.put("coverPic", CourseCalls.url(r, res.get("coverPic")));
        line.put("cPrice", num(res.get("cPrice")));
        List<Object> lines = new ArrayList<>();
        lines.add(line);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("userId", user);
        o.put("referenceNo", "NO" + System.currentTimeMillis() + id);
        o.put("amount", amount);
        o.put("realAmount", real);
        o.put("paymentStatus", 0);
        o.put("creationTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS")));
        o.put("adminBaseResourceId", resId);
        o.put("orderLine", lines);
        r.db.add("orders", o);
        return id;
    }

    /** The caller's order. */
    static Map<String, Object> order(Req r, String orderId) {
        String user = r.needUser();
        Map<String, Object> o = r.db.one("orders", "id", orderId);
        if (o == null || !user.equals(String.valueOf(o.get("userId")))) throw new Fail(404, "订单不存在");
        return o;
    }

    /** The caller's unpaid order. */
    static Map<String, Object> unpaid(Req r) {
        Map<String, Object> o = order(r, r.str("orderNo"));
        if (num(o.get("paymentStatus")) == 1) throw new Fail(400, "订单已支付");
        return o;
    }

    static Object wxPayment(Req r) throws Exception {
        Map<String, Object> o = unpaid(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appId", "stub-app");
        m.put("partnerId", "stub-partner");
        m.put("prepayId", "prepay-" + o.get("id"));
        m.put("packageValue", "Sign=WXPay");
        m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(m.values().toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : hash) sign.append(String.format("%02x", b));
        m.put("sign", sign.toString());
        return m;
    }

    static Object aliPayment(Req r) {
        Map<String, Object> o = unpaid(r);
        Map<?, ?> line = (Map<?, ?>) ((List<?>) o.get("orderLine")).get(0);
        return "out_trade_no=" + o.get("referenceNo") + "&total_amount=" + o.get("realAmount") + "&subject=" + line.get("name");
    }

    static Object coupons(Req r) {
        r.needUser();
        String resId = r.str("adminBaseResourceId");
        Map<String, Object> res = resource(r.db, resId);
        if (res == null) throw new Fail(404, "课程不存在");
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("adminBaseResourceId", resId);
        base.put("name", res.get("name"));
        base.put("coverPic", CourseCalls.url(r, res.get("coverPic")));
        base.put("cPrice", num(res.get("cPrice")));
        base.put("activityPrice", activityPrice(r.db, resId, r.str("activityId"), num(res.get("cPrice"))));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("baseResource", base);
        return answer;
    }
}
