// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. The store: everything lives in memory, loaded from the seed file at start
// (stubs/server/seed.json). Entities are plain classes with public fields named like the JSON;
// lists hold the data, maps hold what the server issues at run time (captchas, tokens).
// In the seed, a string "now", "now-30d", "now+2h" or "now+15m" becomes that instant in UTC
// (yyyy-MM-dd'T'HH:mm:ss'Z'), so dates keep their meaning whenever the server starts.
package standin;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Router.ApiError;
import standin.Router.Req;

public class Store {

    // ---- entities (seed) ----

    public static class Platform {
        public int id;
        public String name, domain, domain_prefix, owner, logo;
    }

    public static class User {
        public int user_id, platform_id;
        public String login, password, phone, email, number;
        public String real_name, nickname, avatar_url, created, enrol_year, position, org_name;
        public int class_id, specialty_id, school_dept_id, user_owner, number_role;
        public String class_name, specialty_name, school_dept_name;
        /** identity values (1 student, 2 teacher, 3 assistant, 4 ea); the first is the default */
        public List<Integer> identities = new ArrayList<>();
        /** not yet activated: login answers 40025; initial password: login answers 40026 (AccountApi) */
        public boolean activated = true, init_password;
    }

    public static class Term {
        public int term_id, plat_id;
        public String name, start, end;
    }

    public static class Course {
        public int course_id, plat_id, term_id, course_type;
        public String course_name, course_code, thumbnail, start, end;
        public boolean visible = true, video_download = true;
        public List<Integer> teachers = new ArrayList<>(), assistants = new ArrayList<>();
    }

    public static class Clazz {
        public int class_id, course_id;
        public String name;
        public List<Integer> teachers = new ArrayList<>(), students = new ArrayList<>();
    }

    public static class Question {
        public int id, course_id, class_id, user_id;
        public String title, content, created;
        // forum (ForumApi): f_type 1 discussion, 2 course notice; p_type 1 知识讨论, 2 非知识讨论;
        // ask_type 2 = asked of the teachers; chapter/section/item ids of the course structure
        public int f_type = 1, p_type = 1, ask_type = 1, is_top;
        public String chapter_id = "", section_id = "", item_id = "", updated, appid = "mobile";
        public List<String> image_list = new ArrayList<>();
        public List<Integer> followers = new ArrayList<>(), praised_by = new ArrayList<>();
        /** notices: the classes published to, and the students who have read it */
        public List<Integer> publish_targets = new ArrayList<>(), read_by = new ArrayList<>();
    }

    /** An answer to a question (a comment on a notice). */
    public static class Reply {
        public int id, question_id, user_id, class_id;
        public String content, created, updated, appid = "mobile";
        public boolean is_essence;
        public List<String> image_list = new ArrayList<>();
        public List<Integer> praised_by = new ArrayList<>();
    }

    /** A comment on an answer, to the answer or (to_comment_id) to another comment. */
    public static class Comment {
        public int id, reply_id, user_id, to_comment_id;
        public String content, created;
    }

    public static class Homework {
        public int id, course_id;
        public String title, start, end;
    }

    public static class Notice {
        public int id, plat_id;
        public String title, content, created;
        public boolean visible = true;
    }

    public static class Notification {
        public int id, user_id;
        /** student / teacher / assistant / ea */
        public String role;
        /** forum / system / courseware / proclamation / assignment / exam / assessment */
        public String notification_type;
        public String msg_type, title, content, question_id, created, redirect_url;
        public boolean is_read, can_enter_detail = true;
    }

    public static class AppVersion {
        public String platform, version_name, download_url, description, created;
        public int app_number, version_code;
        public boolean is_force;
    }

    /** A chapter (unit_type "0" normal, "2" exam) with its sections; a section holds the items. */
    public static class Chapter {
        public int course_id;
        public String unit_id, unit_name, unit_type, open_time, end_time;
        public boolean visible = true;
        public List<Chapter> children = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public String item_id, type, name;
    }

    public static class Submission {
        public int homework_id, user_id;
        public String submitted;
        /** null until marked */
        public Double score;
    }

    public static class ItemDone {
        public int user_id;
        public String item_id;
    }

    public static class CourseAbout {
        public int course_id;
        public String source_name, intro;
        public List<Map<String, String>> templates = new ArrayList<>();
    }

