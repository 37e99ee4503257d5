// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. Course notices, the parts ForumApi (which keeps them as questions of f_type 2 and
// serves their detail, comments, top, edit and delete) lacks: the notice list of a class, likes on
// a notice, and who of the target classes has read it. Seed notices come from "course_notices".
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.Router.ApiError;
import standin.Store.Clazz;
import standin.Store.Course;
import standin.Store.Question;
import standin.Store.User;

import static standin.ForumApi.Caller;
import static standin.ForumApi.Q;
import static standin.ForumApi.course;
import static standin.ForumApi.existing;
import static standin.ForumApi.intOf;
import static standin.ForumApi.moderator;
import static standin.ForumApi.page;
import static standin.ForumApi.repliesOf;
import static standin.ForumApi.results;
import static standin.ForumApi.sent;
import static standin.ForumApi.shown;
import static standin.ForumApi.updated;
import static standin.ForumApi.user;
import static standin.Json.obj;

public class NoticeApi {

    public static void register(Router r, Store s) {
        s.questions.addAll(s.course_notices);

        // AnnounceListBean: the notices of a course (?course_id, f_type 2, term_id, target_class_id:
        // those published to that class; announce_for_me=1 with my_class_id: those published to
        // my_class_id), top first, then last changed; page, limit. A student sees those published
        // to a class of theirs.
        r.get(Q, req -> {
            Caller c = new Caller(s, req);
            Course course = course(s, intOf(req.q("course_id"), "course_id"), c);
            String term = req.q("term_id", "");
            int target = req.qInt("target_class_id", 0);
            int mine = "1".equals(req.q("announce_for_me", "")) ? req.qInt("my_class_id", 0) : 0;
            boolean student = !moderator(s, course, c);
            List<Question> list = new ArrayList<>();
            for (Question q : s.questions) {
                if (q.course_id != course.course_id || q.f_type != req.qInt("f_type", 2)) continue;
                if (!term.isEmpty() && !term.equals(String.valueOf(course.term_id))) continue;
                if (target != 0 && !q.publish_targets.contains(target)) continue;
                if (mine != 0 && !q.publish_targets.contains(mine)) continue;
                if (student && q.f_type == 2 && studentsOf(s, q).stream().noneMatch(u -> u.user_id == c.user.user_id)) continue;
                list.add(q);
            }
            list.sort(Comparator.comparing((Question q) -> -q.is_top)
                    .thenComparing(Comparator.comparing((Question q) -> Store.time(updated(q))).reversed())
                    .thenComparing(q -> -q.id));
            List<Object> rows = new ArrayList<>();
            for (Question q : page(req, list)) {
                rows.add(obj("id", q.id + "", "title", q.title, "content_raw", q.content,
                        "praise_num", q.praised_by.size() + "", "reply_num", repliesOf(s, q).size() + "",
                        "read_num", q.read_by.size() + "", "publish_targets", q.publish_targets,
                        "updated", shown(updated(q)), "is_top", q.is_top + "", "create_user", user(s, q.user_id)));
            }
            return results(list.size(), rows);
        });

        // Like / unlike a notice: {question_id, class_id, f_type}, the same keys as a query.
        r.post(Q + "praise/", req -> praise(s, req, req.field("question_id"), true));
        r.delete(Q + "praise/", req -> praise(s, req, req.q("question_id"), false));

        // HttpResults<List<NoticeReadDetailListBean>>: the students of the notice's target classes
        // (?class_id: of that class) who have read it (read=1) or not (read=0), by name; page,
        // limit. Course teachers only.
        r.get("/api/forum/v1/notice/user/mobile_read/list/", req -> {
            Caller c = new Caller(s, req);
            Question q = existing(s, req.q("question_id"));
            Course course = course(s, q.course_id, c);
            if (!moderator(s, course, c)) throw new ApiError(403, 40320, "只有本课程的老师可以查看阅读详情");
            if (!"0".equals(req.q("read")) && !"1".equals(req.q("read"))) throw ApiError.bad(40046, "read must be 0 or 1");
            boolean read = "1".equals(req.q("read"));
            int classId = req.qInt("class_id", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Clazz k : s.classesOf(course.course_id)) {
                if (!q.publish_targets.contains(k.class_id) || (classId != 0 && k.class_id != classId)) continue;
                for (int id : k.students) {
                    User u = s.user(id);
                    if (u == null || q.read_by.contains(id) != read) continue;
                    list.add(obj("avatar_url", u.avatar_url, "course_id", course.course_id, "number", u.number,
                            "update_time", shown(updated(q)), "user_id", u.user_id, "nickname", u.nickname,
                            "real_name", u.real_name, "group_class_id", k.class_id));
                }
            }
            list.sort(Comparator.comparing(m -> String.valueOf(m.get("real_name"))));
            return results(list.size(), page(req, list));
        });
    }

    /** The students of the classes a notice is published to. */
    static List<User> studentsOf(Store s, Question q) {
        List<User> out = new ArrayList<>();
        for (Clazz k : s.classes) {
            if (!q.publish_targets.contains(k.class_id)) continue;
            for (int id : k.students) if (s.user(id) != null) out.add(s.user(id));
        }
        return out;
    }

    static Object praise(Store s, Router.Req req, String questionId, boolean on) {
        Caller c = new Caller(s, req);
        Question q = existing(s, questionId);
        course(s, q.course_id, c);
        if (on) {
            if (q.praised_by.contains(c.user.user_id)) throw ApiError.bad(40055, "已经赞过了");
            q.praised_by.add(c.user.user_id);
        } else if (!q.praised_by.remove(Integer.valueOf(c.user.user_id))) {
            throw ApiError.bad(40056, "还没有赞过");
        }
        return sent(q.id);
    }
}
