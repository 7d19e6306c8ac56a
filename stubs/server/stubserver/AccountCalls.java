package stubserver;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Account calls (AccountSubscribe): SMS codes, login, register, sessions, third-party binding, organisation. */
final class AccountCalls {
    private static final long CODE_MILLIS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ID0 = "00000000-0000-0000-0000-000000000000";

    static void register(StubServer s) {
        s.on("api/account/AccountSendSmsCaptcha", r -> {
            String phone = r.str("phone");
            if (phone == null || !phone.matches("^1\\d{10}$")) throw new Fail(400, "手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            List<Map<String, Object>> sms = r.db.t("sms");
            sms.removeIf(m -> phone.equals(m.get("phone")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("phone", phone);
            row.put("code", code);
            row.put("expires", System.currentTimeMillis() + CODE_MILLIS);
            sms.add(row);
            String line = "SMS " + phone + " " + code;
            r.db.log.add(line);
            System.err.println(line);
            return null;
        });
        s.on("api/account/WithCaptcha", r -> {
            Map<String, Object> user = findUser(r.db, r.str("phone"));
            if (user == null) throw new Fail(400, "账号不存在");
            if (Boolean.TRUE.equals(user.get("closed"))) throw new Fail(400, "账号已注销");
            String password = r.str("password");
            if (password != null && !password.isEmpty()) {
                if (!password.equals(user.get("password"))) throw new Fail(400, "密码错误");
            } else if (!codeMatches(r.db, (String) user.get("phone"), r.str("captcha"))) {
                throw new Fail(400, "验证码错误");
            } else {
                spendCode(r.db, (String) user.get("phone"));
            }
            return tenantBean(r.db, user, r.db.login((String) user.get("id")));
        });
        s.on("api/account/Register", r -> {
            String phone = r.str("phone");
            if (!codeMatches(r.db, phone, r.str("captcha"))) throw new Fail(400, "验证码错误");
            if (findUser(r.db, phone) != null) throw new Fail(400, "该手机号已注册");
            String password = r.str("password");
            if (password == null || password.isEmpty()) throw new Fail(400, "请输入密码");
            spendCode(r.db, phone);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("phone", phone);
            user.put("account", phone);
            user.put("password", password);
            user.put("code", r.str("code") == null ? "" : r.str("code"));
            user.put("nickName", phone);
            user.put("headImg", "");
            user.put("tenantId", r.db.t("tenant").isEmpty() ? "" : r.db.t("tenant").get(0).get("id"));
            return userBean(r, r.db.add("user", user));
        });
        s.on("api/account/getUserBySubject", r -> {
            String userId = r.needUser();
            Map<String, Object> order = r.db.all("orders", "userId", userId).stream()
                    .filter(o -> "1".equals(String.valueOf(o.get("paymentStatus"))))
                    .max(Comparator.comparing(o -> String.valueOf(o.get("creationTime")))).orElse(null);
            return order == null ? null : subjectOf(r.db, String.valueOf(order.get("adminBaseResourceId")));
        });
        s.on("api/account/SignOut", r -> {
            r.needUser();
            r.db.logout(r.token());
            return "ok";
        });
        s.on("api/account/closeAccount", r -> {
            String userId = r.needUser();
            r.db.one("user", "id", userId).put("closed", true);
            r.db.logoutUser(userId);
            return "ok";
        });
        s.on("api/account/GetStudentTenant", r -> {
            Map<String, Object> user = findUser(r.db, r.str("account"));
            if (user == null) throw new Fail(400, "账号不存在");
            return tenantBean(r.db, user, null);
        });
        s.on("api/account/AccountLoginOAuth", r -> {
            Map<String, Object> bind = null;
            for (Map<String, Object> b : r.db.all("oauth", "appuId", r.str("appuId"))) {
                if (String.valueOf(b.get("type")).equals(r.str("type"))) bind = b;
            }
            Map<String, Object> user = bind == null ? null : r.db.one("user", "id", bind.get("userId"));
            if (user == null) throw new Fail(400, "该账号未绑定");
            if (Boolean.TRUE.equals(user.get("closed"))) throw new Fail(400, "账号已注销");
            return userBean(r, user);
        });
        s.on("api/account/getHome", r -> new LinkedHashMap<>());
        s.on("api/account/getOrganization", r -> {
            List<Map<String, Object>> orgs = r.db.t("organization");
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("copyright", orgs.isEmpty() ? null : orgs.get(0).get("copyright"));
            return res;
        });
    }

    /**
     * The subject a sold resource belongs to: up from its category through "category"/"subject"
     * rows to the one whose parent is a top-level heading (parentId ID0). Null when none.
     */
    static Map<String, Object> subjectOf(Db db, String resourceId) {
        Map<String, Object> node = null;
        for (String table : new String[]{"course", "liveCourse", "groupCourse", "paper", "category", "subject"}) {
            for (String key : new String[]{"adminBaseResourceId", "examId", "id"}) {
                if (node == null) node = db.one(table, key, resourceId);
            }
        }
        String id = node == null ? null : String.valueOf(node.containsKey("categoryId") ? node.get("categoryId") : node.get("id"));
        for (int depth = 0; id != null && depth < 10; depth++) {
            Map<String, Object> row = db.one("subject", "id", id);
            if (row == null) row = db.one("category", "id", id);
            if (row == null) return null;
            String parentId = String.valueOf(row.get("parentId"));
            Map<String, Object> parent = db.one("subject", "id", parentId);
            if (parent == null) parent = db.one("category", "id", parentId);
            if (parent != null && ID0.equals(String.valueOf(parent.get("parentId")))) {
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("category", parentId);
                res.put("subCategory", id);
                return res;
            }
            id = parent == null ? null : parentId;
        }
        return null;
    }

    /** The user whose phone or account equals the given text. */
    static Map<String, Object> findUser(Db db, String phoneOrAccount) {
        if (phoneOrAccount == null || phoneOrAccount.isEmpty()) return null;
        Map<String, Object> user = db.one("user", "phone", phoneOrAccount);
        return user != null ? user : db.one("user", "account", phoneOrAccount);
    }

    private static boolean codeMatches(Db db, String phone, String captcha) {
        Map<String, Object> row = db.one("sms", "phone", phone);
        return row != null && captcha != null && captcha.equals(row.get("code"))
                && System.currentTimeMillis() < (Long) row.get("expires");
    }

    private static void spendCode(Db db, String phone) {
        db.t("sms").removeIf(m -> phone.equals(m.get("phone")));
    }

    private static Map<String, Object> tenantBean(Db db, Map<String, Object> user, String token) {
        Map<String, Object> tenant = db.one("tenant", "id", user.get("tenantId"));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("accessToken", token);
        res.put("userId", user.get("id"));
        res.put("tenantId", user.get("tenantId"));
        res.put("tenantName", tenant == null ? null : tenant.get("tenantName"));
        res.put("account", user.get("account"));
        return res;
    }

    private static Map<String, Object> userBean(Req r, Map<String, Object> user) {
        Map<String, Object> res = new LinkedHashMap<>();
        for (String k : new String[]{"id", "phone", "nickName", "tenantId"}) res.put(k, user.get(k));
        res.put("headImg", CourseCalls.url(r, user.get("headImg")));
        return res;
    }
}
