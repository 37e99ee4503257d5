// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. A teacher's course detail (classes, class data, chapters, base data), the course
// settings, and the course intro (about, other templates, terms).
package standin;

import com.google.gson.JsonElement;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Router.ApiError;
import standin.Router.Req;
import standin.Store.Chapter;
import standin.Store.Clazz;
import standin.Store.Course;
import standin.Store.CourseAbout;
import standin.Store.Homework;
import standin.Store.Item;
import standin.Store.ItemDone;
import standin.Store.Question;
import standin.Store.Session;
import standin.Store.Submission;
import standin.Store.Term;
import standin.Store.User;

import static standin.Json.obj;
import static standin.Json.ok;
import static standin.Router.BASE;

public class CourseDetailApi {

    static final String PERMISSION_COURSE_MANAGE = "coursemanage:coursemanage:activated";

    public static void register(Router r, Store s) {
        // TeacherDataClassDataBean: data [{id, name}] — the classes of ?course_id= the caller teaches
        // (all of them for the course's own teachers and assistants, and for ea).
        r.get("/server/api/workbench_courseinfo_nopermission", req -> {
            Session session = s.authenticate(req);
            Course c = managed(s, req, session, req.q("course_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Clazz k : classesOf(s, c, session.userId, s.identityOf(req, session))) {
                out.add(obj("id", k.class_id, "name", k.name));
            }
            return ok(out);
        });

        // HttpResultBase<CourseBaseDataBean>: the course's base data for ?class_id=, with the
        // caller's permissions on it ("coursemanage:…" for its teachers and for ea).
        r.get("/server/api/v1/course/{course_id}/sample_about", req -> {
            Session session = s.authenticate(req);
            Course c = managed(s, req, session, req.path("course_id"));
            String classId = req.q("class_id", "");
            if (!classId.isEmpty()) classOf(s, c, classId);
            List<String> permission = new ArrayList<>();
            if (mayChangeSettings(c, session.userId, s.identityOf(req, session))) permission.add(PERMISSION_COURSE_MANAGE);
            return ok(obj("name", c.course_name, "thumbnail", c.thumbnail, "course_type", String.valueOf(c.course_type),
                    "term_id", String.valueOf(c.term_id), "plat_id", String.valueOf(c.plat_id),
                    "parent_id", String.valueOf(c.course_id), "start", c.start, "end", c.end, "version_id", "",
                    "class_id", classId, "video_download", String.valueOf(c.video_download), "permission", permission));
        });

        // TeacherCourseListBean: the chapters of a course with their sections and items (times in
        // epoch seconds), the class's student count and its task completion rate (items done by its
        // students / (students × items), in percent). For the course's managers and the class's students.
        r.get("/api/v1/class/{course_id}/{class_id}/courseware", req -> {
            Session session = s.authenticate(req);
            Course c = course(s, req.path("course_id"));
            Clazz k = classOf(s, c, req.path("class_id"));
            int identity = s.identityOf(req, session);
            if (!(identity != 1 && CourseApi.mayManage(s, c, session.userId, identity)) && !k.students.contains(session.userId)) {
                throw noRight();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Chapter ch : s.chapters) if (ch.course_id == c.course_id) data.add(unit(ch));
            List<String> items = itemsOf(s, c);
            int done = 0;
            for (ItemDone d : s.items_done) if (k.students.contains(d.user_id) && items.contains(d.item_id)) done++;
            int all = k.students.size() * items.size();
            return obj("code", 200, "return_code", 200, "message", "success", "student_all_count", k.students.size(),
                    "class_done_rate", all == 0 ? 0 : Math.round(done * 100f / all),
                    "server_time", String.valueOf(Instant.now().getEpochSecond()), "data", data);
        });

        // DetailTeacherDataBean: a class's numbers (studentNum, unreplyNum, homeworknum: submissions
        // not marked yet, noLoginNum: never logged in, noStudyNum: logged in but no item done in the
        // course) and one page (?page, ?limit) of its questions, unreplied ones with ?unreply=1.
        // Without ?class_id= all the caller's classes of the course count.
        r.get("/server/api/question/search_classnum", req -> {
            Session session = s.authenticate(req);
            int identity = s.identityOf(req, session);
            Course c = managed(s, req, session, req.q("course_id"));
            String classId = req.q("class_id", "");
            List<Clazz> classes = new ArrayList<>();
            if (classId.isEmpty()) classes.addAll(classesOf(s, c, session.userId, identity));
            else classes.add(classOf(s, c, classId));
            int page = req.qInt("page", 1), limit = req.qInt("limit", 10);
            if (page < 1 || limit < 1) throw ApiError.bad(40031, "page and limit must be positive");

            Set<Integer> students = new LinkedHashSet<>();
            Set<Integer> classIds = new LinkedHashSet<>();
            for (Clazz k : classes) {
                students.addAll(k.students);
                classIds.add(k.class_id);
            }
            // The class's discussion questions (not notices) that have no answer yet.
            Set<Integer> answered = new HashSet<>();
            for (Store.Reply reply : s.forum_replies) answered.add(reply.question_id);
            List<Question> questions = new ArrayList<>();
            for (Question q : s.questions) {
                if (q.course_id == c.course_id && classIds.contains(q.class_id) && q.f_type == 1 && !answered.contains(q.id)) questions.add(q);
            }
            questions.sort(Comparator.comparing((Question q) -> Store.time(q.created)).reversed());
            int homework = 0;
            for (Submission sub : s.homework_submissions) {
                Homework h = homework(s, sub.homework_id);
                if (h != null && h.course_id == c.course_id && students.contains(sub.user_id) && sub.score == null) homework++;
            }
            List<String> items = itemsOf(s, c);
            int noLogin = 0, noStudy = 0;
            for (int u : students) {
                if (!hasLoggedIn(s, u)) {
                    noLogin++;
                    continue;
                }
                boolean studied = false;
                for (ItemDone d : s.items_done) if (d.user_id == u && items.contains(d.item_id)) studied = true;
                if (!studied) noStudy++;
            }
            int pages = (questions.size() + limit - 1) / limit;
            List<Map<String, Object>> results = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(questions.size(), page * limit); i++) {
                Question q = questions.get(i);
                User author = s.user(q.user_id);
                results.add(obj("id", q.id, "title", q.title, "class_id", q.class_id, "created", q.created,
                        "user_name", author == null ? "" : author.real_name));
            }
            return obj("code", 200, "return_code", 200, "message", "success", "studentNum", students.size(),
                    "unreplyNum", questions.size(), "homeworknum", homework, "noLoginNum", noLogin, "noStudyNum", noStudy,
                    "num_pages", pages, "next", page < pages ? "?page=" + (page + 1) : null,
                    "previous", page > 1 ? "?page=" + (page - 1) : null, "results", results);
        });

        // HttpResult<CourseSettingBean>: {visible, video_download} of a course. The body's fields
        // that are present are stored first; an empty body only reads. For its teachers and ea.
        r.patch("/api/v1/course/setup/{info_id}/", req -> {
            Session session = s.authenticate(req);
            Course c = course(s, req.path("info_id"));
            if (!mayChangeSettings(c, session.userId, s.identityOf(req, session))) throw noRight();
            Boolean visible = bool(req, "visible"), download = bool(req, "video_download");
            if (visible != null) c.visible = visible;
            if (download != null) c.video_download = download;
            return ok(obj("visible", c.visible, "video_download", c.video_download));
        });

        // HttpResult<CourseAboutBean>: the intro of a course, its teachers and classes; is_register
        // tells whether the caller (if signed in) is a student of one of its classes.
        r.get(BASE + "courseware_lms/lms/api/v1/course/{course_id}/about/", req -> {
            Course c = course(s, req.path("course_id"));
            Session session = req.header("Authorization") == null ? null : s.authenticate(req);
            CourseAbout about = about(s, c);
            List<Map<String, Object>> teachers = new ArrayList<>();
            for (int id : c.teachers) {
                User t = s.user(id);
                if (t != null) teachers.add(obj("name", t.real_name, "department", t.org_name, "avatar", t.avatar_url));
            }
            Set<Integer> students = new LinkedHashSet<>();
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Clazz k : s.classesOf(c.course_id)) {
                students.addAll(k.students);
                classes.add(obj("id", String.valueOf(k.class_id), "name", k.name, "start", c.start, "end", c.end));
            }
            String[] code = c.course_code.split("\\+");
            return ok(obj("info", obj("name", c.course_name, "intro", about.intro, "thumbnail", c.thumbnail, "teachers", teachers),
                    "course_code", c.course_code, "course_num", code.length > 1 ? code[1] : c.course_code,
                    "server_time", String.valueOf(Instant.now().getEpochSecond()),
                    "creator", c.teachers.isEmpty() ? 0 : c.teachers.get(0), "term_id", String.valueOf(c.term_id),
                    "register_count", students.size(), "course_type", c.course_type,
                    "is_register", session != null && students.contains(session.userId),
                    "source_name", about.source_name, "parent_id", String.valueOf(c.course_id), "classes", classes));
        });

