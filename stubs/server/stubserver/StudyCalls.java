package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.MineCalls.row;

/**
 * The study centre: the student's resources of a subject with progress, the courses of a
 * combo ("comboCourse" {comboId = the combo's adminBaseResourceId, courseId, sort}), the course
 * catalogue, the download history ("learningDownload" {userId, name, url, fileSize, resourceName,
 * creationTime}) and the download permission. Owned as OrderCalls.owned.
 */
final class StudyCalls {

    static void register(StubServer s) {
        s.on("api/combo/getMyResource", StudyCalls::myResource);
        s.on("api/combo/getIncludeCourseResource", r -> {
            String user = r.needUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : courses(r.db, r.str("id"))) {
                Map<String, Object> p = progress(r.db, user, c);
                rows.add(row("id", c.get("id"), "name", c.get("name"), "coverPic", CourseCalls.url(r, c.get("coverPic")), "resourceTypeEnum", c.get("type"),
                        "publicTeacherDtos", teachers(r, c), "studyCount", p.get("completeCount"),
                        "allCount", count(r.db, c), "lastModificationTime", p.get("lastModificationTime")));
            }
            return rows;
        });
        s.on("api/common/getUnifyCourse", StudyCalls::unifyCourses);
        s.on("api/common/getLearningDownloads", r -> {
            List<Map<String, Object>> rows = new ArrayList<>(r.db.all("learningDownload", "userId", r.needUser()));
            rows.sort((a, b) -> String.valueOf(b.get("creationTime")).compareTo(String.valueOf(a.get("creationTime"))));
            return Page.of(rows, r.num("SkipCount", 0), r.num("MaxResultCount", 20));
        });
        s.on("api/common/hasDownloadPermission", r -> OrderCalls.owned(r.db, r.needUser(), r.str("adminBaseResourceId")) ? "1" : "0");
    }

    static String resId(Map<String, Object> x) {
        return String.valueOf(x.containsKey("adminBaseResourceId") ? x.get("adminBaseResourceId") : x.get("id"));
    }

    /** The courses (with "type") of a combo, by its id or adminBaseResourceId; none for anything else. */
    static List<Map<String, Object>> courses(Db db, String comboId) {
        Map<String, Object> combo = db.one("groupCourse", "id", comboId);
        String key = combo == null ? comboId : String.valueOf(combo.get("adminBaseResourceId"));
        List<Map<String, Object>> items = new ArrayList<>(db.all("comboCourse", "comboId", key));
        items.sort((a, b) -> Double.compare(num(a.get("sort")), num(b.get("sort"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> i : items) {
            Map<String, Object> c = MineCalls.resource(db, String.valueOf(i.get("courseId")));
            if (c != null) list.add(c);
        }
        return list;
    }

    /** A resource is in the subject when it, or for a combo one of its courses, is. */
    static boolean inSubject(Db db, Map<String, Object> res, String subject) {
        if ((int) res.get("type") != 5) return MineCalls.inSubject(db, res, subject);
        return MineCalls.inSubject(db, res, subject) || courses(db, resId(res)).stream().anyMatch(c -> MineCalls.inSubject(db, c, subject));
    }

    static List<Map<String, Object>> teachers(Req r, Map<String, Object> res) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : String.valueOf(res.get("teachers")).split(",")) {
            Map<String, Object> t = r.db.one("teacher", "name", name.trim());
            if (t != null) list.add(teacher(r, t));
        }
        return list;
    }

    /** A teacher row as answered: its headPic through CourseCalls.url. */
    static Map<String, Object> teacher(Req r, Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>(t);
        m.put("headPic", CourseCalls.url(r, t.get("headPic")));
        return m;
    }

    /** Lessons of a course: its videos, its live lessons, or a combo's courses. */
    static int count(Db db, Map<String, Object> res) {
        int type = (int) res.get("type");
        if (type == 5) return courses(db, resId(res)).size();
        return db.all(type == 2 ? "liveLesson" : "video", type == 2 ? "adminBaseResourceId" : "courseId", res.get("id")).size();
    }

    /** The student's progress in a course; never studied: 0 done, no time. */
    static Map<String, Object> progress(Db db, String user, Map<String, Object> res) {
        boolean live = (int) res.get("type") == 2;
        String last = null;
        List<Object> done = new ArrayList<>();
        for (Map<String, Object> x : db.all(live ? "liveVisit" : "studyRecord", "userId", user)) {
            if (!String.valueOf(res.get("id")).equals(String.valueOf(x.get("adminBaseResourceId")))) continue;
            String time = String.valueOf(x.get(live ? "time" : "lastModificationTime")).replace('T', ' ');
            if (last == null || time.compareTo(last) > 0) last = time;
            Object unit = x.get(live ? "lessonId" : "videoId");
            if ((live || Boolean.TRUE.equals(x.get("isComplete"))) && !done.contains(unit)) done.add(unit);
        }
        return row("lastModificationTime", last, "completeCount", done.size(), "courseCount", count(db, res));
    }

    static Object myResource(Req r) {
        String user = r.needUser();
        String subject = r.str("id");
        List<Map<String, Object>> resources = new ArrayList<>();
        for (Map<String, Object> x : MineCalls.owned(r.db, user)) {
            int type = (int) x.get("type");
            if (type == 3 || !inSubject(r.db, x, subject)) continue;
            String id = resId(x);
            resources.add(row("id", id, "adminBaseResourceId", id, "name", x.get("name"), "coverPic", CourseCalls.url(r, x.get("coverPic")),
                    "resourceTypeEnum", type, "publicTeacher", teachers(r, x), "thirdId", "", "multiGroupId", "",
                    "studyRecord", type == 5 ? null : progress(r.db, user, x)));
        }
        if (resources.isEmpty()) return new ArrayList<>();
        Map<String, Object> subjectRow = r.db.one("category", "id", subject);
        Map<String, Object> leaf = row("id", subject, "name", "全部", "child", new ArrayList<>(), "resources", resources);
        Map<String, Object> sub = row("id", subject, "name", subjectRow == null ? "" : subjectRow.get("name"), "child", List.of(leaf));
        String parent = subjectRow == null ? "" : String.valueOf(subjectRow.get("parentId"));
        return List.of(row("id", parent, "name", "", "child", List.of(sub)));
    }

    static Object unifyCourses(Req r) {
        String subject = r.str("CategoryId");
        boolean combos = r.num("Type", 0) == 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String table : combos ? new String[]{"groupCourse"} : new String[]{"course", "liveCourse"}) {
            for (Map<String, Object> c : r.db.t(table)) {
                Map<String, Object> res = MineCalls.resource(r.db, String.valueOf(c.get("id")));
                if (combos && num(c.get("virtualType")) != 0 || !inSubject(r.db, res, subject)) continue;
                String price = String.valueOf(c.get("cPrice")).replaceAll("\\.0$", "");
                List<Map<String, Object>> teachers = new ArrayList<>();
                for (Map<String, Object> t : teachers(r, res)) teachers.add(row("id", t.get("id"), "name", t.get("name"), "headPic", t.get("headPic")));
                Map<String, Object> row = row("id", c.get("id"), "adminBaseResourceId", resId(res), "name", c.get("name"),
                        "resourceTypeEnum", res.get("type"), "cPrice", price, "count", count(r.db, res), "validity", "365天", "teachers", teachers);
                if ((int) res.get("type") == 2) {
                    String now = java.time.LocalDateTime.now().format(MineCalls.TIME);
                    r.db.all("liveLesson", "adminBaseResourceId", c.get("id")).stream()
                            .filter(l -> String.valueOf(l.get("liveEndTime")).compareTo(now) > 0)
                            .min((a, b) -> String.valueOf(a.get("liveBeginTime")).compareTo(String.valueOf(b.get("liveBeginTime"))))
                            .ifPresent(l -> {
                                row.put("liveBeginTime", l.get("liveBeginTime"));
                                row.put("liveEndTime", l.get("liveEndTime"));
                                row.put("nearTime", l.get("liveBeginTime"));
                            });
                }
                rows.add(row);
            }
        }
        return Page.of(rows, r.num("SkipCount", 0), r.num("MaxResultCount", 20));
    }

    /** A number of the seed as double ("" and null as 0). */
    static double num(Object o) {
        return o == null || String.valueOf(o).isEmpty() ? 0 : Double.parseDouble(String.valueOf(o));
    }
}
