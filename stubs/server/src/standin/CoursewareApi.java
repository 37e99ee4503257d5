// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. Courseware: the chapter structure of a course, a class's video-drag setting,
// video details (play addresses, length, subtitles), study records (stored per user, course and
// class), the caller's video progress, course scores computed from the seed, and the H5 homework,
// answer and exam pages the app opens in its web view. Seed: the "courseware" key of seed.json.
// StudentApi serves the video files (MEDIA) and the download addresses from the same data.
package standin;

import java.nio.charset.StandardCharsets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Router.ApiError;
import standin.Router.Raw;
import standin.Router.Req;
import standin.Store.Clazz;
import standin.Store.Course;
import standin.Store.Homework;
import standin.Store.Question;
import standin.Store.Session;
import standin.Store.User;

import static standin.Json.obj;
import static standin.Json.ok;
import static standin.Router.BASE;

public class CoursewareApi {

    /** The seed's "courseware" key. */
    public static class Seed {
        public List<Cw> courses = new ArrayList<>();
        public List<Video> videos = new ArrayList<>();
        /** class id → whether students may seek in videos (default true) */
        public Map<String, Boolean> class_video_drag = new HashMap<>();
        public List<Progress> progress = new ArrayList<>();
        public List<Submission> submissions = new ArrayList<>();
        public List<ExamResult> exam_results = new ArrayList<>();
        public List<Offline> offline = new ArrayList<>();
        /** each user's last item per course and class (seeded, then set by the app) */
        public List<Record> study_records = new ArrayList<>();
    }

    /** The courseware of a course and how its score is made up. */
    public static class Cw {
        public int course_id;
        public String version_id;
        public double passing, forum_common, forum_essence;
        public Map<String, Double> weights = new HashMap<>();
        public List<Unit> chapters = new ArrayList<>();
    }

    /** A chapter (unit_type "0", or "2" an exam) or a section ("0" with items, "1" a homework). */
    public static class Unit {
        public String unit_id, unit_name, unit_type = "0", open_time, end_time;
        public boolean visible = true;
        public List<Unit> children = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
        // homework sections: the rest comes from the store's homework
        public int homework_id, max_submits;
        public String paper_id, publish_time;
        public boolean has_subjective;
    }

    public static class Item {
        public String item_id, type, name;
    }

    public static class Video {
        public String item_id, default_subtitle = "";
        public double duration;
        public List<Map<String, Object>> subtitles = new ArrayList<>();
    }

    public static class Progress {
        public int user_id;
        public String item_id;
        public double last_point, rate;
    }

    public static class Submission {
        public int homework_id, user_id, count;
        public double score;
    }

    public static class ExamResult {
        public String exam_id;
        public int user_id;
        public double score;
    }

    public static class Record {
        public int user_id, course_id, class_id;
        public String item_id, type;
    }

    public static class Offline {
        public int class_id, user_id;
        public double score;
        public String date;
    }

    static final String MEDIA = "https://media.edu-cloud.example/video/";
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Shanghai"));

    public static void register(Router r, Store s) {
        Seed seed = s.courseware;

        // CourseListBean: {code, message, data:{server_time, course:{version_id, class_id, term_id,
        // plat_id, course_type, parent_id, name, video_download}, structure:[chapter]}}. ?class_id=
        // must be a class of the course that the caller teaches or sits in; without it, the caller's
        // own class. Homework sections carry the caller's submissions.
        r.get(BASE + "courseware_lms/lms/api/v1/course/{course_id}/courseware", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            Course c = course(s, req.path("course_id"));
            Clazz k = classFor(s, c, u, s.identityOf(req, session), req.q("class_id", ""));
            Cw cw = cw(seed, c.course_id);
            List<Object> structure = new ArrayList<>();
            if (cw != null) for (Unit ch : cw.chapters) structure.add(chapter(s, seed, ch, u));
            return ok(obj("server_time", String.valueOf(Instant.now().getEpochSecond()),
                    "course", obj("version_id", cw == null ? "" : cw.version_id, "class_id", String.valueOf(k.class_id),
                            "term_id", String.valueOf(c.term_id), "plat_id", String.valueOf(c.plat_id),
                            "course_type", String.valueOf(c.course_type), "parent_id", "", "name", c.course_name,
                            "video_download", String.valueOf(c.video_download)),
                    "structure", structure));
        });

