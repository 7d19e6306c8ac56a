package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Promotion. "promoterOption": one row {enable, enableChild, promoterLevelOptions [{name,
 * level, rate, condition}]}. "promoter": {userId, state ("0" under review, "1" approved, "3"
 * rejected; no row = "2" not applied), level}. A user row's "invitedBy" names its promoter; a paid
 * order of an invited user earns the promoter realAmount × the rate of the promoter's level.
 * "withdrawal": {id, userId, amount, channel, config, remark, state (0 申请中, 1 已打款, 2 已拒绝),
 * creationTime}. Catalogue rows with "promotable" true are the goods.
 */
final class PromotionCalls {

    static void register(StubServer s) {
        s.on("api/mine/GetPromoterVerify", r -> state(r.db, r.needUser()));
        s.on("api/mine/GetPromoterOption", r -> option(r.db));
        s.on("api/mine/ApplyForPromoter", PromotionCalls::apply);
        s.on("api/mine/GetPromoter", PromotionCalls::promoter);
        s.on("api/mine/GetPromoterGoods", PromotionCalls::goods);
        s.on("api/mine/GetTopPromoter", PromotionCalls::top);
        s.on("api/mine/GetPromoterRecord", PromotionCalls::record);
        s.on("api/common/withdraw", PromotionCalls::withdraw);
        s.on("api/common/queryWithdraw", PromotionCalls::queryWithdraw);
    }

    static Map<String, Object> option(Db db) {
        List<Map<String, Object>> t = db.t("promoterOption");
        return t.isEmpty() ? new LinkedHashMap<>() : t.get(0);
    }

    static String state(Db db, String user) {
        Map<String, Object> p = db.one("promoter", "userId", user);
        return p == null ? "2" : String.valueOf(p.get("state"));
    }

    /** The level option of a promoter, or null. */
    static Map<?, ?> level(Db db, String user) {
        Map<String, Object> p = db.one("promoter", "userId", user);
        Object levels = option(db).get("promoterLevelOptions");
        if (p == null || !"1".equals(String.valueOf(p.get("state"))) || !(levels instanceof List)) return null;
        for (Object o : (List<?>) levels) {
            Map<?, ?> l = (Map<?, ?>) o;
            if (OrderCalls.num(l.get("level")) == OrderCalls.num(p.get("level"))) return l;
        }
        return null;
    }

    static double rate(Db db, String user) {
        Map<?, ?> l = level(db, user);
        return l == null ? 0 : OrderCalls.num(l.get("rate"));
    }