    public List<Platform> platforms = new ArrayList<>();
    public Map<String, String> identity_names = new LinkedHashMap<>();
    public List<User> users = new ArrayList<>();
    public List<Term> terms = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Clazz> classes = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    /** more questions for the forum, added to questions at load */
    public List<Question> forum_questions = new ArrayList<>();
    public List<Reply> forum_replies = new ArrayList<>();
    public List<Comment> forum_comments = new ArrayList<>();
    /** course notices (f_type 2), added to questions by NoticeApi */
    public List<Question> course_notices = new ArrayList<>();
    public List<Homework> homeworks = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    public List<AppVersion> app_versions = new ArrayList<>();
    /** customer-service contacts per platform: {plat_id, title, content} (AccountApi) */
    public List<Map<String, Object>> customer_services = new ArrayList<>();
    public List<Chapter> chapters = new ArrayList<>();
    public List<Submission> homework_submissions = new ArrayList<>();
    /** user id → last login before the server started; logins since are the live sessions */
    public Map<String, String> last_logins = new LinkedHashMap<>();
    public List<ItemDone> items_done = new ArrayList<>();
    public List<CourseAbout> course_abouts = new ArrayList<>();
    public CoursewareApi.Seed courseware = new CoursewareApi.Seed();
    /** the student side (StudentApi): course categories of course discovery, students' current scores per class */
    public List<StudentApi.Category> course_categories = new ArrayList<>();
    public List<StudentApi.Score> scores = new ArrayList<>();

    // ---- issued at run time ----

    public static class Captcha {
        String code;
        long expiresAt;
    }

    /** One login: the refresh token ("xt") and the identity the user is acting as. */
    public static class Session {
        int userId, identity;
        String refreshToken;
        long refreshExpiresAt, loginTime;
    }

    public static class AccessToken {
        final Session session;
        final long expiresAt;

        AccessToken(Session session, long expiresAt) {
            this.session = session;
            this.expiresAt = expiresAt;
        }
    }

    transient Map<String, Captcha> captchas = new HashMap<>();
    transient Map<String, AccessToken> accessTokens = new HashMap<>();
    transient Map<String, Session> refreshTokens = new HashMap<>();

    /** Lifetimes in seconds; override with -Dstandin.accessTtl=… etc. */
    static final long ACCESS_TTL = Long.getLong("standin.accessTtl", 7200);
    static final long REFRESH_TTL = Long.getLong("standin.refreshTtl", 31104000);
    static final long CAPTCHA_TTL = Long.getLong("standin.captchaTtl", 300);
    /** Allowed clock difference for the "sign" header, in seconds; 0 turns the check off. */
    static final long SIGN_WINDOW = Long.getLong("standin.signWindow", 600);

    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- loading ----

    private static final Pattern RELATIVE = Pattern.compile("\"now(?:([+-])(\\d+)([dhm]))?\"");

