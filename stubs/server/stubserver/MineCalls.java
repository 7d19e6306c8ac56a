package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's own data: profile, owned resources, study records, activation codes,
 * uploads. Owned as OrderCalls.owned: a paid order ("orders", paymentStatus 1) or a used activation
 * code ("cdkey" {code, adminBaseResourceId, used, userId, usedTime}). Study records come from
 * "studyRecord" (videos) and "liveVisit" (live lessons). Uploads go to "file" {path, bytes}, served
 * at baseUrl + path.
 */
final class MineCalls {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Catalogue tables and the resourceTypeEnum of their rows. */
    static final String[] TABLES = {"course", "liveCourse", "paper", "groupCourse"};
    static final int[] TYPES = {1, 2, 3, 5};

    static void register(StubServer s) {
        s.on("api/mine/getCurrentStudent", r -> {
            Map<String, Object> u = r.db.one("user", "id", r.needUser());
            return row("id", u.get("id"), "account", u.get("account"), "nickName", u.get("nickName"), "headImg", CourseCalls.url(r, u.get("headImg")));
        });
        s.on("api/mine/ModifyStudent", r -> {
            Map<String, Object> u = r.db.one("user", "id", r.needUser());
            u.put("nickName", r.str("NickName") == null ? "" : r.str("NickName"));
            // No HeadImg sent (a client that could not load the profile) keeps the stored avatar.
            if (r.str("HeadImg") != null) u.put("headImg", r.str("HeadImg"));
            return "";
        });
        s.on("api/mine/getStudentResource", MineCalls::resources);
        s.on("api/mine/getStudentRecord", MineCalls::records);
        s.on("api/mine/UseCdKey", MineCalls::useCdKey);
        s.on("api/fileupload/UpLoadFile", r -> {
            r.needUser();
            if (r.upload == null) throw new Fail(400, "没有文件");
            String path = "upload/" + r.db.nextId() + "_" + r.uploadName;
            r.db.add("file", row("path", path, "bytes", r.upload));
            return row("url", CourseCalls.url(r, path));
        });
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The catalogue row of a resource id with its type in "type", or null. */
    static Map<String, Object> resource(Db db, String id) {
        for (int i = 0; i < TABLES.length; i++) {
            Map<String, Object> x = db.one(TABLES[i], "adminBaseResourceId", id);
            if (x == null) x = db.one(TABLES[i], "id", id);
            if (x != null) {
                Map<String, Object> res = new LinkedHashMap<>(x);
                res.put("type", TYPES[i]);
                return res;
            }
        }
        return null;
    }

    /**
     * What the user bought or activated (OrderCalls.purchases, the rows of the ownership rule), newest
     * first: {resource row + "type"} with "since" = the purchase or activation time. A combo is
     * listed itself, not its courses.
     */
    static List<Map<String, Object>> owned(Db db, String user) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String[] p : OrderCalls.purchases(db, user)) {
            add(db, all, seen, p[0], p[1]);
        }
        all.sort((a, b) -> String.valueOf(b.get("since")).compareTo(String.valueOf(a.get("since"))));
        return all;
    }

    private static void add(Db db, List<Map<String, Object>> all, List<String> seen, String id, Object since) {
        Map<String, Object> res = resource(db, id);
        if (res != null && !seen.contains(id)) {
            seen.add(id);
            res.put("since", String.valueOf(since).replace('T', ' '));
            all.add(res);
        }
    }

    static Object resources(Req r) {
        int type = r.num("ResourceTypeEnum", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : owned(r.db, r.needUser())) {
            if ((int) x.get("type") != type) continue;
            String id = String.valueOf(x.containsKey("adminBaseResourceId") ? x.get("adminBaseResourceId") : x.get("id"));
            String end = LocalDate.parse(String.valueOf(x.get("since")).substring(0, 10)).plusYears(1).toString();
            rows.add(row("id", x.get("id"), "adminBaseResourceId", id, "name", x.get("name"), "coverPic", CourseCalls.url(r, x.get("coverPic")),
                    "resourceTypeEnum", type, "endTime", end));
        }
        return Page.of(rows, r.num("SkipCount", 0), r.num("MaxResultCount", 20));
    }

    /** True when the course or live course belongs to the subject (its category or the category's parent). */
    static boolean inSubject(Db db, Map<String, Object> res, String subject) {
        if (subject == null || subject.isEmpty()) return true;
        if (res == null) return false;
        String cat = String.valueOf(res.get("categoryId"));
        Map<String, Object> c = db.one("category", "id", cat);
        return subject.equals(cat) || c != null && subject.equals(String.valueOf(c.get("parentId")));
    }

    static Object records(Req r) {
        String user = r.needUser();
        String subject = r.str("SubjectId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : r.db.all("studyRecord", "userId", user)) {
            String courseId = String.valueOf(x.get("adminBaseResourceId"));
            Map<String, Object> course = r.db.one("course", "id", courseId);
            if (!inSubject(r.db, course, subject)) continue;
            Map<String, Object> video = r.db.one("video", "id", x.get("videoId"));
            String gid = x.get("gid") == null ? "" : String.valueOf(x.get("gid"));
            Map<String, Object> extra = gid.isEmpty()
                    ? row("courseId", "", "adminBaseRecourceId", courseId, "videoId", x.get("videoId"), "groupCourseId", "")
                    : row("courseId", courseId, "adminBaseRecourceId", x.get("rid"), "videoId", x.get("videoId"), "groupCourseId", gid);
            rows.add(row("resourceRecordEnum", 0, "adminBaseResourceId", courseId,
                    "name", (course == null ? "" : course.get("name") + " ") + (video == null ? "" : video.get("title")),
                    "lastModificationTime", String.valueOf(x.get("lastModificationTime")).replace('T', ' '), "extraParams", extra));
        }
        for (Map<String, Object> v : r.db.all("liveVisit", "userId", user)) {
            Map<String, Object> live = r.db.one("liveCourse", "id", v.get("adminBaseResourceId"));
            if (!inSubject(r.db, live, subject)) continue;
            Map<String, Object> lesson = r.db.one("liveLesson", "id", v.get("lessonId"));
            List<Object> details = new ArrayList<>();
            details.add(row("videoId", v.get("lessonId")));
            rows.add(row("resourceRecordEnum", 1, "adminBaseResourceId", v.get("adminBaseResourceId"),
                    "name", (live == null ? "" : live.get("name") + " ") + (lesson == null ? "" : lesson.get("title")),
                    "lastModificationTime", v.get("time"), "videoDetailRecord", details));
        }
        rows.sort((a, b) -> String.valueOf(b.get("lastModificationTime")).compareTo(String.valueOf(a.get("lastModificationTime"))));
        return Page.of(rows, r.num("SkipCount", 0), r.num("MaxResultCount", 20));
    }

    static Object useCdKey(Req r) {
        String user = r.needUser();
        Map<String, Object> c = r.db.one("cdkey", "code", r.str("code"));
        if (c == null) throw new Fail(400, "激活码无效");
        if (Boolean.TRUE.equals(c.get("used"))) throw new Fail(400, "激活码已使用");
        c.put("used", true);
        c.put("userId", user);
        c.put("usedTime", LocalDateTime.now().format(TIME));
        return "";
    }
}