    /** Paid orders of the users the promoter invited, newest first. */
    static List<Map<String, Object>> invitedOrders(Db db, String promoter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : db.all("user", "invitedBy", promoter)) {
            for (Map<String, Object> o : db.all("orders", "userId", u.get("id"))) {
                if (OrderCalls.num(o.get("paymentStatus")) == 1) list.add(o);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("creationTime"))).reversed());
        return list;
    }

    static double income(Db db, String promoter) {
        double sum = 0;
        for (Map<String, Object> o : invitedOrders(db, promoter)) sum += OrderCalls.num(o.get("realAmount"));
        return round(sum * rate(db, promoter));
    }

    static double balance(Db db, String user) {
        double b = income(db, user);
        for (Map<String, Object> w : db.all("withdrawal", "userId", user)) {
            if (OrderCalls.num(w.get("state")) != 2) b -= OrderCalls.num(w.get("amount"));
        }
        return round(b);
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static Object apply(Req r) {
        String user = r.needUser();
        if (!Boolean.TRUE.equals(option(r.db).get("enableChild"))) throw new Fail(400, "此功能暂未开启");
        String state = state(r.db, user);
        if (state.equals("0")) throw new Fail(400, "申请审核中");
        if (state.equals("1")) throw new Fail(400, "您已是推广员");
        Map<String, Object> p = r.db.one("promoter", "userId", user);
        if (p == null) {
            p = new LinkedHashMap<>();
            p.put("userId", user);
            p.put("level", 0);
            r.db.add("promoter", p);
        }
        p.put("state", "0");
        return "";
    }

    static Object promoter(Req r) {
        String user = r.user();
        if (user == null) throw new Fail(400, "未登录");
        Map<?, ?> l = level(r.db, user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("level", l == null ? 0 : (long) OrderCalls.num(l.get("level")));
        m.put("levelName", l == null ? "" : l.get("name"));
        m.put("balance", String.valueOf(balance(r.db, user)));
        return m;
    }

    static Object goods(Req r) {
        double rate = rate(r.db, r.needUser());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String table : OrderCalls.CATALOGUE) {
            for (Map<String, Object> res : r.db.all(table, "promotable", true)) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("adminBaseResourceId", res.get("adminBaseResourceId"));
                g.put("name", res.get("name"));
                g.put("coverPic", CourseCalls.url(r, res.get("coverPic")));
                g.put("price", OrderCalls.num(res.get("cPrice")));
                g.put("commission", round(OrderCalls.num(res.get("cPrice")) * rate));
                list.add(g);
            }
        }
        return Page.of(list, r.num("SkipCount", 0), r.num("MaxResultCount", 10));
    }

    static Object top(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : r.db.all("promoter", "state", "1")) {
            Map<String, Object> u = r.db.one("user", "id", p.get("userId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickName", u == null ? "" : u.get("nickName"));
            m.put("headImg", u == null ? "" : CourseCalls.url(r, u.get("headImg")));
            m.put("amount", income(r.db, String.valueOf(p.get("userId"))));
            list.add(m);
        }
        list.sort(Comparator.comparing((Map<String, Object> m) -> (Double) m.get("amount")).reversed());
        return list.size() > 10 ? new ArrayList<>(list.subList(0, 10)) : list;
    }

    static Object record(Req r) {
        String user = r.needUser();
        String nick = r.str("NickName") == null ? "" : r.str("NickName");
        double rate = rate(r.db, user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : invitedOrders(r.db, user)) {
            Map<String, Object> buyer = r.db.one("user", "id", o.get("userId"));
            String name = buyer == null ? "" : String.valueOf(buyer.get("nickName"));
            if (!name.contains(nick)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickName", name);
            m.put("resourceName", ((Map<?, ?>) ((List<?>) o.get("orderLine")).get(0)).get("name"));
            m.put("amount", OrderCalls.num(o.get("realAmount")));
            m.put("commission", round(OrderCalls.num(o.get("realAmount")) * rate));
            m.put("creationTime", o.get("creationTime"));
            list.add(m);
        }
        return Page.of(list, r.num("SkipCount", 0), r.num("MaxResultCount", 10));
    }

    static Object withdraw(Req r) {
        String user = r.needUser();
        if (!state(r.db, user).equals("1")) throw new Fail(400, "您还不是推广员");
        double amount;
        try {
            amount = Double.parseDouble(r.str("amount"));
        } catch (RuntimeException e) {
            throw new Fail(400, "提现金额无效");
        }
        if (amount <= 0) throw new Fail(400, "提现金额无效");
        if (amount > balance(r.db, user)) throw new Fail(400, "可提现金额不足");
        Map<?, ?> config = r.body.get("config") instanceof Map ? (Map<?, ?>) r.body.get("config") : new LinkedHashMap<>();
        int channel = r.num("channel", 0);
        String[] need = channel == 1 ? new String[]{"name", "mobile", "alipayAccount"} : new String[]{"name", "mobile", "bankno", "bankname"};
        for (String k : need) {
            if (config.get(k) == null || String.valueOf(config.get(k)).trim().isEmpty()) throw new Fail(400, "提现信息不完整");
        }
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("userId", user);
        w.put("amount", amount);
        w.put("channel", channel);
        w.put("config", config);
        w.put("remark", r.str("remark"));
        w.put("state", 0);
        w.put("creationTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS")));
        return r.db.add("withdrawal", w).get("id");
    }

    static Object queryWithdraw(Req r) {
        String user = r.needUser();
        int state = r.num("State", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : r.db.all("withdrawal", "userId", user)) {
            if (OrderCalls.num(w.get("state")) == state) list.add(w);
        }
        list.sort(Comparator.comparing((Map<String, Object> w) -> String.valueOf(w.get("creationTime"))).reversed());
        return Page.of(list, r.num("SkipCount", 0), r.num("MaxResultCount", 10));
    }

    /** The poster page (no envelope): GET m1/promote/poster?pt=0&rid=<id>&isApp=1 → HTML of the resource. */
    static boolean servePoster(HttpExchange ex, Req r) throws IOException {
        if (!r.path.equals("m1/promote/poster")) return false;
        Map<String, Object> res;
        synchronized (r.db) {
            res = OrderCalls.resource(r.db, r.str("rid"));
        }
        String body = res == null ? "资源不存在" : "<img src=\"" + CourseCalls.url(r, res.get("coverPic")) + "\"><h1>" + res.get("name")
                + "</h1><p>￥" + OrderCalls.num(res.get("cPrice")) + "</p>";
        byte[] out = ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(res == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }
}