    public static Store load(String seedJson) {
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        Matcher m = RELATIVE.matcher(seedJson);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Instant t = now;
            if (m.group(1) != null) {
                long n = Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
                ChronoUnit unit = m.group(3).equals("d") ? ChronoUnit.DAYS : m.group(3).equals("h") ? ChronoUnit.HOURS : ChronoUnit.MINUTES;
                t = now.plus(n, unit);
            }
            m.appendReplacement(sb, "\"" + t + "\"");
        }
        m.appendTail(sb);
        Store s = Json.GSON.fromJson(sb.toString(), Store.class);
        s.captchas = new HashMap<>();
        s.accessTokens = new HashMap<>();
        s.refreshTokens = new HashMap<>();
        s.questions.addAll(s.forum_questions);
        return s;
    }

    // ---- lookups ----

    public Platform platform(int id) {
        for (Platform p : platforms) if (p.id == id) return p;
        return null;
    }

    public Platform platformByDomain(String domain) {
        for (Platform p : platforms) if (p.domain.equalsIgnoreCase(domain)) return p;
        return null;
    }

    public User user(int id) {
        for (User u : users) if (u.user_id == id) return u;
        return null;
    }

    public Term term(int id) {
        for (Term t : terms) if (t.term_id == id) return t;
        return null;
    }

    public List<Clazz> classesOf(int courseId) {
        List<Clazz> out = new ArrayList<>();
        for (Clazz c : classes) if (c.course_id == courseId) out.add(c);
        return out;
    }

    public String identityName(int identity) {
        return identity_names.getOrDefault(String.valueOf(identity), "");
    }

    /** Role names as the app sends them (DataUtils.getRole). */
    public static String roleName(int identity) {
        switch (identity) {
            case 1: return "student";
            case 2: return "teacher";
            case 3: return "assistant";
            case 4: return "ea";
            default: return "";
        }
    }

    public List<Map<String, Object>> identitiesOf(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int v : u.identities) out.add(Json.obj("value", v, "name", identityName(v)));
        return out;
    }

    // ---- time ----

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static Instant time(String iso) {
        return iso == null || iso.isEmpty() ? null : Instant.parse(iso);
    }

    /** "pre" before start, "post" after end, else "ing". */
    public static String runningStatus(String start, String end) {
        Instant now = Instant.now(), s = time(start), e = time(end);
        if (s != null && now.isBefore(s)) return "pre";
        if (e != null && now.isAfter(e)) return "post";
        return "ing";
    }

    // ---- captchas ----

    public static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public String newCaptcha(String key) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        Captcha c = new Captcha();
        c.code = code.toString();
        c.expiresAt = nowMillis() + CAPTCHA_TTL * 1000;
        captchas.put(key, c);
        return c.code;
    }

    /** Checks and uses up the captcha of a key (a key works once, right or wrong). */
    public void useCaptcha(String key, String code) {
        if (key == null || key.isEmpty()) throw ApiError.bad(40010, "图片验证码key不能为空");
        Captcha c = captchas.remove(key);
        if (c == null || c.expiresAt < nowMillis()) throw ApiError.bad(40011, "图片验证码已失效，请刷新");
        if (code == null || !c.code.equalsIgnoreCase(code.trim())) throw ApiError.bad(40012, "图片验证码错误");
    }

    // ---- tokens ----

    public Session newSession(User u) {
        Session s = new Session();
        s.userId = u.user_id;
        s.identity = u.identities.isEmpty() ? 1 : u.identities.get(0);
        s.refreshToken = randomToken(24);
        s.refreshExpiresAt = nowMillis() + REFRESH_TTL * 1000;
        s.loginTime = nowMillis() / 1000;
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    public String newAccessToken(Session s) {
        String t = randomToken(24);
        accessTokens.put(t, new AccessToken(s, nowMillis() + ACCESS_TTL * 1000));
        return t;
    }

    /** The login of a refresh token, or null if unknown or expired. */
    public Session sessionOfRefresh(String refreshToken) {
        Session s = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (s == null) return null;
        if (s.refreshExpiresAt < nowMillis()) {
            refreshTokens.remove(refreshToken);
            return null;
        }
        return s;
    }

    public AccessToken accessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    /**
     * The login behind "Authorization: Bearer &lt;token&gt;". Missing or unknown token → 401;
     * expired token → 403 with body code "403" (the app then refreshes and retries).
     */
    public Session authenticate(Req req) {
        String h = req.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7) || h.substring(7).trim().isEmpty()) {
            throw new ApiError(401, 40100, "未登录或登录已失效");
        }
        AccessToken t = accessTokens.get(h.substring(7).trim());
        if (t == null) throw new ApiError(401, 40101, "登录状态已失效，请重新登录");
        if (t.expiresAt < nowMillis()) throw new ApiError(403, 40300, "token已过期");
        return t.session;
    }

    /** The identity a request acts as: the "identity" header if the user has it, else the login's. */
    public int identityOf(Req req, Session s) {
        User u = user(s.userId);
        String h = req.header("identity");
        if (h != null && u != null) {
            try {
                int v = Integer.parseInt(h.trim());
                if (u.identities.contains(v)) return v;
            } catch (NumberFormatException ignored) {
            }
        }
        return s.identity;
    }

    // ---- request signature ----

    /**
     * The app's "sign" header (DataUtils.getSignTS) ends in the 10 digits of seconds*3-5. A sign
     * further than SIGN_WINDOW from the server clock → 400 with sign_code 41201. No header, no check.
     */
    public void checkSign(String sign) {
        if (sign == null || SIGN_WINDOW <= 0) return;
        String digits = sign.trim();
        if (!digits.matches("\\d{10,}")) throw new ApiError(400, 40003, 41201, "validate sign failed");
        long secs = (Long.parseLong(digits.substring(digits.length() - 10)) + 5) / 3;
        long diff = Math.abs(nowMillis() / 1000 - secs);
        if (diff > SIGN_WINDOW) throw new ApiError(400, 40003, 41201, "validate sign failed");
    }

    static long secondsLeft(long expiresAt) {
        return Math.max(0, Duration.ofMillis(expiresAt - nowMillis()).getSeconds());
    }
}
