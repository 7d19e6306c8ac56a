package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Start-up calls: version check, subjects tree, organisation info, IM token, bought subjects.
 * Releases: table "release" {deviceType, version, internalVer, notes, file, isForce}; the package is
 * the "file" row at that path. Subjects: table "subject" {id, name, parentId}, top level under ID0.
 */
final class StartCalls {
    static final String ID0 = "00000000-0000-0000-0000-000000000000";

    static void register(StubServer s) {
        s.on("api/appversion/AppVersion", StartCalls::appVersion);
        s.on("api/common/getSubjects", StartCalls::subjects);
        s.on("api/common/getThirdOrganizationInfo", r -> {
            Map<String, Object> org = r.db.one("organization", "tenantId", r.str("tenantId"));
            return org != null ? org : r.db.t("organization").get(0);
        });
        s.on("api/common/getImToken", r -> {
            String user = r.needUser();
            Map<String, Object> row = r.db.one("imToken", "userId", user);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("userId", user);
                row.put("token", "im-" + r.db.nextId());
                r.db.add("imToken", row);
            }
            return row;
        });
        s.on("api/mine/getBuyCourseSubject", r -> {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> order : paidOrders(r)) {
                Map<String, Object> sub = AccountCalls.subjectOf(r.db, String.valueOf(order.get("adminBaseResourceId")));
                if (sub != null && !ids.contains(String.valueOf(sub.get("subCategory")))) {
                    ids.add(String.valueOf(sub.get("subCategory")));
                }
            }
            return ids;
        });
    }

    static Object appVersion(Req r) {
        Map<String, Object> latest = null;
        for (Map<String, Object> rel : r.db.all("release", "deviceType", r.str("deviceType"))) {
            if (latest == null || ((Number) rel.get("internalVer")).longValue() > ((Number) latest.get("internalVer")).longValue()) {
                latest = rel;
            }
        }
        if (latest == null) {
            throw new Fail(404, "没有版本信息");
        }
        boolean newer = ((Number) latest.get("internalVer")).longValue() > r.num("internalVer", 0);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("version", latest.get("version"));
        res.put("internalVer", latest.get("internalVer"));
        res.put("notes", latest.get("notes"));
        res.put("downloadUrl", r.baseUrl() + latest.get("file"));
        res.put("isForce", newer && Boolean.TRUE.equals(latest.get("isForce")));
        res.put("hasNewVersion", newer);
        return res;
    }

    static Object subjects(Req r) {
        String parentId = r.str("ParentId");
        boolean include = Boolean.TRUE.equals(r.body.get("IncludeSubject"));
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> row : r.db.t("subject")) {
            String parent = String.valueOf(row.get("parentId"));
            if (parentId != null ? !parentId.equals(parent) : !include && !ID0.equals(parent)) {
                continue;
            }
            Set<String> below = QBCalls.below(r.db, String.valueOf(row.get("id")));
            Map<String, Object> subject = new LinkedHashMap<>(row);
            subject.put("hasExam", any(r.db.t("paper"), "categoryId", below));
            subject.put("hasQuestion", hasQuestion(r, below));
            subject.put("hasData", any(r.db.t("courseware"), "categoryId", below) || any(r.db.t("learningDownload"), "categoryId", below));
            subject.put("hasInfo", any(r.db.t("info"), "categoryId", below));
            subject.put("isBuy", bought(r, below));
            res.add(subject);
        }
        return res;
    }

    static boolean any(List<Map<String, Object>> rows, String key, Set<String> ids) {
        for (Map<String, Object> row : rows) {
            if (ids.contains(String.valueOf(row.get(key)))) return true;
        }
        return false;
    }

    static boolean hasQuestion(Req r, Set<String> below) {
        for (Map<String, Object> q : r.db.t("question")) {
            Map<String, Object> paper = r.db.one("paper", "examId", q.get("examId"));
            if (paper != null && below.contains(String.valueOf(paper.get("categoryId")))) return true;
        }
        return false;
    }

    static List<Map<String, Object>> paidOrders(Req r) {
        List<Map<String, Object>> res = new ArrayList<>();
        String user = r.user();
        for (Map<String, Object> order : user == null ? new ArrayList<Map<String, Object>>() : r.db.all("orders", "userId", user)) {
            if (((Number) order.get("paymentStatus")).intValue() == 1) res.add(order);
        }
        return res;
    }

    /** True when the caller owns (OrderCalls.owned) one of the categories below or a resource filed under one. */
    static boolean bought(Req r, Set<String> below) {
        String user = r.user();
        for (String id : below) {
            if (OrderCalls.owned(r.db, user, id)) return true;
        }
        for (String table : OrderCalls.CATALOGUE) {
            for (Map<String, Object> item : r.db.t(table)) {
                if (!below.contains(String.valueOf(item.get("categoryId")))) continue;
                for (String key : new String[]{"adminBaseResourceId", "examId", "id"}) {
                    if (item.get(key) != null && OrderCalls.owned(r.db, user, String.valueOf(item.get(key)))) return true;
                }
            }
        }
        return false;
    }
}