        // CourseDragBean: {code, message, data:{class_id, name, video_drag}}
        r.get(BASE + "courseware_lms/lms/api/v1/class/{class_id}/info", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            Clazz k = null;
            for (Clazz x : s.classes) if (String.valueOf(x.class_id).equals(req.path("class_id"))) k = x;
            if (k == null) throw ApiError.notFound("班级不存在");
            Course c = course(s, String.valueOf(k.course_id));
            classFor(s, c, u, s.identityOf(req, session), String.valueOf(k.class_id));
            return ok(obj("class_id", k.class_id, "name", k.name,
                    "video_drag", seed.class_video_drag.getOrDefault(String.valueOf(k.class_id), true)));
        });

        // CoursePlayDetailBean: {code, message, duration (s), default_subtitle, subtitles:[{language,
        // name, url, is_delete}], video_playurl:{quality10:[url], quality20:[url]}} of a video item of
        // a course the caller may see.
        r.get(BASE + "resourse_management/video_control/video_detail/{item_id}", req -> {
            String id = req.path("item_id");
            videoFor(s, req, s.authenticate(req), id);
            Video v = video(seed, id);
            List<Object> tracks = new ArrayList<>();
            for (Map<String, Object> t : v.subtitles) {
                Map<String, Object> track = new LinkedHashMap<>(t);
                track.put("url", MEDIA + id + "/" + t.get("language") + ".vtt");
                tracks.add(track);
            }
            return obj("code", "200", "return_code", 200, "message", "success", "duration", v.duration,
                    "default_subtitle", v.default_subtitle, "subtitles", tracks,
                    "video_playurl", playUrls(id));
        });

        // GetStudyRecord: {code, message, data:{item_id, type} or null} — the caller's last item in
        // the course and class (?course_id, ?class_id, ?type).
        r.get(BASE + "courseware_lms/lms/api/v1/study_record", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            if (req.q("course_id", "").isEmpty()) throw ApiError.bad(40040, "course_id不能为空");
            Course c = course(s, req.q("course_id"));
            Clazz k = classFor(s, c, u, s.identityOf(req, session), req.q("class_id", ""));
            Record rec = record(seed, u.user_id, c.course_id, k.class_id);
            return ok(rec == null ? null : obj("item_id", rec.item_id, "type", rec.type));
        });

        // SetStudyRecord: {code, message}. Body {course_id, version_id, item_id, type, class_id}: the
        // item must be in the course's courseware of that version.
        r.post(BASE + "courseware_lms/lms/api/v1/study_record", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            String courseId = req.field("course_id"), version = req.field("version_id"), itemId = req.field("item_id");
            String type = req.field("type"), classId = req.field("class_id");
            for (String v : new String[]{courseId, version, itemId, type, classId}) {
                if (v == null || v.isEmpty()) throw ApiError.bad(40041, "course_id、version_id、item_id、type、class_id不能为空");
            }
            Course c = course(s, courseId);
            Clazz k = classFor(s, c, u, s.identityOf(req, session), classId);
            Cw cw = cw(seed, c.course_id);
            if (cw == null || !cw.version_id.equals(version)) throw ApiError.bad(40042, "课程版本已更新，请刷新");
            Item it = item(cw, itemId);
            if (it == null) throw ApiError.notFound("课件不存在");
            Record rec = record(seed, u.user_id, c.course_id, k.class_id);
            if (rec == null) {
                rec = new Record();
                rec.user_id = u.user_id;
                rec.course_id = c.course_id;
                rec.class_id = k.class_id;
                seed.study_records.add(rec);
            }
            rec.item_id = itemId;
            rec.type = type;
            return obj("code", "200", "return_code", 200, "message", "success");
        });

        // [{id (item id), last_point (s), rate (0..1), video_length (s)}] — the caller's watched
        // videos of ?course_id.
        r.get(BASE + "video/video_point/get_video_watched_record", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            Course c = course(s, req.q("course_id", ""));
            classFor(s, c, u, s.identityOf(req, session), "");
            Cw cw = cw(seed, c.course_id);
            List<Object> out = new ArrayList<>();
            for (Progress p : seed.progress) {
                if (p.user_id != u.user_id || cw == null || item(cw, p.item_id) == null) continue;
                out.add(obj("id", p.item_id, "last_point", p.last_point, "rate", p.rate,
                        "video_length", video(seed, p.item_id).duration));
            }
            return out;
        });

        // ScoreBean: {code, message, data:{theory:{total, passing, video, assignment, exam, forum},
        // reality:{total}, video:{videos:[{item_id, name, percent, score, total}]},
        // assignment:{assignments:[{name, current_submit, max_submits, score, total}]},
        // exam:[{name, status, score, total}], forum:{common:{count, score, total}, essence:{…}},
        // cla_score:{offline:{score, total, date}}}}. Full marks come from the course's weights,
        // split evenly over its videos, homework and exams; the obtained part from the caller's
        // progress (a video counts from 90 % watched), submissions, exam results, questions and
        // offline score in ?class_id.
        r.get(BASE + "assessment/score/{course_id}", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            Course c = course(s, req.path("course_id"));
            if (req.q("class_id", "").isEmpty()) throw ApiError.bad(40043, "class_id不能为空");
            Clazz k = classFor(s, c, u, s.identityOf(req, session), req.q("class_id"));
            Cw cw = cw(seed, c.course_id);
            if (cw == null) throw ApiError.notFound("该课程没有成绩设置");
            return ok(score(s, seed, cw, c, k, u));
        });

        // H5 pages opened in the app's web view (UrlsContants): homework (also as a teacher's
        // preview), its answers, and exams. Plain pages naming what they show.
        r.get("/apphomework", req -> {
            Homework h = homework(s, req.q("homework_id", ""));
            if (h == null || !String.valueOf(h.course_id).equals(req.q("course_id"))) return page(404, "作业不存在", "");
            return page(200, h.title, ("true".equals(req.q("preview")) ? "预览 · " : "") + "班级 " + req.q("class_id", "")
                    + " · " + LOCAL.format(Store.time(h.start)) + " ~ " + LOCAL.format(Store.time(h.end)));
        });
        r.get("/appanalysis", req -> {
            Homework h = homework(s, req.q("homework_id", ""));
            if (h == null) return page(404, "作业不存在", "");
            return page(200, "答案解析：" + h.title, "试卷 " + req.q("paper_id", ""));
        });
        r.get("/h5/exam", req -> {
            Cw cw = cw(seed, parse(req.q("product_id", "")));
            Unit exam = null;
            for (Unit ch : cw == null ? List.<Unit>of() : cw.chapters) {
                if ("2".equals(ch.unit_type) && ch.unit_id.equals(req.q("exam_id"))) exam = ch;
            }
            if (exam == null) return page(404, "考试不存在", "");
            return page(200, exam.unit_name, ("true".equals(req.q("preview")) ? "预览 · " : "") + "班级 " + req.q("class_id", "")
                    + " · " + LOCAL.format(Store.time(exam.open_time)) + " ~ " + LOCAL.format(Store.time(exam.end_time)));
        });
    }

    // ---- courseware ----

    static Map<String, Object> chapter(Store s, Seed seed, Unit ch, User u) {
        List<Object> children = new ArrayList<>();
        for (Unit sec : ch.children) children.add(section(s, seed, sec, u));
        return obj("unit_id", ch.unit_id, "unit_name", ch.unit_name, "unit_type", ch.unit_type, "visible", ch.visible,
                "open_time", secs(ch.open_time), "end_time", secs(ch.end_time), "children", children);
    }

    static Map<String, Object> section(Store s, Seed seed, Unit sec, User u) {
        if (!"1".equals(sec.unit_type)) {
            List<Object> items = new ArrayList<>();
            for (Item it : sec.items) items.add(obj("item_id", it.item_id, "type", it.type, "name", it.name));
            return obj("unit_id", sec.unit_id, "unit_name", sec.unit_name, "unit_type", sec.unit_type, "visible", sec.visible,
                    "open_time", secs(sec.open_time), "end_time", secs(sec.end_time), "items", items);
        }
        Homework h = homework(s, String.valueOf(sec.homework_id));
        Submission sub = submission(seed, sec.homework_id, u.user_id);
        return obj("unit_id", String.valueOf(h.id), "unit_name", h.title, "unit_type", "1", "visible", sec.visible,
                "open_time", local(h.start), "end_time", local(h.end), "now", LOCAL.format(Instant.now()),
                "publish_time", local(sec.publish_time), "paper_id", sec.paper_id,
                "current_submit", sub == null ? 0 : sub.count, "max_submits", sec.max_submits,
                "has_subjective", sec.has_subjective, "grade", sub == null ? 0 : sub.score, "items", List.of());
    }

    /** An item of the courseware, or null. */
    static Item item(Cw cw, String itemId) {
        for (Unit ch : cw.chapters) for (Unit sec : ch.children) for (Item it : sec.items) {
            if (it.item_id.equals(itemId)) return it;
        }
        return null;
    }

    /** The courseware in which itemId is a video, or null. */
    static Cw videoCw(Seed seed, String itemId) {
        for (Cw x : seed.courses) {
            Item it = item(x, itemId);
            if (it != null && "0".equals(it.type)) return x;
        }
        return null;
    }

    /** The courseware of the video itemId, which must be of a course the caller may see (else 404). */
    static Cw videoFor(Store s, Req req, Session session, String itemId) {
        Cw cw = videoCw(s.courseware, itemId);
        if (cw == null) throw ApiError.notFound("视频不存在");
        classFor(s, course(s, String.valueOf(cw.course_id)), s.user(session.userId), s.identityOf(req, session), "");
        return cw;
    }

    /** Where a video plays and downloads from: quality10 sd.mp4, quality20 hd.mp4 under MEDIA. */
    static Map<String, Object> playUrls(String itemId) {
        return obj("quality10", List.of(MEDIA + itemId + "/sd.mp4"), "quality20", List.of(MEDIA + itemId + "/hd.mp4"));
    }

    static Video video(Seed seed, String itemId) {
        for (Video v : seed.videos) if (v.item_id.equals(itemId)) return v;
        Video v = new Video();
        v.item_id = itemId;
        return v;
    }

    // ---- scores ----

    static Map<String, Object> score(Store s, Seed seed, Cw cw, Course c, Clazz k, User u) {
        List<Item> videos = new ArrayList<>();
        List<Unit> homework = new ArrayList<>(), exams = new ArrayList<>();
        for (Unit ch : cw.chapters) {
            if ("2".equals(ch.unit_type)) exams.add(ch);
            for (Unit sec : ch.children) {
                if ("1".equals(sec.unit_type)) homework.add(sec);
                for (Item it : sec.items) if ("0".equals(it.type)) videos.add(it);
            }
        }
        double wVideo = weight(cw, "video"), wWork = weight(cw, "assignment"), wExam = weight(cw, "exam");
        double wForum = weight(cw, "forum"), wOffline = weight(cw, "offline");
        double got = 0;

        List<Object> videoRows = new ArrayList<>();
        for (Item it : videos) {
            double per = wVideo / videos.size(), rate = 0;
            for (Progress p : seed.progress) if (p.user_id == u.user_id && p.item_id.equals(it.item_id)) rate = p.rate;
            double score = rate >= 0.9 ? per : 0;
            got += score;
            videoRows.add(obj("item_id", it.item_id, "name", it.name, "percent", rate * 100, "score", num(score), "total", num(per)));
        }
        List<Object> workRows = new ArrayList<>();
        for (Unit sec : homework) {
            Submission sub = submission(seed, sec.homework_id, u.user_id);
            double score = sub == null ? 0 : sub.score;
            got += score;
            workRows.add(obj("name", homework(s, String.valueOf(sec.homework_id)).title, "current_submit", sub == null ? 0 : sub.count,
                    "max_submits", sec.max_submits, "score", num(score), "total", num(wWork / homework.size())));
        }
        List<Object> examRows = new ArrayList<>();
        for (Unit ex : exams) {
            ExamResult res = null;
            for (ExamResult e : seed.exam_results) if (e.user_id == u.user_id && e.exam_id.equals(ex.unit_id)) res = e;
            String running = Store.runningStatus(ex.open_time, ex.end_time);
            String status = res != null ? "已完成" : running.equals("pre") ? "未开始" : running.equals("post") ? "已结束" : "进行中";
            got += res == null ? 0 : res.score;
            examRows.add(obj("name", ex.unit_name, "status", status, "score", num(res == null ? 0 : res.score),
                    "total", num(wExam / exams.size())));
        }
        int asked = 0;
        for (Question q : s.questions) if (q.course_id == c.course_id && q.user_id == u.user_id) asked++;
        double forumGot = Math.min(wForum, asked * cw.forum_common);
        got += forumGot;
        Offline off = null;
        for (Offline o : seed.offline) if (o.class_id == k.class_id && o.user_id == u.user_id) off = o;
        got += off == null ? 0 : off.score;

        return obj("theory", obj("total", num(wVideo + wWork + wExam + wForum + wOffline), "passing", num(cw.passing),
                        "video", num(wVideo), "assignment", num(wWork), "exam", num(wExam), "forum", num(wForum)),
                "reality", obj("total", num(got)),
                "video", obj("videos", videoRows),
                "assignment", obj("assignments", workRows),
                "exam", examRows,
                // the store keeps no essence mark on questions, so every question counts as common
                "forum", obj("common", obj("count", String.valueOf(asked), "score", num(cw.forum_common), "total", num(forumGot)),
                        "essence", obj("count", "0", "score", num(cw.forum_essence), "total", "0")),
                "cla_score", obj("offline", obj("score", num(off == null ? 0 : off.score), "total", num(wOffline),
                        "date", off == null ? "" : local(off.date))));
    }

    static double weight(Cw cw, String part) {
        Double w = cw.weights.get(part);
        return w == null ? 0 : w;
    }

    // ---- lookups and access ----

    static Cw cw(Seed seed, int courseId) {
        for (Cw x : seed.courses) if (x.course_id == courseId) return x;
        return null;
    }

    static Course course(Store s, String id) {
        int courseId = parse(id);
        for (Course c : s.courses) if (c.course_id == courseId) return c;
        throw ApiError.notFound("课程不存在");
    }

    /**
     * The class a request is about: classId if given (a class of the course that the caller teaches
     * or, as a student, sits in; a hidden course has no students), else the caller's first such
     * class. 404 if there is none.
     */
    static Clazz classFor(Store s, Course c, User u, int identity, String classId) {
        boolean staff = identity != 1 && CourseApi.mayManage(s, c, u.user_id, identity);
        for (Clazz k : s.classesOf(c.course_id)) {
            if (!classId.isEmpty() && !classId.equals(String.valueOf(k.class_id))) continue;
            if (staff || (c.visible && k.students.contains(u.user_id))) return k;
        }
        throw ApiError.notFound(classId.isEmpty() ? "您不在该课程的班级中" : "班级不存在或您不在该班级中");
    }

    static Homework homework(Store s, String id) {
        for (Homework h : s.homeworks) if (String.valueOf(h.id).equals(id)) return h;
        return null;
    }

    static Submission submission(Seed seed, int homeworkId, int userId) {
        for (Submission x : seed.submissions) if (x.homework_id == homeworkId && x.user_id == userId) return x;
        return null;
    }

    static Record record(Seed seed, int userId, int courseId, int classId) {
        for (Record r : seed.study_records) {
            if (r.user_id == userId && r.course_id == courseId && r.class_id == classId) return r;
        }
        return null;
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad(40001, "id must be a number");
        }
    }

    /** Epoch seconds of an ISO time, "" for none. */
    static String secs(String iso) {
        return iso == null || iso.isEmpty() ? "" : String.valueOf(Store.time(iso).getEpochSecond());
    }

    /** yyyy-MM-dd HH:mm:ss of an ISO time, "" for none. */
    static String local(String iso) {
        return iso == null || iso.isEmpty() ? "" : LOCAL.format(Store.time(iso));
    }

    static String num(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static Raw page(int status, String title, String line) {
        return new Raw(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + line + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
