// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. Terms and courses.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Router.ApiError;
import standin.Store.Clazz;
import standin.Store.Course;
import standin.Store.Homework;
import standin.Store.Question;
import standin.Store.Session;
import standin.Store.Term;
import standin.Store.User;

import static standin.Json.noCode;
import static standin.Json.obj;
import static standin.Json.ok;

public class CourseApi {

    public static void register(Router r, Store s) {
        // HttpResultNoCode<List<HomeTerms>>: data [{term_id, name, is_current, start, end}], newest first.
        // The current term is the one running now, else the latest one that has started.
        r.get("/api/v1/plat_term", req -> {
            String platId = req.q("plat_id");
            if (platId == null || platId.isEmpty()) throw ApiError.bad(40030, "plat_id不能为空");
            int pid = req.qInt("plat_id", 0);
            if (s.platform(pid) == null) throw ApiError.notFound("平台不存在");
            List<Term> list = new ArrayList<>();
            for (Term t : s.terms) if (t.plat_id == pid) list.add(t);
            list.sort(Comparator.comparing((Term t) -> Store.time(t.start)).reversed());
            Term current = null;
            for (Term t : list) if ("ing".equals(Store.runningStatus(t.start, t.end))) { current = t; break; }
            if (current == null) {
                for (Term t : list) if (!"pre".equals(Store.runningStatus(t.start, t.end))) { current = t; break; }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Term t : list) {
                out.add(obj("term_id", t.term_id, "name", t.name, "is_current", t == current, "start", t.start, "end", t.end));
            }
            return noCode(out, out.size());
        });

        // HttpResult<CourseManagerDataBean>: data {count, page, page_size, num_pages, results:[CourseManagerBean]}.
        // Courses the caller may manage under the identity it acts as: teacher/assistant → the
        // courses and classes they teach; ea → all of the platform; student → the visible ones enrolled in.
        // Filters: term_id, running_status (pre/ing/post), course_type, search (in name or code);
        // paging: page (from 1), page_size. The app URL-encodes search before Retrofit encodes the
        // query, so it is decoded once more here.
        r.get("/course_manage_list_nopermission", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            int identity = s.identityOf(req, session);
            String termId = req.q("term_id", ""), status = req.q("running_status", "");
            String type = req.q("course_type", ""), search = URLDecoder.decode(req.q("search", ""), StandardCharsets.UTF_8).trim();
            int page = req.qInt("page", 1), size = req.qInt("page_size", 10);
            if (page < 1 || size < 1) throw ApiError.bad(40031, "page and page_size must be positive");

            List<Course> list = new ArrayList<>();
            for (Course c : s.courses) {
                if (c.plat_id != u.platform_id || !mayManage(s, c, u.user_id, identity)) continue;
                if (!termId.isEmpty() && !termId.equals(String.valueOf(c.term_id))) continue;
                if (!type.isEmpty() && !type.equals(String.valueOf(c.course_type))) continue;
                if (!status.isEmpty() && !status.equals(Store.runningStatus(c.start, c.end))) continue;
                if (!search.isEmpty() && !contains(c.course_name, search) && !contains(c.course_code, search)) continue;
                list.add(c);
            }
            list.sort(Comparator.comparing((Course c) -> Store.time(c.start)).reversed()
                    .thenComparing(c -> c.course_id));

            List<Map<String, Object>> results = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                results.add(managerItem(s, list.get(i)));
            }
            int pages = (list.size() + size - 1) / size;
            return ok(obj("count", list.size(), "page", page, "page_size", size, "num_pages", pages, "results", results));
        });
    }

    static boolean mayManage(Store s, Course c, int userId, int identity) {
        switch (identity) {
            case 4:
                return true;
            case 2:
            case 3:
                if (c.teachers.contains(userId) || c.assistants.contains(userId)) return true;
                for (Clazz k : s.classesOf(c.course_id)) if (k.teachers.contains(userId)) return true;
                return false;
            default:
                if (!c.visible) return false;
                for (Clazz k : s.classesOf(c.course_id)) if (k.students.contains(userId)) return true;
                return false;
        }
    }

    /** CourseManagerBean: counts come from the store's classes, questions and homework. */
    static Map<String, Object> managerItem(Store s, Course c) {
        List<Clazz> classes = s.classesOf(c.course_id);
        Set<Integer> students = new HashSet<>();
        for (Clazz k : classes) students.addAll(k.students);
        int questions = 0, homework = 0;
        for (Question q : s.questions) if (q.course_id == c.course_id) questions++;
        for (Homework h : s.homeworks) if (h.course_id == c.course_id) homework++;
        Term t = s.term(c.term_id);
        return obj("course_id", c.course_id, "course_name", c.course_name, "course_code", c.course_code,
                "thumbnail", c.thumbnail, "course_type", c.course_type, "term_id", c.term_id,
                "term_name", t == null ? "" : t.name, "visible", c.visible, "video_download", c.video_download,
                "class_info", obj("question_count", questions, "student_count", students.size(),
                        "class_count", classes.size(), "homework_count", homework),
                "info", 0, "status", Store.runningStatus(c.start, c.end), "start", c.start, "end", c.end);
    }

    private static boolean contains(String hay, String needle) {
        return hay != null && hay.toLowerCase().contains(needle.toLowerCase());
    }
}
