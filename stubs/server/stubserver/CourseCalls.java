package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Recorded courses. Tables: "course" {id, name, coverPic, cPrice, description, teachers
 * ("name,name", resolved through "teacher" {id, name, headPic, introduce})}; "chapter" {id, courseId,
 * name, sort}; "video" {id, chapterId, courseId, title, free, freeTime (s), videoPath, videoChannel (1
 * CC: ccVid, ccUserId, ccApiKey; else the url baseUrl + "media/" + videoPath), sort}; "courseware"
 * {id, videoId, name, url, previewUrl, size, sort} (urls relative to the server); "studyRecord"
 * {userId, videoId, adminBaseResourceId, progressTime, totalTime, studyTime, isComplete,
 * lastModificationTime, and rid/gid/cid/cName/chapterId/chapterName/vName/vCount as the player sent
 * them}; "collect" {userId, resourceId, resourceTypeEnum}; "polyvConfig"; "shareEarn" {id, name,
 * adminBaseResourceId, reward}. Bought = owned by the user (OrderCalls.owned).
 */
final class CourseCalls {
    static void register(StubServer s) {
        s.on("api/home/getCourse", r -> details(r, course(r, r.str("id")), null));
        s.on("api/home/getCourseVideo", r -> details(r, course(r, r.str("adminBaseResourceId")), r.str("VideoId")));
        s.on("api/home/UpdateStudyTime", CourseCalls::updateStudyTime);
        s.on("api/home/CompleteVideo", r -> {
            record(r.db, r.needUser(), r.str("VideoId")).put("isComplete", true);
            return "";
        });
        s.on("api/home/getRealVideoPath", r -> {
            Map<String, Object> v = r.db.one("video", "videoPath", r.str("input"));
            if (v == null) throw new Fail(404, "视频不存在");
            return r.baseUrl() + "media/" + v.get("videoPath");
        });
        s.on("api/home/AddCourseCollect", r -> {
            String user = r.needUser();
            if (collect(r.db, user, r.str("id")) == null) {
                Map<String, Object> row = row("userId", user, "resourceId", r.str("id"), "resourceTypeEnum", r.str("resourceTypeEnum"));
                r.db.add("collect", row);
            }
            return "";
        });
        s.on("api/home/RemoveCourseCollect", r -> {
            String user = r.needUser();
            synchronized (r.db) {
                r.db.t("collect").remove(collect(r.db, user, r.str("id")));
            }
            return "";
        });
        s.on("api/home/IsCollect", r -> collect(r.db, r.needUser(), r.str("AdminBaseResourceId")) != null);
        s.on("api/common/getCourseRecord", r -> {
            String user = r.needUser();
            return r.db.all("studyRecord", "userId", user).stream()
                    .filter(x -> String.valueOf(x.get("adminBaseResourceId")).equals(r.str("adminBaseResourceId")))
                    .collect(Collectors.toList());
        });
        s.on("api/common/getPolyvConfig", r -> {
            List<Map<String, Object>> rows = r.db.t("polyvConfig");
            if (rows.isEmpty()) throw new Fail(404, "未配置");
            return rows.get(0);
        });
        s.on("api/common/GetActivity", r -> r.db.all("shareEarn", "adminBaseResourceId", r.str("adminBaseResourceId")));
        s.on("api/video/getNewRealVideoPath", CourseCalls::videoPath);
        s.on("api/video/getThirdCourse", r -> {
            Map<String, Object> c = course(r, r.str("id"));
            List<Map<String, Object>> chapters = chapters(r, c, null);
            List<Object> wares = new ArrayList<>();
            for (Map<String, Object> ch : chapters) {
                for (Object v : (List<?>) ch.get("adminCourseVideo")) {
                    wares.addAll((List<?>) ((Map<?, ?>) v).get("adminCourseware"));
                }
            }
            return row("id", c.get("id"), "name", c.get("name"), "coverPic", url(r, c.get("coverPic")), "chapters", chapters, "courseWareList", wares);
        });
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> course(Req r, String id) {
        Map<String, Object> c = r.db.one("course", "id", id);
        if (c == null) throw new Fail(404, "课程不存在");
        return c;
    }

    /** A path stored relative to the server as a full url; a full url stays as it is, empty stays empty. */
    static String url(Req r, Object path) {
        String p = path == null ? "" : String.valueOf(path);
        return p.isEmpty() || p.startsWith("http://") || p.startsWith("https://") ? p : r.baseUrl() + p;
    }

    static double num(Object o) {
        return o == null || String.valueOf(o).isEmpty() ? 0 : Double.parseDouble(String.valueOf(o));
    }

    /** Whether the caller owns the resource (OrderCalls.owned). */
    static boolean bought(Req r, String resourceId) {
        return OrderCalls.owned(r.db, r.user(), resourceId);
    }

    static List<Map<String, Object>> sorted(Db db, String table, String key, Object v) {
        List<Map<String, Object>> rows = db.all(table, key, v);
        rows.sort(Comparator.comparingDouble(x -> num(x.get("sort"))));
        return rows;
    }

    static List<Map<String, Object>> teachers(Req r, Object names) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (names == null || String.valueOf(names).isEmpty()) return list;
        for (String name : String.valueOf(names).split(",")) {
            Map<String, Object> t = r.db.one("teacher", "name", name.trim());
            list.add(t != null ? StudyCalls.teacher(r, t) : row("name", name.trim()));
        }
        return list;
    }