        // HttpResult<CourseAboutOtherBean>: {templates:[{title, content}]}, the intro's extra sections.
        r.get(BASE + "courseware_lms/lms/api/v1/course/{course_id}/about_other/", req ->
                ok(obj("templates", about(s, course(s, req.path("course_id"))).templates)));

        // HttpResult<List<AboutTerms>>: the terms the course runs in — the platform's courses with the
        // same organisation and number in their code ("School+SE101+…"), newest term first.
        r.get(BASE + "courseware_lms/lms/api/v1/course/{course_id}/about_term/", req -> {
            Course c = course(s, req.path("course_id"));
            String family = family(c.course_code);
            List<Course> runs = new ArrayList<>();
            for (Course o : s.courses) {
                if (o.plat_id == c.plat_id && family.equals(family(o.course_code)) && s.term(o.term_id) != null) runs.add(o);
            }
            runs.sort(Comparator.comparing((Course o) -> Store.time(s.term(o.term_id).start)).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Course o : runs) {
                Term t = s.term(o.term_id);
                out.add(obj("course_id", o.course_id, "term_id", t.term_id, "name", t.name, "start", t.start, "end", t.end,
                        "is_current", o.course_id == c.course_id));
            }
            return ok(out);
        });
    }

    static Course course(Store s, String id) {
        int courseId;
        try {
            courseId = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad(40040, "course_id不能为空");
        }
        for (Course c : s.courses) if (c.course_id == courseId) return c;
        throw ApiError.notFound("课程不存在");
    }

    /** The course, if the caller manages it under the identity it acts as (not as a student). */
    static Course managed(Store s, Req req, Session session, String courseId) {
        Course c = course(s, courseId);
        int identity = s.identityOf(req, session);
        if (identity == 1 || !CourseApi.mayManage(s, c, session.userId, identity)) throw noRight();
        return c;
    }

    static Clazz classOf(Store s, Course c, String id) {
        for (Clazz k : s.classesOf(c.course_id)) if (String.valueOf(k.class_id).equals(id.trim())) return k;
        throw ApiError.notFound("班级不存在");
    }

    static List<Clazz> classesOf(Store s, Course c, int userId, int identity) {
        boolean all = identity == 4 || c.teachers.contains(userId) || c.assistants.contains(userId);
        List<Clazz> out = new ArrayList<>();
        for (Clazz k : s.classesOf(c.course_id)) if (all || k.teachers.contains(userId)) out.add(k);
        return out;
    }

    static boolean mayChangeSettings(Course c, int userId, int identity) {
        return identity == 4 || (identity == 2 && c.teachers.contains(userId));
    }

    static ApiError noRight() {
        return new ApiError(400, 40041, "没有该课程的权限");
    }

    static Homework homework(Store s, int id) {
        for (Homework h : s.homeworks) if (h.id == id) return h;
        return null;
    }

    /** The item ids of a course's visible chapters and sections. */
    static List<String> itemsOf(Store s, Course c) {
        List<String> out = new ArrayList<>();
        for (Chapter ch : s.chapters) {
            if (ch.course_id != c.course_id || !ch.visible) continue;
            for (Chapter sec : ch.children) if (sec.visible) for (Item i : sec.items) out.add(i.item_id);
        }
        return out;
    }

    /** A login before the server started (seed) or one since (a live session). */
    static boolean hasLoggedIn(Store s, int userId) {
        if (s.last_logins.containsKey(String.valueOf(userId))) return true;
        for (Session session : s.refreshTokens.values()) if (session.userId == userId) return true;
        return false;
    }

    static Map<String, Object> unit(Chapter ch) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Chapter sec : ch.children) children.add(unit(sec));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Item i : ch.items) items.add(obj("item_id", i.item_id, "type", i.type, "name", i.name));
        return obj("unit_id", ch.unit_id, "unit_name", ch.unit_name, "unit_type", ch.unit_type,
                "open_time", seconds(ch.open_time), "end_time", seconds(ch.end_time), "visible", ch.visible,
                "children", children, "items", items);
    }

    static String seconds(String iso) {
        Instant t = Store.time(iso);
        return t == null ? "" : String.valueOf(t.getEpochSecond());
    }

    static CourseAbout about(Store s, Course c) {
        for (CourseAbout a : s.course_abouts) if (a.course_id == c.course_id) return a;
        CourseAbout none = new CourseAbout();
        none.course_id = c.course_id;
        none.intro = "";
        none.source_name = "";
        return none;
    }

    static String family(String code) {
        int last = code == null ? -1 : code.lastIndexOf('+');
        return last < 0 ? String.valueOf(code) : code.substring(0, last);
    }

    static Boolean bool(Req req, String name) {
        JsonElement e = req.json().get(name);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw ApiError.bad(40042, name + " must be true or false");
        return e.getAsBoolean();
    }
}
