// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. The student side: my courses, course categories and course search, the
// courseware of a course with the student's study record, video progress and the class's drag
// setting, video play addresses and the (small) video files themselves, and the heartbeat.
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

    // ---- seed entities (keys course_categories, courseware, study_records, video_progress,
    // class_settings, scores) ----

    /** A course category of a platform and the courses in it. */
    public static class Category {
        public int id, plat_id;
        public String name;
        public List<Integer> courses = new ArrayList<>();
    }

    /** The courseware of a course: chapters → sections (children) → items. */
    public static class Courseware {
        public int course_id;
        public String version_id;
        public List<Unit> chapters = new ArrayList<>();
    }

    /** A chapter or a section; unit_type "0" is a normal unit; times are instants or empty. */
    public static class Unit {
        public String unit_id, unit_name, unit_type = "0", open_time, end_time;
        public boolean visible = true;
        public List<Unit> children = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
    }

    /** An item of a section: type "0" video (length in seconds), "4" link, … */
    public static class Item {
        public String item_id, type, name;
        public int length;
    }

    /** The item a student last opened in a course. */
    public static class StudyRecord {
        public int user_id, course_id, class_id;
        public String item_id, type;
    }

    /** How far a student has watched a video (seconds) and the watched fraction. */
    public static class VideoProgress {
        public int user_id, course_id;
        public String item_id;
        public double last_point, rate;
    }

    /** Whether the students of a class may seek in videos they have not watched. */
    public static class ClassSetting {
        public int class_id;
        public boolean video_drag;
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

        // CourseListBean: {code, message, data:{server_time (ms), course:{version_id, class_id, term_id,
        // plat_id, course_type, parent_id, name, video_download ("true"/"false")}, structure:[chapter]}}
        // for a teacher of the course or a student in one of its classes. class_id: the class asked
        // for, else the student's class (a teacher's first class).
        r.get(BASE + "courseware_lms/lms/api/v1/course/{course_id}/courseware", req -> {
            Session session = s.authenticate(req);
            Course c = course(s, req.path("course_id"));
            Clazz k = classFor(s, req, session, c, req.q("class_id", ""));
            Courseware cw = courseware(s, c.course_id);
            String now = String.valueOf(Store.nowMillis());
            List<Map<String, Object>> structure = new ArrayList<>();
            for (Unit ch : cw.chapters) structure.add(unit(ch, now, true));
            return obj("code", "200", "message", "success", "data", obj("server_time", now,
                    "course", obj("version_id", cw.version_id, "class_id", k == null ? "" : str(k.class_id),
                            "term_id", str(c.term_id), "plat_id", str(c.plat_id), "course_type", str(c.course_type),
                            "parent_id", str(c.course_id), "name", c.course_name, "video_download", String.valueOf(c.video_download)),
                    "structure", structure));
        });

        // GetStudyRecord: {code, message, data:{item_id, type} or null}: the item the caller last
        // opened in course_id.
        r.get(BASE + "courseware_lms/lms/api/v1/study_record", req -> {
            Session session = s.authenticate(req);
            Course c = course(s, req.q("course_id", ""));
            classFor(s, req, session, c, req.q("class_id", ""));
            for (StudyRecord rec : s.study_records) {
                if (rec.user_id == session.userId && rec.course_id == c.course_id) {
                    return obj("code", "200", "message", "success", "data", obj("item_id", rec.item_id, "type", rec.type));
                }
            }
            return obj("code", "200", "message", "success", "data", null);
        });

        // SetStudyRecord: {code, message}. Body {course_id, version_id, item_id, type, class_id}: stores
        // (replaces) the caller's record of the course; the version and item must be the course's.
        r.post(BASE + "courseware_lms/lms/api/v1/study_record", req -> {
            Session session = s.authenticate(req);
            Course c = course(s, req.field("course_id"));
            Clazz k = classFor(s, req, session, c, req.field("class_id") == null ? "" : req.field("class_id"));
            Courseware cw = courseware(s, c.course_id);
            if (!cw.version_id.equals(req.field("version_id"))) throw ApiError.bad(40041, "课程版本不符");
            Item item = item(cw, req.field("item_id"));
            if (item == null) throw ApiError.notFound("课件不存在");
            s.study_records.removeIf(rec -> rec.user_id == session.userId && rec.course_id == c.course_id);
            StudyRecord rec = new StudyRecord();
            rec.user_id = session.userId;
            rec.course_id = c.course_id;
            rec.class_id = k == null ? 0 : k.class_id;
            rec.item_id = item.item_id;
            rec.type = item.type;
            s.study_records.add(rec);
            return obj("code", "200", "message", "success");
        });

        // List<CourseVideoProgressBean>: [{id (item_id), last_point, rate, video_length}] of the
        // caller's watched videos in course_id.
        r.get(BASE + "video/video_point/get_video_watched_record", req -> {
            Session session = s.authenticate(req);
            Course c = course(s, req.q("course_id", ""));
            Courseware cw = courseware(s, c.course_id);
            List<Map<String, Object>> out = new ArrayList<>();
            for (VideoProgress v : s.video_progress) {
                if (v.user_id != session.userId || v.course_id != c.course_id) continue;
                Item item = item(cw, v.item_id);
                out.add(obj("id", v.item_id, "last_point", v.last_point, "rate", v.rate, "video_length", item == null ? 0 : item.length));
            }
            return out;
        });

        // CourseDragBean: {code, message, data:{class_id, course_id, name, video_drag}} for a member of the class.
        r.get(BASE + "courseware_lms/lms/api/v1/class/{class_id}/info", req -> {
            Session session = s.authenticate(req);
            Clazz k = null;
            for (Clazz x : s.classes) if (String.valueOf(x.class_id).equals(req.path("class_id"))) k = x;
            if (k == null) throw ApiError.notFound("班级不存在");
            Course c = course(s, str(k.course_id));
            classFor(s, req, session, c, str(k.class_id));
            boolean drag = false;
            for (ClassSetting cs : s.class_settings) if (cs.class_id == k.class_id) drag = cs.video_drag;
            return obj("code", "200", "message", "success",
                    "data", obj("class_id", str(k.class_id), "course_id", str(k.course_id), "name", k.name, "video_drag", drag));
        });

        // CourseItemPlayBean: {code, message, sources:{quality10:[url], quality20:[url]}}: where the
        // video item_id plays (and downloads) from, for a member of its course.
        r.get(BASE + "resourse_management/video_control/video_playurl", req -> {
            Session session = s.authenticate(req);
            String itemId = req.q("item_id", "");
            if (itemId.isEmpty()) throw ApiError.bad(40040, "item_id不能为空");
            for (Courseware cw : s.courseware) {
                Item item = item(cw, itemId);
                if (item == null) continue;
                classFor(s, req, session, course(s, str(cw.course_id)), "");
                if (!"0".equals(item.type)) throw ApiError.bad(40042, "该课件不是视频");
                String base = "https://" + req.host + "/media/video/" + item.item_id;
                return obj("code", "200", "message", "success",
                        "sources", obj("quality10", List.of(base + "-10.mp4"), "quality20", List.of(base + "-20.mp4")));
            }
            throw ApiError.notFound("课件不存在");
        });

        // The video file of a play address ({item_id}-{10|20}.mp4): a few KB of stand-in bytes.
        r.get("/media/video/{file}", req -> {
            String file = req.path("file");
            if (!file.matches("[^-]+-(10|20)\\.mp4")) throw ApiError.notFound("no such file");
            String itemId = file.substring(0, file.indexOf('-'));
            for (Courseware cw : s.courseware) {
                Item item = item(cw, itemId);
                if (item == null || !"0".equals(item.type)) continue;
                StringBuilder body = new StringBuilder("STANDIN-VIDEO " + file + " " + item.name + " " + item.length + "s\n");
                while (body.length() < 4096) body.append("frame ").append(body.length()).append('\n');
                return new Raw("video/mp4", body.toString().getBytes(StandardCharsets.UTF_8));
            }
            throw ApiError.notFound("no such file");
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

    private static Course course(Store s, String courseId) {
        if (courseId == null || courseId.isEmpty()) throw ApiError.bad(40033, "course_id不能为空");
        for (Course c : s.courses) if (String.valueOf(c.course_id).equals(courseId.trim())) return c;
        throw ApiError.notFound("课程不存在");
    }

    private static Courseware courseware(Store s, int courseId) {
        for (Courseware cw : s.courseware) if (cw.course_id == courseId) return cw;
        throw ApiError.notFound("该课程还没有课件");
    }

    private static Item item(Courseware cw, String itemId) {
        for (Unit ch : cw.chapters)
            for (Unit sec : ch.children)
                for (Item it : sec.items) if (it.item_id.equals(itemId)) return it;
        return null;
    }

    /**
     * The class the caller studies or teaches the course in: the class asked for (which must be the
     * course's and the caller's), else the caller's first one. 403 if the caller has no class of the
     * course, or the course is hidden from its students.
     */
    private static Clazz classFor(Store s, Req req, Session session, Course c, String classId) {
        int identity = s.identityOf(req, session);
        boolean teaches = identity != 1 && CourseApi.mayManage(s, c, session.userId, identity);
        Clazz found = null;
        for (Clazz k : s.classesOf(c.course_id)) {
            boolean member = teaches || (c.visible && k.students.contains(session.userId));
            if (!member) continue;
            if (classId.isEmpty() ? found == null : classId.equals(String.valueOf(k.class_id))) found = k;
        }
        if (found == null) throw new ApiError(403, 40310, "你不在该课程的班级中");
        return found;
    }

    /** A chapter (with its sections as children) or a section (with its items), as the app reads it. */
    private static Map<String, Object> unit(Unit u, String now, boolean chapter) {
        Map<String, Object> m = obj("unit_id", u.unit_id, "unit_name", u.unit_name, "unit_type", u.unit_type,
                "visible", u.visible, "open_time", millis(u.open_time), "end_time", millis(u.end_time));
        if (chapter) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Unit sec : u.children) children.add(unit(sec, now, false));
            m.put("children", children);
        } else {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Item it : u.items) items.add(obj("item_id", it.item_id, "type", it.type, "name", it.name));
            m.putAll(obj("now", now, "publish_time", "", "paper_id", "", "current_submit", 0, "max_submits", 0,
                    "has_subjective", false, "grade", 0, "items", items));
        }
        return m;
    }

    /** An instant as epoch milliseconds text; "0" (no limit) when there is none. */
    private static String millis(String iso) {
        return iso == null || iso.isEmpty() ? "0" : String.valueOf(Store.time(iso).toEpochMilli());
    }
}