    static Map<String, Object> base(Req r, Map<String, Object> c) {
        return row("adminBaseResourceId", c.get("id"), "name", c.get("name"), "coverPic", url(r, c.get("coverPic")),
                "cPrice", num(c.get("cPrice")), "description", c.get("description"), "teachers", teachers(r, c.get("teachers")));
    }

    /** The course's chapters with videos and coursewares, by sort; only the one video when onlyVideo is set. */
    static List<Map<String, Object>> chapters(Req r, Map<String, Object> c, String onlyVideo) {
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Map<String, Object> ch : sorted(r.db, "chapter", "courseId", c.get("id"))) {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> v : sorted(r.db, "video", "chapterId", ch.get("id"))) {
                if (onlyVideo != null && !onlyVideo.equals(v.get("id"))) continue;
                List<Map<String, Object>> wares = new ArrayList<>();
                for (Map<String, Object> w : sorted(r.db, "courseware", "videoId", v.get("id"))) {
                    wares.add(row("name", w.get("name"), "url", url(r, w.get("url")), "previewUrl", url(r, w.get("previewUrl")), "size", DownloadCalls.size(r.db, w.get("url"), w.get("size"))));
                }
                videos.add(row("id", v.get("id"), "title", v.get("title"), "free", Boolean.TRUE.equals(v.get("free")),
                        "freeTime", v.get("freeTime"), "videoPath", v.get("videoPath"), "adminCourseware", wares));
            }
            if (onlyVideo == null || !videos.isEmpty()) chapters.add(row("id", ch.get("id"), "name", ch.get("name"), "adminCourseVideo", videos));
        }
        return chapters;
    }

    static Object details(Req r, Map<String, Object> c, String onlyVideo) {
        return row("buy", bought(r, String.valueOf(c.get("id"))), "organizationBaseResourceOutPutDto", base(r, c),
                "adminCourseDetailOutPutDto", row("adminCourseChapter", chapters(r, c, onlyVideo)));
    }

    static Map<String, Object> collect(Db db, String user, String id) {
        for (Map<String, Object> x : db.all("collect", "userId", user)) {
            if (String.valueOf(x.get("resourceId")).equals(id)) return x;
        }
        return null;
    }

    /** The user's study record of the video, created when absent. */
    static Map<String, Object> record(Db db, String user, String videoId) {
        synchronized (db) {
            for (Map<String, Object> x : db.all("studyRecord", "userId", user)) {
                if (String.valueOf(x.get("videoId")).equals(videoId)) return x;
            }
            Map<String, Object> video = db.one("video", "id", videoId);
            return db.add("studyRecord", row("userId", user, "videoId", videoId, "adminBaseResourceId", video == null ? null : video.get("courseId"),
                    "progressTime", 0L, "totalTime", 0L, "studyTime", 0L, "isComplete", false,
                    "lastModificationTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)));
        }
    }

    static Object updateStudyTime(Req r) {
        Map<String, Object> x = record(r.db, r.needUser(), r.str("VideoId"));
        long progress = (long) num(r.str("ProgressTime")), total = (long) num(r.str("TotalTime"));
        synchronized (r.db) {
            x.put("adminBaseResourceId", r.str("adminBaseResourceId"));
            x.put("progressTime", progress);
            x.put("totalTime", total);
            x.put("studyTime", (long) num(x.get("studyTime")) + (long) num(r.str("StudyTime")));
            if (total > 0 && progress >= total) x.put("isComplete", true);
            x.put("lastModificationTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        }
        return "";
    }

    /** Where a video plays; only for a bought course, a free video or a course of price 0. */
    static Object videoPath(Req r) {
        String user = r.needUser();
        Map<String, Object> v = r.db.one("video", "id", r.str("vId"));
        if (v == null) throw new Fail(404, "视频不存在");
        Map<String, Object> c = course(r, String.valueOf(v.get("courseId")));
        if (!Boolean.TRUE.equals(v.get("free")) && num(c.get("cPrice")) > 0 && !bought(r, String.valueOf(c.get("id")))) {
            throw new Fail(403, "请购买后观看");
        }
        Map<String, Object> x = record(r.db, user, r.str("vId"));
        synchronized (r.db) {
            for (String key : new String[]{"rid", "gid", "cid", "cName", "chapterId", "chapterName", "vName", "vCount"}) {
                x.put(key, r.str(key));
            }
        }
        Map<String, Object> answer = row("videoChannel", (long) num(v.get("videoChannel")), "progress", (long) num(x.get("progressTime")));
        if (num(v.get("videoChannel")) == 1) {
            answer.put("ccVideo", row("vid", v.get("ccVid"), "userId", v.get("ccUserId"), "apI_Key", v.get("ccApiKey")));
        } else {
            answer.put("url", r.baseUrl() + "media/" + v.get("videoPath"));
        }
        return answer;
    }
}
