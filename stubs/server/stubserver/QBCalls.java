package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Question bank. Tables: "paper" {examId, adminBaseResourceId, categoryId, paperTypeId,
 * chapterId, chapterName, name, cPrice, totalDuration (minutes, 0 = untimed)}; "question"
 * {questionId, examId, parentId (material children), type, title, options [{letter, text}],
 * refrenceAnswer, analysis, score}; "examAttempt" {id, userId, examId, questionIds (favourite or
 * error-book attempts), isSubmit, elapsedInSecond, answers {questionId: {answer, isWrong,
 * judgmentScore}}, marks [restart flags], result, time}; "examFavorite" and "examError" {userId,
 * examId, questionId}. A paper is owned when free or when the user owns (OrderCalls.owned) its exam
 * id, resource id or category.
 */
final class QBCalls {
    static final String CHAPTER = "c1c75b6a-3a5b-e35b-a30b-39f814887aad";
    static final String MOCK = "a6ef0133-8a1d-8dec-7370-39f81488172d";
    static final String PAST = "a096efa1-3043-b86b-9419-39f81488542d";
    static final String[] TYPE_NAMES = {"", "单选题", "多选题", "判断题", "填空题", "问答题", "材料题"};

    static void register(StubServer s) {
        s.on("api/qb/ExamQueryChapter", QBCalls::chapters);
        s.on("api/qb/ExamMockList", r -> paperPage(r, MOCK));
        s.on("api/qb/ExamYearList", r -> paperPage(r, PAST));
        s.on("api/qb/ExamInfo", QBCalls::info);
        s.on("api/qb/ExamStartLX", QBCalls::info);
        s.on("api/qb/ExamCheckIsBuyed", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("paperId", r.str("paperId"));
            m.put("isBuy", owned(r, paper(r, r.str("paperId"))));
            return m;
        });
        s.on("api/qb/ExamStartKS", QBCalls::start);
        s.on("api/qb/ExamStartFavoriteExam", r -> startSubset(r, "examFavorite"));
        s.on("api/qb/ExamStartErrorBookExam", r -> startSubset(r, "examError"));
        s.on("api/qb/ExamSubmitAnswer", QBCalls::submit);
        s.on("api/qb/ExamJudgment", QBCalls::judgment);
        s.on("api/qb/ExamGetSingleExamSummaryInfo", r -> {
            Map<String, Object> a = latest(r.db, r.needUser(), r.str("examId"), true);
            if (a == null) throw new Fail(404, "暂无考试记录");
            return a.get("result");
        });
        s.on("api/qb/ExamFavorites", r -> collected(r, "examFavorite"));
        s.on("api/qb/ExamError", r -> collected(r, "examError"));
        s.on("api/qb/ExamAddFavorites", r -> favorite(r, true));
        s.on("api/qb/ExamDeleteFavorites", r -> favorite(r, false));
        s.on("api/qb/getLastExamLogInfo", QBCalls::lastLog);
    }

    // ---- papers and categories

    static Map<String, Object> paper(Req r, String examId) {
        Map<String, Object> p = examId == null ? null : r.db.one("paper", "examId", examId);
        if (p == null) throw new Fail(404, "试卷不存在");
        return p;
    }

    /** The category and every category below it. */
    static Set<String> below(Db db, String categoryId) {
        Set<String> ids = new HashSet<>();
        ids.add(String.valueOf(categoryId));
        for (boolean grown = true; grown; ) {
            grown = false;
            for (String table : new String[]{"category", "subject"}) {
                for (Map<String, Object> c : db.t(table)) {
                    if (ids.contains(String.valueOf(c.get("parentId"))) && ids.add(String.valueOf(c.get("id")))) grown = true;
                }
            }
        }
        return ids;
    }

    static List<Map<String, Object>> papers(Db db, String categoryId, String type) {
        Set<String> cats = below(db, categoryId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : db.t("paper")) {
            if (cats.contains(String.valueOf(p.get("categoryId"))) && type.equalsIgnoreCase(String.valueOf(p.get("paperTypeId")))) list.add(p);
        }
        return list;
    }

    /** Free, or bought (OrderCalls.owned) as the paper, its resource, its category or one above. */
    static boolean owned(Req r, Map<String, Object> p) {
        if (num(p.get("cPrice")) <= 0) return true;
        String user = r.user();
        if (user == null) return false;
        Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(p.get("examId")), String.valueOf(p.get("adminBaseResourceId"))));
        for (Object c = p.get("categoryId"); c != null && ids.add(String.valueOf(c)); ) {
            Map<String, Object> row = r.db.one("category", "id", c);
            if (row == null) row = r.db.one("subject", "id", c);
            c = row == null ? null : row.get("parentId");
        }
        for (String id : ids) if (OrderCalls.owned(r.db, user, id)) return true;
        return false;
    }

    /** Level-1 questions of a paper (materials carry their children). */
    static List<Map<String, Object>> level1(Db db, String examId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : db.all("question", "examId", examId)) {
            if (empty(q.get("parentId"))) list.add(q);
        }
        return list;
    }

    static List<Map<String, Object>> children(Db db, Map<String, Object> q) {
        return db.all("question", "parentId", q.get("questionId"));
    }

    /** The questions that take an answer: all but materials, whose children count instead. */
    static List<Map<String, Object>> answerable(Db db, List<Map<String, Object>> level1) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : level1) {
            if (type(q) == 6) list.addAll(children(db, q));
            else list.add(q);
        }
        return list;
    }

    // ---- attempts

    static List<Map<String, Object>> attemptLevel1(Db db, Map<String, Object> a) {
        Object ids = a.get("questionIds");
        if (!(ids instanceof List)) return level1(db, String.valueOf(a.get("examId")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object id : (List<?>) ids) list.add(db.one("question", "questionId", id));
        return list;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> answers(Map<String, Object> a) {
        return (Map<String, Object>) a.computeIfAbsent("answers", k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static List<Object> marks(Map<String, Object> a) {
        return (List<Object>) a.computeIfAbsent("marks", k -> new ArrayList<>());
    }

    /** The user's latest attempt at the paper (submitted only, when asked), or null. */
    static Map<String, Object> latest(Db db, String user, String examId, boolean submittedOnly) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : db.all("examAttempt", "userId", user)) {
            if (String.valueOf(examId).equals(String.valueOf(a.get("examId"))) && a.get("questionIds") == null
                    && (!submittedOnly || Boolean.TRUE.equals(a.get("isSubmit")))) last = a;
        }
        return last;
    }

    static Map<String, Object> newAttempt(Db db, String user, String examId, List<Object> questionIds) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", user);
        a.put("examId", examId);
        if (questionIds != null) a.put("questionIds", questionIds);
        a.put("isSubmit", false);
        a.put("elapsedInSecond", 0L);
        a.put("time", now());
        return db.add("examAttempt", a);
    }

    static int answeredCount(Db db, Map<String, Object> a) {
        return a == null ? 0 : answers(a).size();
    }

    static Object start(Req r) {
        String user = r.needUser();
        Map<String, Object> p = paper(r, r.str("examId"));
        if (!owned(r, p)) throw new Fail(403, "您还未购买此卷子");
        String examId = String.valueOf(p.get("examId"));
        String flag = String.valueOf(Boolean.parseBoolean(r.str("isMock")));
        Map<String, Object> a = latest(r.db, user, examId, false);
        if (a == null || Boolean.TRUE.equals(a.get("isSubmit")) || marks(a).contains(flag)) {
            a = newAttempt(r.db, user, examId, null);
        } else {
            boolean allAnswered = answers(a).size() >= answerable(r.db, level1(r.db, examId)).size();
            boolean offersRestart = Boolean.parseBoolean(flag) ? num(a.get("elapsedInSecond")) > 0 || allAnswered : allAnswered;
            if (offersRestart) marks(a).add(flag);
        }
        return detail(r, a, p);
    }

    /** A new untimed attempt over the user's favourite or wrong questions under a chapter or paper. */
    static Object startSubset(Req r, String table) {
        String user = r.needUser();
        String node = r.str("nodeId");
        List<Object> ids = new ArrayList<>();
        String examId = node;
        for (Map<String, Object> f : r.db.all(table, "userId", user)) {
            Map<String, Object> p = r.db.one("paper", "examId", f.get("examId"));
            if (p == null || !(node.equals(p.get("examId")) || node.equals(p.get("chapterId")))) continue;
            Map<String, Object> q = r.db.one("question", "questionId", f.get("questionId"));
            if (q == null) continue;
            examId = String.valueOf(p.get("examId"));
            ids.add(empty(q.get("parentId")) ? q.get("questionId") : q.get("parentId"));
        }
        ids = new ArrayList<>(new java.util.LinkedHashSet<>(ids));
        Map<String, Object> a = newAttempt(r.db, user, examId, ids);
        Map<String, Object> p = r.db.one("paper", "examId", examId);
        return detail(r, a, p == null ? new LinkedHashMap<>() : p);
    }

    static Map<String, Object> detail(Req r, Map<String, Object> a, Map<String, Object> p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("anwserLogId", a.get("id"));
        d.put("paperId", a.get("examId"));
        d.put("examinationName", p.get("name"));
        d.put("answerDuration", a.get("questionIds") == null ? (int) num(p.get("totalDuration")) : 0);
        d.put("elapsedInSecond", (int) num(a.get("elapsedInSecond")));
        d.put("isSubmit", a.get("isSubmit"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> q : attemptLevel1(r.db, a)) {
            Map<String, Object> item = item(r, a, q);
            if (type(q) == 6) {
                List<Object> kids = new ArrayList<>();
                for (Map<String, Object> c : children(r.db, q)) kids.add(item(r, a, c));
                item.put("children", kids);
            }
            items.add(item);
        }
        d.put("items", items);
        return d;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> item(Req r, Map<String, Object> a, Map<String, Object> q) {
        Map<String, Object> m = new LinkedHashMap<>(q);
        m.remove("table");
        Map<String, Object> ans = (Map<String, Object>) answers(a).get(String.valueOf(q.get("questionId")));
        m.put("isAnwsered", ans != null);
        m.put("userAnwser", ans == null ? null : ans.get("answer"));
        m.put("isWrong", ans != null && Boolean.TRUE.equals(ans.get("isWrong")));
        m.put("judgmentScore", ans == null ? 0 : ans.get("judgmentScore"));
        m.put("isAddFavorites", has(r.db, "examFavorite", String.valueOf(a.get("userId")), q.get("questionId")));
        return m;
    }

    static Map<String, Object> myAttempt(Req r, String user) {
        Map<String, Object> a = r.db.one("examAttempt", "id", r.str("answerLogId"));
        if (a == null || !user.equals(a.get("userId"))) throw new Fail(404, "答题记录不存在");
        return a;
    }

    static Object submit(Req r) {
        String user = r.needUser();
        Map<String, Object> a = myAttempt(r, user);
        if (Boolean.TRUE.equals(a.get("isSubmit"))) throw new Fail(400, "试卷已提交");
        Map<String, Object> q = r.db.one("question", "questionId", r.str("questionId"));
        if (q == null || !answerable(r.db, attemptLevel1(r.db, a)).contains(q)) throw new Fail(404, "试题不存在");
        if (type(q) == 6) throw new Fail(400, "材料题请作答其小题");
        String answer = r.str("answer") == null ? "" : r.str("answer");
        boolean wrong = isWrong(q, answer);
        Map<String, Object> ans = new LinkedHashMap<>();
        ans.put("answer", answer);
        ans.put("isWrong", wrong);
        ans.put("judgmentScore", wrong || type(q) == 5 ? 0L : (long) num(q.get("score")));
        answers(a).put(String.valueOf(q.get("questionId")), ans);
        if (r.num("elapsedInSecond", 0) > 0) a.put("elapsedInSecond", (long) r.num("elapsedInSecond", 0));
        marks(a).clear();
        a.put("time", now());
        String examId = String.valueOf(q.get("examId"));
        r.db.t("examError").removeIf(e -> user.equals(e.get("userId")) && q.get("questionId").equals(e.get("questionId")));
        if (wrong) r.db.add("examError", row(user, examId, q.get("questionId")));
        return wrong;
    }

    /** Checks an answer in the stored formats: letters, option text, blanks joined by "###". */
    static boolean isWrong(Map<String, Object> q, String answer) {
        String ref = String.valueOf(q.get("refrenceAnswer"));
        switch (type(q)) {
            case 1:
                return !letters(answer).equals(letters(ref));
            case 2:
                return !new TreeSet<>(letters(answer).chars().boxed().collect(java.util.stream.Collectors.toList()))
                        .equals(new TreeSet<>(letters(ref).chars().boxed().collect(java.util.stream.Collectors.toList())));
            case 3:
                return !answer.trim().equals(ref.trim());
            case 4:
                String[] mine = answer.split("###", -1), refs = ref.split("###", -1);
                if (mine.length != refs.length) return true;
                for (int i = 0; i < refs.length; i++) if (!mine[i].trim().equals(refs[i].trim())) return true;
                return false;
            default:
                return false;
        }
    }

    static String letters(String s) {
        return s.replaceAll("\\s", "").toUpperCase();
    }

    static Object judgment(Req r) {
        String user = r.needUser();
        Map<String, Object> a = myAttempt(r, user);
        if (a.get("result") == null) {
            a.put("isSubmit", true);
            a.put("time", now());
            a.put("result", result(r.db, a));
        }
        return a.get("result");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> result(Db db, Map<String, Object> a) {
        Map<String, Object> p = db.one("paper", "examId", a.get("examId"));
        List<Map<String, Object>> qs = answerable(db, attemptLevel1(db, a));
        long total = 0, score = 0;
        int right = 0;
        for (Map<String, Object> q : qs) {
            total += (long) num(q.get("score"));
            Map<String, Object> ans = (Map<String, Object>) answers(a).get(String.valueOf(q.get("questionId")));
            if (ans != null) {
                score += (long) num(ans.get("judgmentScore"));
                if (!Boolean.TRUE.equals(ans.get("isWrong"))) right++;
            }
        }
        int accuracy = qs.isEmpty() ? 0 : 100 * right / qs.size();
        int lower = 0, others = 0, higher = 0;
        Set<String> users = new HashSet<>();
        for (Map<String, Object> o : db.t("examAttempt")) {
            if (o.get("userId") != null && !o.get("userId").equals(a.get("userId"))) users.add(String.valueOf(o.get("userId")));
        }
        for (String u : users) {
            Map<String, Object> last = latest(db, u, String.valueOf(a.get("examId")), true);
            if (last == null) continue;
            others++;
            if (scoreOf(last) < score) lower++;
            long best = 0;
            for (Map<String, Object> o : db.all("examAttempt", "userId", u)) {
                if (o.get("examId").equals(a.get("examId")) && o.get("result") != null) best = Math.max(best, scoreOf(o));
            }
            if (best > score) higher++;
        }
        int band = band(total == 0 ? 0 : (int) (100 * score / total));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalScore", total);
        m.put("score", score);
        m.put("answerDuration", p == null ? 0 : (int) num(p.get("totalDuration")));
        m.put("elapsedInSecond", (int) num(a.get("elapsedInSecond")));
        m.put("accuracyRate", accuracy);
        m.put("defeatPercent", others == 0 ? 0 : 100 * lower / others);
        m.put("globalRanking", 1 + higher);
        m.put("level", new String[]{"优秀", "良好", "及格", "不及格"}[band]);
        m.put("rightPercentLevel", new String[]{"优秀", "良好", "及格", "不及格"}[band(accuracy)]);
        m.put("suggest", new String[]{"掌握扎实，保持练习节奏。", "整体不错，巩固错题即可更进一步。",
                "刚好及格，建议重做错题并复习薄弱章节。", "基础尚不牢固，建议回到章节练习逐节巩固。"}[band]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static long scoreOf(Map<String, Object> a) {
        return (long) num(((Map<String, Object>) a.get("result")).get("score"));
    }

    static int band(int percent) {
        return percent >= 90 ? 0 : percent >= 75 ? 1 : percent >= 60 ? 2 : 3;
    }

    // ---- lists, favourites, error book

    static Object chapters(Req r) {
        String user = r.user();
        Map<String, Map<String, Object>> chapters = new LinkedHashMap<>();
        for (Map<String, Object> p : papers(r.db, r.str("categoryId"), CHAPTER)) {
            Map<String, Object> c = chapters.computeIfAbsent(String.valueOf(p.get("chapterId")), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", k);
                m.put("name", p.get("chapterName"));
                m.put("questionCount", 0);
                m.put("answerCount", 0);
                m.put("children", new ArrayList<>());
                return m;
            });
            Map<String, Object> row = paperRow(r.db, user, p);
            c.put("questionCount", (int) c.get("questionCount") + (int) row.get("questionCount"));
            c.put("answerCount", (int) c.get("answerCount") + (int) row.get("answerCount"));
            ((List<Object>) c.get("children")).add(row);
        }
        return new ArrayList<>(chapters.values());
    }

    static Map<String, Object> paperRow(Db db, String user, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("examId"));
        m.put("examId", p.get("examId"));
        m.put("adminBaseResourceId", p.get("adminBaseResourceId"));
        m.put("paperTypeId", p.get("paperTypeId"));
        m.put("name", p.get("name"));
        m.put("cPrice", p.get("cPrice"));
        m.put("questionCount", answerable(db, level1(db, String.valueOf(p.get("examId")))).size());
        m.put("answerCount", user == null ? 0 : answeredCount(db, latest(db, user, String.valueOf(p.get("examId")), false)));
        return m;
    }

    static Object paperPage(Req r, String type) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : papers(r.db, r.str("categoryId"), type)) rows.add(paperRow(r.db, r.user(), p));
        int size = Math.max(1, r.num("size", 20));
        return Page.of(rows, (Math.max(1, r.num("page", 1)) - 1) * size, size);
    }

    static Object info(Req r) {
        Map<String, Object> p = paper(r, r.str("examId"));
        String examId = String.valueOf(p.get("examId"));
        List<Map<String, Object>> qs = answerable(r.db, level1(r.db, examId));
        Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
        long total = 0;
        for (Map<String, Object> q : qs) {
            long score = (long) num(q.get("score"));
            total += score;
            Map<String, Object> s = sections.computeIfAbsent(TYPE_NAMES[type(q)], k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", k);
                m.put("questionCount", 0);
                m.put("score", 0L);
                return m;
            });
            s.put("questionCount", (int) s.get("questionCount") + 1);
            s.put("score", (long) s.get("score") + score);
        }
        Map<String, Object> paper = new LinkedHashMap<>();
        paper.put("totalScore", total);
        paper.put("totalDuration", (int) num(p.get("totalDuration")));
        paper.put("totalCountWithChild", qs.size());
        paper.put("sections", new ArrayList<>(sections.values()));
        String user = r.user();
        Map<String, Object> last = user == null ? null : latest(r.db, user, examId, false);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", examId);
        m.put("parentId", p.get("categoryId"));
        m.put("name", p.get("name"));
        m.put("cPrice", p.get("cPrice"));
        m.put("isBuy", owned(r, p));
        m.put("isSetPaper", last != null && !Boolean.TRUE.equals(last.get("isSubmit")) && answeredCount(r.db, last) > 0);
        m.put("paper", paper);
        return m;
    }

    static Object collected(Req r, String table) {
        String user = r.needUser();
        String type = String.valueOf(r.str("paperTypeId")).toLowerCase();
        Set<String> cats = below(r.db, r.str("categoryId"));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> f : r.db.all(table, "userId", user)) {
            Map<String, Object> p = r.db.one("paper", "examId", f.get("examId"));
            if (p == null || !cats.contains(String.valueOf(p.get("categoryId"))) || !type.equalsIgnoreCase(String.valueOf(p.get("paperTypeId")))) continue;
            boolean chapter = CHAPTER.equals(type);
            String key = String.valueOf(chapter ? p.get("chapterId") : p.get("examId"));
            Map<String, Object> g = groups.computeIfAbsent(key, k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", k);
                m.put("name", chapter ? p.get("chapterName") : p.get("name"));
                if (!chapter) {
                    m.put("examId", p.get("examId"));
                    m.put("adminBaseResourceId", p.get("adminBaseResourceId"));
                }
                m.put("count", 0);
                return m;
            });
            g.put("count", (int) g.get("count") + 1);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", type);
        bean.put("name", CHAPTER.equals(type) ? "章节练习" : MOCK.equals(type) ? "模拟试题" : "历年真题");
        bean.put(CHAPTER.equals(type) ? "setPaperCategoryNodes" : "exams", new ArrayList<>(groups.values()));
        List<Object> list = new ArrayList<>();
        list.add(bean);
        return list;
    }

    static Object favorite(Req r, boolean add) {
        String user = r.needUser();
        Map<String, Object> q = r.db.one("question", "questionId", r.str("questionId"));
        if (q == null) throw new Fail(404, "试题不存在");
        r.db.t("examFavorite").removeIf(f -> user.equals(f.get("userId")) && q.get("questionId").equals(f.get("questionId")));
        if (add) r.db.add("examFavorite", row(user, String.valueOf(q.get("examId")), q.get("questionId")));
        return "";
    }

    static Object lastLog(Req r) {
        String user = r.needUser();
        Map<String, Object> a = latest(r.db, user, r.str("examId"), false);
        if (a == null) return null;
        Map<String, Object> p = r.db.one("paper", "examId", a.get("examId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("anwserLogId", a.get("id"));
        m.put("examId", a.get("examId"));
        m.put("examName", p == null ? null : p.get("name"));
        m.put("answerCount", answeredCount(r.db, a));
        m.put("totalCount", answerable(r.db, attemptLevel1(r.db, a)).size());
        m.put("isSubmit", a.get("isSubmit"));
        m.put("lastModificationTime", a.get("time"));
        return m;
    }

    // ---- helpers

    static boolean has(Db db, String table, String user, Object questionId) {
        for (Map<String, Object> f : db.all(table, "userId", user)) if (questionId.equals(f.get("questionId"))) return true;
        return false;
    }

    static Map<String, Object> row(String user, String examId, Object questionId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", user);
        m.put("examId", examId);
        m.put("questionId", questionId);
        return m;
    }

    static int type(Map<String, Object> q) {
        return (int) num(q.get("type"));
    }

    static boolean empty(Object o) {
        return o == null || String.valueOf(o).isEmpty();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** Numbers from the seed (Long or Double) or a request, as a double; absent = 0. */
    static double num(Object o) {
        if (o == null || String.valueOf(o).isEmpty()) return 0;
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }
}
