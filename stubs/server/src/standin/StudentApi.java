// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. The student side: my courses, course categories and course search, video play
// (download) addresses and the (small) video files themselves, and the heartbeat. The courseware,
// study records, video progress and drag settings are CoursewareApi's (seed key "courseware").
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Router.ApiError;
import standin.Router.Raw;
import standin.Router.Req;
import standin.Store.Clazz;
import standin.Store.Course;
import standin.Store.Platform;
import standin.Store.Session;
import standin.Store.User;

import static standin.Json.obj;
import static standin.Json.ok;
import static standin.Router.BASE;

public class StudentApi {

    // ---- seed entities (keys course_categories, scores) ----

    /** A course category of a platform and the courses in it. */
    public static class Category {
        public int id, plat_id;
        public String name;
        public List<Integer> courses = new ArrayList<>();
    }

    public static class Score {
        public int user_id, class_id;
        public double score;
    }

    /** Heartbeats of one login (sid) of a user, kept at run time. */
    static class Heartbeat {
        int userId, count;
        String sid, time;
    }

    public static void register(Router r, Store s) {
        Map<String, Heartbeat> heartbeats = new LinkedHashMap<>();

        // MyCourseBean: {code, message, data:{count, page, results:[{course_id, class_id, course_name,
        // class_name, score, thumbnail, status (pre/ing/post), start, end}]}}: the visible courses of
        // the caller's platform in whose classes the caller is a student, latest start first;
        // paging: page (from 1), limit.
        r.get(BASE + "courseware_lms/lms/api/v1/course_manage/stu_course_list", req -> {
            User u = s.user(s.authenticate(req).userId);
            int page = req.qInt("page", 1), limit = req.qInt("limit", 10);
            if (page < 1 || limit < 1) throw ApiError.bad(40031, "page and limit must be positive");
            List<Object[]> mine = new ArrayList<>();
            for (Course c : byStart(s.courses)) {
                if (c.plat_id != u.platform_id || !c.visible) continue;
                for (Clazz k : s.classesOf(c.course_id)) {
                    if (k.students.contains(u.user_id)) mine.add(new Object[]{c, k});
                }
            }
            List<Map<String, Object>> results = new ArrayList<>();
            for (Object[] ck : page(mine, page, limit)) {
                Course c = (Course) ck[0];
                Clazz k = (Clazz) ck[1];
                results.add(obj("course_id", str(c.course_id), "class_id", str(k.class_id), "course_name", c.course_name,
                        "class_name", k.name, "score", score(s, u.user_id, k.class_id), "thumbnail", c.thumbnail,
                        "status", Store.runningStatus(c.start, c.end), "start", c.start, "end", c.end));
            }
            return obj("code", "200", "message", "success",
                    "data", obj("count", mine.size(), "page", page, "results", results));
        });

        // HttpResult<List<CourseSourceBean>>: data [{id, name}], the categories of platform plat_id.
        r.get(BASE + "courseware_cms/api/v1/category/simple", req -> {
            int platId = platId(s, req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Category c : s.course_categories) {
                if (c.plat_id == platId) out.add(obj("id", str(c.id), "name", c.name));
            }
            return ok(out);
        });

        // HttpResult<List<FindCourseBean>>: data [{course_id, course_name, source, thumbnail,
        // course_status (open/close/pre), enroll_num}]: the visible courses of platform plat_id,
        // latest start first. Filters: category_id, term_id, running_status (pre/ing/post), query
        // (in name or code); paging: pn (from 1), num.
        r.get(BASE + "search/search_app", req -> {
            int platId = platId(s, req);
            String category = req.q("category_id", ""), term = req.q("term_id", "");
            String status = req.q("running_status", ""), query = req.q("query", "").trim().toLowerCase();
            int pn = req.qInt("pn", 1), num = req.qInt("num", 10);
            if (pn < 1 || num < 1) throw ApiError.bad(40031, "pn and num must be positive");
            if (!status.isEmpty() && !status.matches("pre|ing|post")) throw ApiError.bad(40032, "running_status must be pre, ing or post");
            Category cat = null;
            if (!category.isEmpty()) {
                for (Category c : s.course_categories) if (String.valueOf(c.id).equals(category) && c.plat_id == platId) cat = c;
                if (cat == null) throw ApiError.notFound("分类不存在");
            }
            Platform p = s.platform(platId);
            List<Course> found = new ArrayList<>();
            for (Course c : byStart(s.courses)) {
                if (c.plat_id != platId || !c.visible) continue;
                if (cat != null && !cat.courses.contains(c.course_id)) continue;
                if (!term.isEmpty() && !term.equals(String.valueOf(c.term_id))) continue;
                if (!status.isEmpty() && !status.equals(Store.runningStatus(c.start, c.end))) continue;
                if (!query.isEmpty() && !(c.course_name + " " + c.course_code).toLowerCase().contains(query)) continue;
                found.add(c);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Course c : page(found, pn, num)) {
                int enrolled = 0;
                for (Clazz k : s.classesOf(c.course_id)) enrolled += k.students.size();
                String running = Store.runningStatus(c.start, c.end);
                out.add(obj("course_id", str(c.course_id), "course_name", c.course_name, "source", p == null ? "" : p.name,
                        "thumbnail", c.thumbnail, "course_status", "ing".equals(running) ? "open" : "post".equals(running) ? "close" : "pre",
                        "enroll_num", enrolled));
            }
            return ok(out);
        });

        // CourseItemPlayBean: {code, message, sources:{quality10:[url], quality20:[url]}}: where the
        // video item_id plays (and downloads) from, for a member of its course (the addresses of
        // CoursewareApi's video detail).
        r.get(BASE + "resourse_management/video_control/video_playurl", req -> {
            Session session = s.authenticate(req);
            String itemId = req.q("item_id", "");
            if (itemId.isEmpty()) throw ApiError.bad(40040, "item_id不能为空");
            CoursewareApi.videoFor(s, req, session, itemId);
            return obj("code", "200", "message", "success", "sources", CoursewareApi.playUrls(itemId));
        });

        // The video file of a play address (CoursewareApi.playUrls, host media.edu-cloud.example):
        // a few KB of stand-in bytes.
        r.get("/video/{item_id}/{file}", req -> {
            String itemId = req.path("item_id"), file = req.path("file");
            if (!file.matches("(sd|hd)\\.mp4") || CoursewareApi.videoCw(s.courseware, itemId) == null) throw ApiError.notFound("no such file");
            StringBuilder body = new StringBuilder("STANDIN-VIDEO " + itemId + "/" + file + " "
                    + (long) CoursewareApi.video(s.courseware, itemId).duration + "s\n");
            while (body.length() < 4096) body.append("frame ").append(body.length()).append('\n');
            return new Raw(200, "video/mp4", body.toString().getBytes(StandardCharsets.UTF_8));
        });

        // EventLogBean: {code, message}. Counts the heartbeats of the caller's login (sid).
        r.get("/heartbeat", req -> {
            Session session = s.authenticate(req);
            String sid = req.q("sid", "");
            if (sid.isEmpty()) throw ApiError.bad(40050, "sid不能为空");
            Heartbeat hb = heartbeats.computeIfAbsent(session.userId + "/" + sid, key -> new Heartbeat());
            hb.userId = session.userId;
            hb.sid = sid;
            hb.time = req.q("time", String.valueOf(Store.nowMillis() / 1000));
            hb.count++;
            return obj("code", "200", "message", "success");
        });

        // Stand-in only, for tests: the heartbeats received, [{user_id, sid, count, time}].
        r.get("/_standin/heartbeats", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Heartbeat hb : heartbeats.values()) out.add(obj("user_id", hb.userId, "sid", hb.sid, "count", hb.count, "time", hb.time));
            return ok(out);
        });
    }

    // ---- helpers ----

    private static String str(int v) {
        return String.valueOf(v);
    }

    private static List<Course> byStart(List<Course> courses) {
        List<Course> list = new ArrayList<>(courses);
        list.sort(Comparator.comparing((Course c) -> Store.time(c.start)).reversed().thenComparing(c -> c.course_id));
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String score(Store s, int userId, int classId) {
        for (Score sc : s.scores) if (sc.user_id == userId && sc.class_id == classId) return String.valueOf(sc.score);
        return "0";
    }

    /** plat_id of the query (required), which must name a platform. */
    private static int platId(Store s, Req req) {
        if (req.q("plat_id", "").isEmpty()) throw ApiError.bad(40030, "plat_id不能为空");
        int id = req.qInt("plat_id", 0);
        if (s.platform(id) == null) throw ApiError.notFound("平台不存在");
        return id;
    }
}
