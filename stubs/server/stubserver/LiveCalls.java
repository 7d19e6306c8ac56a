package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Live lessons. Tables: "liveCourse" {id, name, coverPic, cPrice, description, teachers};
 * "liveChapter" {id, courseId, name, sort}; "liveLesson" {id, adminBaseResourceId, chapterId, title,
 * free, liveBeginTime, liveEndTime ("yyyy-MM-dd HH:mm:ss"), streamUrl, replayUrl (relative to the
 * server), chatRoomId, sort}; "liveVisit" {userId, adminBaseResourceId, lessonId, time}, one per
 * granted play url.
 */
final class LiveCalls {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer s) {
        s.on("api/live/LiveDetail", LiveCalls::detail);
        s.on("api/live/getLiveUrl", LiveCalls::liveUrl);
    }

    static Map<String, Object> course(Req r, String id) {
        Map<String, Object> c = r.db.one("liveCourse", "id", id);
        if (c == null) throw new Fail(404, "课程不存在");
        return c;
    }

    static Object detail(Req r) {
        Map<String, Object> c = course(r, r.str("id"));
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Map<String, Object> ch : CourseCalls.sorted(r.db, "liveChapter", "courseId", c.get("id"))) {
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (Map<String, Object> l : CourseCalls.sorted(r.db, "liveLesson", "chapterId", ch.get("id"))) {
                lessons.add(CourseCalls.row("id", l.get("id"), "title", l.get("title"), "free", Boolean.TRUE.equals(l.get("free")),
                        "baseResourceId", c.get("id"), "liveBeginTime", l.get("liveBeginTime"), "liveEndTime", l.get("liveEndTime")));
            }
            chapters.add(CourseCalls.row("id", ch.get("id"), "name", ch.get("name"), "liveVideos", lessons));
        }
        return CourseCalls.row("buy", CourseCalls.bought(r, String.valueOf(c.get("id"))),
                "organizationBaseResourceOutPutDto", CourseCalls.base(r, c),
                "adminLiveDetailOutPutDto", CourseCalls.row("adminBaseResourceId", c.get("id"), "liveChapters", chapters));
    }

    /** The stream while the lesson is on, its replay after; free lessons, price 0 or bought only. */
    static Object liveUrl(Req r) {
        Map<String, Object> c = course(r, r.str("adminBaseResourceId"));
        Map<String, Object> l = r.db.one("liveLesson", "id", r.str("VideoId"));
        if (l == null || !String.valueOf(c.get("id")).equals(String.valueOf(l.get("adminBaseResourceId")))) {
            throw new Fail(404, "直播不存在");
        }
        if (!Boolean.TRUE.equals(l.get("free")) && CourseCalls.num(c.get("cPrice")) > 0 && !CourseCalls.bought(r, String.valueOf(c.get("id")))) {
            throw new Fail(403, "请购买后观看");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(String.valueOf(l.get("liveBeginTime")), TIME))) {
            throw new Fail(400, "直播尚未开始");
        }
        boolean live = now.isBefore(LocalDateTime.parse(String.valueOf(l.get("liveEndTime")), TIME));
        String user = r.user();
        if (user != null) {
            r.db.add("liveVisit", CourseCalls.row("userId", user, "adminBaseResourceId", c.get("id"), "lessonId", l.get("id"), "time", now.format(TIME)));
        }
        return CourseCalls.row("isLive", live, "url", CourseCalls.url(r, l.get(live ? "streamUrl" : "replayUrl")), "chatRoomId", l.get("chatRoomId"));
    }
}
