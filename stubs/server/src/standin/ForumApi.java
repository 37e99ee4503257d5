// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. The course forum: questions (f_type 1) and course notices (f_type 2, published
// to classes, with per-student read marks), their answers, the comments on answers, likes,
// essence, top and follows, kept per user in the store. Write answers are {code, error_code "0",
// message, question_id}; refusals are error answers (ApiError), which the app shows as toasts.
package standin;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import standin.Router.ApiError;
import standin.Router.Raw;
import standin.Router.Req;
import standin.Store.Clazz;
import standin.Store.Comment;
import standin.Store.Course;
import standin.Store.Question;
import standin.Store.Reply;
import standin.Store.Session;
import standin.Store.User;

import static standin.Json.obj;
import static standin.Router.BASE;

public class ForumApi {

    static final String Q = BASE + "forum/api/forum/v1/question/";
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    /** The caller: user, acting identity. */
    static class Caller {
        final User user;
        final int identity;

        Caller(Store s, Req req) {
            Session session = s.authenticate(req);
            user = s.user(session.userId);
            identity = s.identityOf(req, session);
        }
    }

    public static void register(Router r, Store s) {
        // HttpResults<List<DiscussListBean>>: the questions of a course. Filters: term_id, f_type,
        // p_type (0 all, 1 知识讨论, 2 非知识讨论), query, platform_id (authors of that school),
        // class_id, chapter_id, section_id, item_id, unreply=1, ask_type=2, has_essence=1; order 0
        // (top first, then last activity), 1 (newest first), 2 (most answers first); page, limit.
        r.get(Q + "search", req -> {
            Caller c = new Caller(s, req);
            Course course = course(s, intOf(req.q("course_id"), "course_id"), c);
            String term = req.q("term_id", "");
            int fType = req.qInt("f_type", 1), pType = req.qInt("p_type", 0);
            String query = req.q("query", ""), order = req.q("order", "0");
            int platformId = req.qInt("platform_id", 0), classId = req.qInt("class_id", 0);
            List<Question> list = new ArrayList<>();
            for (Question q : s.questions) {
                if (q.course_id != course.course_id || q.f_type != fType) continue;
                if (!term.isEmpty() && !term.equals(String.valueOf(course.term_id))) continue;
                if (pType != 0 && q.p_type != pType) continue;
                if (!query.isEmpty() && !(q.title + " " + q.content).contains(query)) continue;
                if (platformId != 0 && (s.user(q.user_id) == null || s.user(q.user_id).platform_id != platformId)) continue;
                if (classId != 0 && q.class_id != classId) continue;
                if (!req.q("chapter_id", "").isEmpty() && !req.q("chapter_id").equals(q.chapter_id)) continue;
                if (!req.q("section_id", "").isEmpty() && !req.q("section_id").equals(q.section_id)) continue;
                if (!req.q("item_id", "").isEmpty() && !req.q("item_id").equals(q.item_id)) continue;
                if ("1".equals(req.q("unreply")) && !repliesOf(s, q).isEmpty()) continue;
                if ("2".equals(req.q("ask_type")) && q.ask_type != 2) continue;
                if ("1".equals(req.q("has_essence")) && !hasEssence(s, q)) continue;
                list.add(q);
            }
            Comparator<Question> newest = Comparator.comparing((Question q) -> Store.time(q.created)).reversed()
                    .thenComparing(q -> -q.id);
            Comparator<Question> active = Comparator.comparing((Question q) -> Store.time(updated(q))).reversed()
                    .thenComparing(newest);
            switch (order) {
                case "1": list.sort(newest); break;
                case "2": list.sort(Comparator.comparing((Question q) -> -repliesOf(s, q).size()).thenComparing(active)); break;
                default: list.sort(Comparator.comparing((Question q) -> -q.is_top).thenComparing(active)); break;
            }
            List<Object> rows = new ArrayList<>();
            for (Question q : page(req, list)) rows.add(listRow(s, q, null));
            return results(list.size(), rows);
        });

        // HttpResults<WriteAnswerBean>: {value: the question (DiscussDetailBean), list: one page of
        // its answers, newest first}; count = the answers. only_mine=1 keeps the caller's answers;
        // class_id keeps that class's comments on a notice. A student who opens a notice has read it.
        // A question that is gone answers error_code 30001 with a message.
        r.get(Q + "reply/pagination", req -> {
            Caller c = new Caller(s, req);
            Question q = question(s, intOf(req.q("question_id"), "question_id"));
            if (q == null) return obj("code", "200", "error_code", "30001", "message", "该内容已被删除", "count", 0, "results", null);
            course(s, q.course_id, c);
            if (q.f_type == 2 && c.identity == 1 && !q.read_by.contains(c.user.user_id)) q.read_by.add(c.user.user_id);
            int classId = req.qInt("class_id", 0);
            List<Reply> list = new ArrayList<>();
            for (Reply a : repliesOf(s, q)) {
                if ("1".equals(req.q("only_mine")) && a.user_id != c.user.user_id) continue;
                if (q.f_type == 2 && classId != 0 && a.class_id != classId) continue;
                list.add(a);
            }
            List<Object> rows = new ArrayList<>();
            for (Reply a : page(req, list)) rows.add(answer(s, a, c));
            return results(list.size(), obj("value", detail(s, q, c), "list", rows));
        });

        // Ask a question or publish a notice: {course_id, term_id, f_type, class_id, chapter_id,
        // section_id, item_id, title (1..50), content (..500), image_list, p_type, ask_type,
        // publish_targets (notice: classes of the course), is_top (notice)}. Notices: teachers only.
        r.post(Q, req -> {
            Caller c = new Caller(s, req);
            Course course = course(s, intOf(req.field("course_id"), "course_id"), c);
            Question q = new Question();
            q.f_type = "2".equals(req.field("f_type")) ? 2 : 1;
            if (q.f_type == 2 && !moderator(s, course, c)) throw new ApiError(403, 40310, "只有本课程的老师可以发布公告");
            q.id = nextId(s.questions.stream().mapToInt(x -> x.id).max().orElse(600));
            q.course_id = course.course_id;
            q.user_id = c.user.user_id;
            q.class_id = classOf(s, course, req.field("class_id"), c.user);
            q.created = q.updated = now();
            q.chapter_id = req.field("chapter_id") == null ? "" : req.field("chapter_id");
            q.section_id = req.field("section_id") == null ? "" : req.field("section_id");
            q.item_id = req.field("item_id") == null ? "" : req.field("item_id");
            setText(s, req, q, course);
            s.questions.add(q);
            return sent(q.id);
        });

        // Edit one's own question or notice: {question_id, title, content, image_list (left out =
        // none), p_type, ask_type; notices also publish_targets and is_top}.
        r.put(Q, req -> {
            Caller c = new Caller(s, req);
            Question q = existing(s, req.field("question_id"));
            Course course = course(s, q.course_id, c);
            if (q.user_id != c.user.user_id) throw new ApiError(403, 40311, "只能编辑自己发布的内容");
            setText(s, req, q, course);
            q.updated = now();
            return sent(q.id);
        });

        // Delete a question or notice (?question_id, f_type; a notice with target_class_id is only
        // withdrawn from that class while other classes remain): its author or a course teacher.
        r.delete(Q, req -> {
            Caller c = new Caller(s, req);
            Question q = existing(s, req.q("question_id"));
            Course course = course(s, q.course_id, c);
            if (q.user_id != c.user.user_id && !moderator(s, course, c)) throw new ApiError(403, 40312, "无权删除他人发布的内容");
            int target = req.qInt("target_class_id", 0);
            if (q.f_type == 2 && target != 0 && q.publish_targets.size() > 1) {
                q.publish_targets.remove(Integer.valueOf(target));
                return sent(q.id);
            }
            for (Reply a : repliesOf(s, q)) s.forum_comments.removeIf(x -> x.reply_id == a.id);
            s.forum_replies.removeIf(a -> a.question_id == q.id);
            s.questions.remove(q);
            return sent(q.id);
        });

        // Answer a question (comment on a notice): {question_id, content (1..500), class_id}.
        r.post(Q + "reply/", req -> {
            Caller c = new Caller(s, req);
            Question q = existing(s, req.field("question_id"));
            Course course = course(s, q.course_id, c);
            Reply a = new Reply();
            a.id = nextId(s.forum_replies.stream().mapToInt(x -> x.id).max().orElse(900));
            a.question_id = q.id;
            a.user_id = c.user.user_id;
            a.class_id = classOf(s, course, req.field("class_id"), c.user);
            a.content = content(req.field("content"));
            a.created = a.updated = q.updated = now();
            s.forum_replies.add(a);
            return sent(q.id);
        });

        // Edit one's own answer: {reply_id, content}.
        r.put("/api/forum/v1/question/reply/", req -> {
            Caller c = new Caller(s, req);
            Reply a = reply(s, req.field("reply_id"));
            if (a.user_id != c.user.user_id) throw new ApiError(403, 40313, "只能编辑自己的回答");
            a.content = content(req.field("content"));
            a.updated = now();
            return sent(a.question_id);
        });

        // Delete an answer (?question_id, reply_id): its author or a course teacher.
        r.delete(Q + "reply/", req -> {
            Caller c = new Caller(s, req);
            Reply a = reply(s, req.q("reply_id"));
            Course course = course(s, question(s, a.question_id).course_id, c);
            if (a.user_id != c.user.user_id && !moderator(s, course, c)) throw new ApiError(403, 40314, "无权删除他人的回答");
            s.forum_comments.removeIf(x -> x.reply_id == a.id);
            s.forum_replies.remove(a);
            return sent(a.question_id);
        });

        // Like / unlike an answer: {reply_id}, ?reply_id.
        r.post(Q + "reply/praise/", req -> {
            Caller c = new Caller(s, req);
            Reply a = reply(s, req.field("reply_id"));
            if (a.praised_by.contains(c.user.user_id)) throw ApiError.bad(40050, "已经赞过了");
            a.praised_by.add(c.user.user_id);
            return sent(a.question_id);
        });
        r.delete(Q + "reply/praise/", req -> {
            Caller c = new Caller(s, req);
            Reply a = reply(s, req.q("reply_id"));
            if (!a.praised_by.remove(Integer.valueOf(c.user.user_id))) throw ApiError.bad(40051, "还没有赞过");
            return sent(a.question_id);
        });

        // Essence on / off for an answer: course teachers. {reply_id, f_type}, ?reply_id.
        r.post("/api/forum/v1/question/reply/essence/", req -> essence(s, req, req.field("reply_id"), true));
        r.delete("/api/forum/v1/question/reply/essence/", req -> essence(s, req, req.q("reply_id"), false));

        // Top on / off for a question or notice: course teachers. {question_id, f_type}, ?question_id.
        r.post("/api/forum/v1/question/top/", req -> top(s, req, req.field("question_id"), 1));
        r.delete("/api/forum/v1/question/top/", req -> top(s, req, req.q("question_id"), 0));

        // Follow / unfollow a question (not one's own): {question_id}, ?question_id.
        r.post(Q + "follow/", req -> {
            Caller c = new Caller(s, req);
            Question q = existing(s, req.field("question_id"));
            course(s, q.course_id, c);
            if (q.user_id == c.user.user_id) throw ApiError.bad(40052, "不能关注自己的问题");
            if (q.followers.contains(c.user.user_id)) throw ApiError.bad(40053, "已经关注了");
            q.followers.add(c.user.user_id);
            return sent(q.id);
        });
        r.delete(Q + "follow/", req -> {
            Caller c = new Caller(s, req);
            Question q = existing(s, req.q("question_id"));
            if (!q.followers.remove(Integer.valueOf(c.user.user_id))) throw ApiError.bad(40054, "还没有关注");
            return sent(q.id);
        });

        // My discussions, HttpResults<List<DiscussMyAskListBean>>, newest first, page, limit: the
        // questions I asked, the questions I follow, my answers (id and content the answer's,
        // question_id and title its question's).
        r.get(Q + "user/", req -> {
            Caller c = new Caller(s, req);
            List<Question> list = new ArrayList<>();
            for (Question q : s.questions) if (q.f_type == 1 && q.user_id == c.user.user_id) list.add(q);
            return myQuestions(s, req, list);
        });
        r.get(Q + "follow/", req -> {
            Caller c = new Caller(s, req);
            List<Question> list = new ArrayList<>();
            for (Question q : s.questions) if (q.f_type == 1 && q.followers.contains(c.user.user_id)) list.add(q);
            return myQuestions(s, req, list);
        });
        r.get(Q + "reply/user/new/", req -> {
            Caller c = new Caller(s, req);
            List<Reply> list = new ArrayList<>();
            for (Reply a : s.forum_replies) {
                Question q = question(s, a.question_id);
                if (a.user_id == c.user.user_id && q != null && q.f_type == 1) list.add(a);
            }
            list.sort(Comparator.comparing((Reply a) -> Store.time(a.created)).reversed().thenComparing(a -> -a.id));
            List<Object> rows = new ArrayList<>();
            for (Reply a : page(req, list)) {
                Question q = question(s, a.question_id);
                Map<String, Object> row = listRow(s, q, a.id + "");
                row.put("content", a.content);
                row.put("updated", shown(a.updated == null ? a.created : a.updated));
                row.put("create_user", user(s, a.user_id));
                rows.add(row);
            }
            return results(list.size(), rows);
        });

        // HttpResults<CommentBean>: {value: the answer, list: one page of its comments, newest
        // first}; ?reply_id, page, limit.
        r.get(Q + "reply/rreply/pagination/", req -> {
            Caller c = new Caller(s, req);
            Reply a = reply(s, req.q("reply_id"));
            List<Comment> list = commentsOf(s, a);
            List<Object> rows = new ArrayList<>();
            for (Comment k : page(req, list)) {
                Comment to = comment(s, k.to_comment_id);
                rows.add(obj("id", k.id + "", "content", k.content, "updated", shown(k.created), "image_list", new ArrayList<>(),
                        "create_user", user(s, k.user_id), "to_rreply_user", to == null ? null : user(s, to.user_id),
                        "isself", flag(k.user_id == c.user.user_id)));
            }
            return results(list.size(), obj("value", answer(s, a, c), "list", rows));
        });

        // Comment on an answer, or (to_rreply_id) on a comment of it: {reply_id, content, to_rreply_id}.
        r.post(Q + "reply/rreply/", req -> {
            Caller c = new Caller(s, req);
            Reply a = reply(s, req.field("reply_id"));
            course(s, question(s, a.question_id).course_id, c);
            Comment k = new Comment();
            k.id = nextId(s.forum_comments.stream().mapToInt(x -> x.id).max().orElse(1000));
            k.reply_id = a.id;
            k.user_id = c.user.user_id;
            if (req.field("to_rreply_id") != null && !req.field("to_rreply_id").isEmpty()) {
                Comment to = comment(s, intOf(req.field("to_rreply_id"), "to_rreply_id"));
                if (to == null || to.reply_id != a.id) throw ApiError.notFound("回复的评论不存在");
                k.to_comment_id = to.id;
            }
            k.content = content(req.field("content"));
            k.created = now();
            s.forum_comments.add(k);
            return sent(a.question_id);
        });

        // Delete one's own comment: ?rreply_id.
        r.delete(Q + "reply/rreply/", req -> {
            Caller c = new Caller(s, req);
            Comment k = comment(s, intOf(req.q("rreply_id"), "rreply_id"));
            if (k == null) throw ApiError.notFound("评论不存在或已被删除");
            if (k.user_id != c.user.user_id) throw new ApiError(403, 40315, "只能删除自己的评论");
            s.forum_comments.remove(k);
            Reply a = null;
            for (Reply x : s.forum_replies) if (x.id == k.reply_id) a = x;
            return sent(a == null ? 0 : a.question_id);
        });

        // The question's page that the detail screen shows in its web view (detail_url).
        r.get("/forum/question/{id}/detail/", req -> {
            Question q = question(s, intOf(req.path("id"), "id"));
            if (q == null) throw ApiError.notFound("该内容已被删除");
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(q.title)).append("</title></head><body><h3>").append(esc(q.title)).append("</h3><p>")
                    .append(esc(q.content == null ? "" : q.content)).append("</p>");
            for (String img : q.image_list) html.append("<p><img src=\"").append(esc(img)).append("\" style=\"max-width:100%\"></p>");
            html.append("</body></html>");
            return new Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---- rules ----

    /** The course of a forum request; 404 if unknown, 403 for a caller of another school. */
    static Course course(Store s, int courseId, Caller c) {
        for (Course k : s.courses) {
            if (k.course_id != courseId) continue;
            if (k.plat_id != c.user.platform_id) throw new ApiError(403, 40316, "无权访问该课程的讨论");
            return k;
        }
        throw ApiError.notFound("课程不存在");
    }

    /** A teacher, assistant (or ea) of the course, acting as such. */
    static boolean moderator(Store s, Course course, Caller c) {
        return c.identity != 1 && CourseApi.mayManage(s, course, c.user.user_id, c.identity);
    }

    /** The given class if it is one of the course's, else the caller's class in the course, else 0. */
    static int classOf(Store s, Course course, String given, User u) {
        for (Clazz k : s.classesOf(course.course_id)) if (String.valueOf(k.class_id).equals(given)) return k.class_id;
        for (Clazz k : s.classesOf(course.course_id)) if (k.students.contains(u.user_id)) return k.class_id;
        return 0;
    }

    /** Title, content, images, type, ask type; notices also their classes and top flag. */
    static void setText(Store s, Req req, Question q, Course course) {
        String title = req.field("title") == null ? "" : req.field("title").trim();
        if (title.isEmpty()) throw ApiError.bad(40040, "标题不能为空");
        if (title.length() > 50) throw ApiError.bad(40041, "标题最多50个字");
        String content = req.field("content") == null ? "" : req.field("content");
        if (content.length() > 500) throw ApiError.bad(40042, "内容最多500个字");
        q.title = title;
        q.content = content;
        q.image_list = strings(req, "image_list");
        q.p_type = "2".equals(req.field("p_type")) ? 2 : 1;
        q.ask_type = "2".equals(req.field("ask_type")) ? 2 : 1;
        if (q.f_type == 2) {
            List<String> targets = strings(req, "publish_targets");
            if (!targets.isEmpty() || q.publish_targets.isEmpty()) {
                List<Integer> ids = new ArrayList<>();
                for (String t : targets) {
                    int id = intOf(t, "publish_targets");
                    if (s.classesOf(course.course_id).stream().noneMatch(k -> k.class_id == id)) {
                        throw ApiError.bad(40045, "发布对象不是本课程的班级");
                    }
                    ids.add(id);
                }
                if (ids.isEmpty()) throw ApiError.bad(40043, "请选择发布对象");
                q.publish_targets = ids;
            }
            if (req.field("is_top") != null) q.is_top = "1".equals(req.field("is_top")) ? 1 : 0;
        }
    }

    static String content(String content) {
        String text = content == null ? "" : content.trim();
        if (text.isEmpty()) throw ApiError.bad(40044, "内容不能为空");
        if (text.length() > 500) throw ApiError.bad(40042, "内容最多500个字");
        return text;
    }

    static Object essence(Store s, Req req, String replyId, boolean on) {
        Caller c = new Caller(s, req);
        Reply a = reply(s, replyId);
        if (!moderator(s, course(s, question(s, a.question_id).course_id, c), c)) throw new ApiError(403, 40317, "只有本课程的老师可以加精");
        a.is_essence = on;
        return sent(a.question_id);
    }

    static Object top(Store s, Req req, String questionId, int on) {
        Caller c = new Caller(s, req);
        Question q = existing(s, questionId);
        if (!moderator(s, course(s, q.course_id, c), c)) throw new ApiError(403, 40318, "只有本课程的老师可以置顶");
        q.is_top = on;
        return sent(q.id);
    }

    // ---- lookups ----

    static Question question(Store s, int id) {
        for (Question q : s.questions) if (q.id == id) return q;
        return null;
    }

    static Question existing(Store s, String id) {
        Question q = question(s, intOf(id, "question_id"));
        if (q == null) throw ApiError.notFound("该内容已被删除");
        return q;
    }

    static Reply reply(Store s, String id) {
        int rid = intOf(id, "reply_id");
        for (Reply a : s.forum_replies) if (a.id == rid) return a;
        throw ApiError.notFound("回答不存在或已被删除");
    }

    static Comment comment(Store s, int id) {
        for (Comment k : s.forum_comments) if (k.id == id) return k;
        return null;
    }

    /** The answers of a question, newest first. */
    static List<Reply> repliesOf(Store s, Question q) {
        List<Reply> list = new ArrayList<>();
        for (Reply a : s.forum_replies) if (a.question_id == q.id) list.add(a);
        list.sort(Comparator.comparing((Reply a) -> Store.time(a.created)).reversed().thenComparing(a -> -a.id));
        return list;
    }

    static List<Comment> commentsOf(Store s, Reply a) {
        List<Comment> list = new ArrayList<>();
        for (Comment k : s.forum_comments) if (k.reply_id == a.id) list.add(k);
        list.sort(Comparator.comparing((Comment k) -> Store.time(k.created)).reversed().thenComparing(k -> -k.id));
        return list;
    }

    static boolean hasEssence(Store s, Question q) {
        for (Reply a : s.forum_replies) if (a.question_id == q.id && a.is_essence) return true;
        return false;
    }

    // ---- answers ----

    static <T> List<T> page(Req req, List<T> all) {
        int page = req.qInt("page", 1), limit = req.qInt("limit", 10);
        if (page < 1 || limit < 1) throw ApiError.bad(40031, "page and limit must be positive");
        long from = (long) (page - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + limit));
    }

    static Map<String, Object> results(int count, Object results) {
        return obj("code", "200", "error_code", "0", "message", "success", "count", count, "results", results);
    }

    static Map<String, Object> sent(int questionId) {
        return obj("code", "200", "error_code", "0", "message", "success", "question_id", String.valueOf(questionId));
    }

    static Object myQuestions(Store s, Req req, List<Question> list) {
        list.sort(Comparator.comparing((Question q) -> Store.time(q.created)).reversed().thenComparing(q -> -q.id));
        List<Object> rows = new ArrayList<>();
        for (Question q : page(req, list)) rows.add(listRow(s, q, null));
        return results(list.size(), rows);
    }

    /** DiscussListBean (and DiscussMyAskListBean: answerId given → id is the answer's). */
    static Map<String, Object> listRow(Store s, Question q, String answerId) {
        List<Object> images = new ArrayList<>();
        for (String url : q.image_list) images.add(obj("imgUrl", url));
        return obj("id", answerId == null ? q.id + "" : answerId, "question_id", q.id + "", "title", q.title,
                "content", q.content, "updated", shown(updated(q)), "reply_num", repliesOf(s, q).size() + "",
                "is_top", q.is_top + "", "has_essence", flag(hasEssence(s, q)), "create_user", user(s, q.user_id),
                "commentImages", images);
    }

    /** DiscussDetailBean, as the caller sees it. */
    static Map<String, Object> detail(Store s, Question q, Caller c) {
        Course course = null;
        for (Course k : s.courses) if (k.course_id == q.course_id) course = k;
        List<String> names = new ArrayList<>();
        for (Clazz k : s.classes) if (q.publish_targets.contains(k.class_id)) names.add(k.name);
        return obj("id", q.id + "", "title", q.title, "title_raw", q.title, "content_raw", q.content,
                "detail_url", "/forum/question/" + q.id + "/detail/", "appid", q.appid,
                "isself", flag(q.user_id == c.user.user_id), "is_top", q.is_top,
                "is_followed", flag(q.followers.contains(c.user.user_id)),
                "is_praised", flag(q.praised_by.contains(c.user.user_id)), "praise_num", q.praised_by.size(),
                "reply_num", repliesOf(s, q).size() + "", "read_num", q.read_by.size() + "",
                "updated", shown(updated(q)), "course_id", q.course_id + "",
                "term_id", course == null ? "" : course.term_id + "", "publish_targets", q.publish_targets,
                "publish_targets_names", names, "file_list", new ArrayList<>(), "image_list", q.image_list,
                "create_user", user(s, q.user_id));
    }

    /** WriteAnswerListBean, as the caller sees it. */
    static Map<String, Object> answer(Store s, Reply a, Caller c) {
        return obj("id", a.id + "", "content_raw", a.content, "appid", a.appid, "isself", flag(a.user_id == c.user.user_id),
                "is_top", "0", "is_essence", flag(a.is_essence), "is_praised", flag(a.praised_by.contains(c.user.user_id)),
                "praise_num", a.praised_by.size(), "rreply_num", commentsOf(s, a).size() + "",
                "updated", shown(a.updated == null ? a.created : a.updated), "image_list", a.image_list, "create_user", user(s, a.user_id));
    }

    static Map<String, Object> user(Store s, int id) {
        User u = s.user(id);
        return obj("real_name", u == null ? "" : u.real_name, "avatar_url", u == null ? "" : u.avatar_url);
    }

    // ---- values ----

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static String updated(Question q) {
        return q.updated == null ? q.created : q.updated;
    }

    static String shown(String iso) {
        return iso == null ? "" : SHOWN.format(Instant.parse(iso));
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static int nextId(int max) {
        return max + 1;
    }

    static int intOf(String v, String name) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad(40001, name + " must be a number");
        }
    }

    /** A JSON array (or a single value) of the body as strings; empty if absent. */
    static List<String> strings(Req req, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = req.json().get(name);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        } else {
            out.add(e.getAsString());
        }
        return out;
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
