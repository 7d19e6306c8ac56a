package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Area 03: organisation pictures, ads, home course lists, categories, search, upcoming live
 * lessons with reservations, and exam paths.
 * Tables: organization, ad, category, groupCourse, course, liveCourse, liveLesson, liveSubscribe, paper.
 */
final class HomeCalls {
    static final String PRACTICE_PARENT = "405343d2-a5b2-a834-d515-39f8f659d7dd";

    static void register(StubServer s) {
        s.on("api/home/GetOrgResPic", r -> {
            List<Map<String, Object>> orgs = r.db.t("organization");
            if (orgs.isEmpty()) {
                throw new Fail(404, "机构不存在");
            }
            Map<String, Object> o = orgs.get(0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appLogo", CourseCalls.url(r, o.get("appLogo")));
            m.put("siteName", o.get("siteName"));
            m.put("waterMark", o.get("waterMark"));
            m.put("onlyShowSelfMessage", Boolean.TRUE.equals(o.get("isOnlyShowSelfMessage")));
            return m;
        });
        s.on("api/common/ADGetList", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : sorted(r.db.all("ad", "ADType", r.str("ADType")))) {
                Map<String, Object> ad = new LinkedHashMap<>(a);
                ad.put("picUrl", CourseCalls.url(r, a.get("picUrl")));
                ads.add(ad);
            }
            m.put("items", ads);
            return m;
        });
        s.on("api/home/getGroupCourse", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String category = r.str("CategoryId");
            for (Map<String, Object> c : sorted(r.db.all("groupCourse", "virtualType", r.num("VirtualType", 0)))) {
                if (category == null || category.isEmpty() || category.equals(c.get("categoryId"))) {
                    list.add(row(r, c, c.get("adminBaseResourceId")));
                }
            }
            return Page.of(list, r.num("SkipCount", 0), r.num("MaxResultCount", 10));
        });
        s.on("api/home/getTextual", HomeCalls::categories);
        s.on("api/home/getPractice", HomeCalls::categories);
        s.on("api/common/getResourceCategory", HomeCalls::categories);
        s.on("api/home/getTextualGroupCourse", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : sorted(r.db.all("course", "categoryId", r.str("CategoryId")))) {
                list.add(row(r, c, c.get("id")));
            }
            return Page.of(list, r.num("SkipCount", 0), r.num("MaxResultCount", 10));
        });
        s.on("api/home/Seach", HomeCalls::search);
        s.on("api/live/WillLive", r -> {
            String user = r.user();
            String now = time(new Date());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> l : r.db.t("liveLesson")) {
                if (String.valueOf(l.get("liveEndTime")).compareTo(now) > 0) {
                    Map<String, Object> course = r.db.one("liveCourse", "id", l.get("adminBaseResourceId"));
                    Map<String, Object> m = row(r, course == null ? new LinkedHashMap<>() : course, l.get("adminBaseResourceId"));
                    m.put("id", l.get("id"));
                    m.put("title", l.get("title"));
                    m.put("liveBeginTime", l.get("liveBeginTime"));
                    m.put("liveEndTime", l.get("liveEndTime"));
                    m.put("isMake", user != null && made(r, user, l.get("id")));
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(m -> String.valueOf(m.get("liveBeginTime"))));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("items", list.subList(0, Math.min(list.size(), Math.max(0, r.num("MaxResultCount", 10)))));
            return m;
        });
        s.on("api/live/getSubscribe", r -> {
            String user = r.needUser();
            String liveId = r.str("liveId");
            if (r.db.one("liveLesson", "id", liveId) == null) {
                throw new Fail(404, "直播不存在");
            }
            if (!made(r, user, liveId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", user);
                m.put("liveId", liveId);
                r.db.add("liveSubscribe", m);
            }
            return "预约成功";
        });
        s.on("api/exam/GetExamPath", r -> {
            Map<String, Object> p = r.db.one("paper", "adminBaseResourceId", r.str("adminBaseResourceId"));
            if (p == null) {
                throw new Fail(404, "试卷不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("paperTypeId", p.get("paperTypeId"));
            m.put("categoryId", p.get("categoryId"));
            m.put("examId", p.get("examId"));
            return m;
        });
    }

    /** Categories of ResourceType under ParentId (all of the type when ParentId is absent), by sort. */
    private static Object categories(Req r) {
        String parent = r.str("ParentId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : sorted(r.db.all("category", "resourceType", r.str("ResourceType")))) {
            if (parent == null || parent.equals(c.get("parentId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.get("id"));
                m.put("name", c.get("name"));
                m.put("parentId", c.get("parentId"));
                m.put("resourceType", c.get("resourceType"));
                list.add(m);
            }
        }
        return list;
    }

    /** Resources of kinds 1-5 whose name contains the keyword, ignoring case. */
    private static Object search(Req r) {
        String k = r.str("Keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        if (k == null || k.trim().isEmpty()) {
            return list;
        }
        k = k.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> c : r.db.t("course")) {
            Map<String, Object> cat = r.db.one("category", "id", c.get("categoryId"));
            boolean practice = cat != null && PRACTICE_PARENT.equals(cat.get("parentId"));
            add(r, list, k, c, c.get("id"), practice ? 4 : 1);
        }
        for (Map<String, Object> c : r.db.t("liveCourse")) {
            add(r, list, k, c, c.get("id"), 2);
        }
        for (Map<String, Object> c : r.db.t("paper")) {
            add(r, list, k, c, c.get("adminBaseResourceId"), 3);
        }
        for (Map<String, Object> c : r.db.all("groupCourse", "virtualType", 0)) {
            add(r, list, k, c, c.get("adminBaseResourceId"), 5);
        }
        return list;
    }

    private static void add(Req r, List<Map<String, Object>> list, String k, Map<String, Object> c, Object id, int kind) {
        if (String.valueOf(c.get("name")).toLowerCase(Locale.ROOT).contains(k)) {
            Map<String, Object> m = row(r, c, id);
            m.put("resourceTypeEnum", kind);
            list.add(m);
        }
    }

    /** The fields a list row shows; teachers as one string of names joined by ",". */
    private static Map<String, Object> row(Req r, Map<String, Object> c, Object id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adminBaseResourceId", id);
        m.put("name", c.get("name"));
        m.put("coverPic", CourseCalls.url(r, c.get("coverPic")));
        m.put("cPrice", c.get("cPrice") == null ? 0 : c.get("cPrice"));
        Object t = c.get("teachers");
        if (t instanceof List) {
            List<String> names = new ArrayList<>();
            for (Object o : (List<?>) t) {
                names.add(o instanceof Map ? String.valueOf(((Map<?, ?>) o).get("name")) : String.valueOf(o));
            }
            t = String.join(",", names);
        }
        m.put("teachers", t == null ? "" : t);
        return m;
    }

    private static boolean made(Req r, String user, Object liveId) {
        for (Map<String, Object> m : r.db.all("liveSubscribe", "liveId", liveId)) {
            if (user.equals(m.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        list.sort(Comparator.comparingDouble(m -> m.get("sort") instanceof Number ? ((Number) m.get("sort")).doubleValue() : 0));
        return list;
    }

    static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }
}
