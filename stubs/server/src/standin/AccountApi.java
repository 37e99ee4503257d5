// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. The "me" area: bound phone and email, verification codes, binding, password
// change, first password and activation, password recovery, customer-service contacts, and the
// message centre (forum notifications, read marks). Codes "sent" to a phone or mailbox are kept in
// an outbox that /_standin/outbox shows (what a person reads off the phone or mailbox).
package standin;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import standin.Router.ApiError;
import standin.Router.Req;
import standin.Store.Notification;
import standin.Store.Session;
import standin.Store.User;

import static standin.Json.obj;
import static standin.Json.ok;
import static standin.Router.BASE;

public class AccountApi {

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** A receiver gets at most one code per this many seconds (else error_code 32230). */
    static final long RESEND_SECONDS = Long.getLong("standin.codeResend", 60);
    static final long CODE_TTL_SECONDS = 600;
    static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** A code sent to a phone or mailbox: purpose "activate" (type 1), "bind" (type 2) or "reset". */
    static class Code {
        String code, purpose;
        int userId;
        long sentAt;
    }

    public static void register(Router r, Store s) {
        Map<String, Code> outbox = new HashMap<>();      // receiver → last code sent there
        Map<String, Integer> resets = new HashMap<>();    // reset_id → user (password recovery)
        Map<String, Integer> tickets = new HashMap<>();   // sms_id → user (checked recovery code)

        // HttpResult<CheckIsBindBean>: data {phone, email} of the token's user ("" when not bound)
        r.get(BASE + "xmen/api/v1/user/account/safe/verify", req -> {
            User u = user(s, req);
            return ok(obj("phone", nz(u.phone), "email", nz(u.email)));
        });

        // Body {type, receiver}: type "1" a code to the user's own phone or email (activation),
        // type "2" a code to a phone or email to bind (not another account's). HttpResult<UpdateBean>.
        r.post(BASE + "xmen/api/v1/code/send", req -> {
            User u = user(s, req);
            String type = req.field("type"), receiver = receiver(req.field("receiver"));
            if ("1".equals(type)) {
                if (!receiver.equals(u.phone) && !receiver.equalsIgnoreCase(nz(u.email))) {
                    throw ApiError.bad(40041, "验证码只能发送到账号的安全手机或邮箱");
                }
                send(outbox, receiver, "activate", u.user_id);
            } else if ("2".equals(type)) {
                User owner = owner(s, receiver);
                if (owner != null && owner != u) throw ApiError.bad(40042, "该手机号或邮箱已被其他账号绑定");
                send(outbox, receiver, "bind", u.user_id);
            } else {
                throw ApiError.bad(40043, "type不正确");
            }
            return ok(null);
        });

        // Body {password, receiver, captcha}: binds the phone or email a "bind" code went to.
        r.put(BASE + "xmen/api/v1/user/email-phone/update", req -> {
            User u = user(s, req);
            if (!nz(req.field("password")).equals(u.password)) throw ApiError.bad(40044, "账号密码错误");
            String receiver = receiver(req.field("receiver"));
            User owner = owner(s, receiver);
            if (owner != null && owner != u) throw ApiError.bad(40042, "该手机号或邮箱已被其他账号绑定");
            use(outbox, receiver, req.field("captcha"), "bind", u.user_id);
            if (PHONE.matcher(receiver).matches()) u.phone = receiver;
            else u.email = receiver;
            return ok(null);
        });

        // Body {old_password, new_password}; NoBodyEntity.
        r.put(BASE + "xmen/api/v1/user/password/update", req -> {
            User u = user(s, req);
            if (!nz(req.field("old_password")).equals(u.password)) throw ApiError.bad(40045, "原密码错误");
            u.password = newPassword(req.field("new_password"));
            return ok(null);
        });

        // Body {password}: the first password of an account that logged in with an initial one.
        r.put(BASE + "xmen/api/v1/user/password/strengthen", req -> {
            User u = user(s, req);
            u.password = newPassword(req.field("password"));
            u.init_password = false;
            return ok(null);
        });

        // Body {code, real_name, password, caller}: caller is where the activation code went.
        r.put(BASE + "xmen/api/v1/user/account/activated", req -> {
            User u = user(s, req);
            if (u.activated) throw ApiError.bad(40046, "账号已激活");
            use(outbox, receiver(req.field("caller")), req.field("code"), "activate", u.user_id);
            String name = nz(req.field("real_name")).trim();
            if (name.isEmpty()) throw ApiError.bad(40047, "请输入真实姓名");
            u.password = newPassword(req.field("password"));
            u.real_name = name;
            u.activated = true;
            return ok(null);
        });

        // Password recovery, step 1: ?proposer (login name, number, phone or email of plat_id),
        // captcha, captcha_key → HttpResult<IsBindBean>: data {phone, email, reset_id}.
        r.get(BASE + "xmen/api/v1/user/password/reset/verify-condition", req -> {
            s.useCaptcha(req.q("captcha_key"), req.q("captcha"));
            User u = account(s, req.q("proposer", ""), req.qInt("plat_id", 0));
            String resetId = Store.randomToken(12);
            resets.put(resetId, u.user_id);
            return ok(obj("phone", nz(u.phone), "email", nz(u.email), "reset_id", resetId));
        });

        // Step 2: body {reset_id, type "phone"|"email"} → a "reset" code to that bound receiver.
        r.post(BASE + "xmen/api/v1/code/forget-password/send", req -> {
            Integer userId = resets.get(nz(req.field("reset_id")));
            if (userId == null) throw ApiError.bad(40048, "找回密码已失效，请重新验证");
            User u = s.user(userId);
            String receiver = "email".equals(req.field("type")) ? u.email : u.phone;
            if (receiver == null || receiver.isEmpty()) throw ApiError.bad(40049, "账号未绑定该找回方式");
            send(outbox, receiver, "reset", u.user_id);
            return ok(null);
        });

        // Step 3: form {number, captcha} → ResetPassPhoneBean {sms_id, user_id} (no envelope).
        r.post("/newcloud/api/v1/user/forgot-password/retrieve", req -> {
            String number = nz(req.field("number")).trim();
            Code c = outbox.get(number);
            use(outbox, number, req.field("captcha"), "reset", c == null ? 0 : c.userId);
            String smsId = Store.randomToken(12);
            tickets.put(smsId, c.userId);
            return obj("sms_id", smsId, "user_id", String.valueOf(c.userId));
        });

        // Step 4: form {sms_id, password, user_id} → the new password; NoBodyEntity.
        r.post("/newcloud/api/v1/user/secure-phone/set-password", req -> {
            Integer userId = tickets.get(nz(req.field("sms_id")));
            if (userId == null || !String.valueOf(userId).equals(req.field("user_id"))) {
                throw ApiError.bad(40050, "验证已失效，请重新找回密码");
            }
            s.user(userId).password = newPassword(req.field("password"));
            tickets.remove(req.field("sms_id"));
            return ok(null);
        });

        // By email: form {account} → a "reset" code mailed to the account's bound email.
        r.post(BASE + "passport/api/v1/code/forget-password/send", req -> {
            User u = account(s, nz(req.field("account")), PortalApi.platformOf(s, req));
            if (u.email == null || u.email.isEmpty()) throw ApiError.bad(40049, "账号未绑定邮箱");
            send(outbox, u.email, "reset", u.user_id);
            return ok(null);
        });

        // HttpResult<AboutUsBean>: data {customers:[{title, content}]} of the platform.
        r.get(BASE + "portal/api/v1/platform/contact-customerservice", req -> {
            int platId = PortalApi.platformOf(s, req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : s.customer_services) {
                if (((Number) c.get("plat_id")).intValue() == platId) list.add(obj("title", c.get("title"), "content", c.get("content")));
            }
            return ok(obj("customers", list));
        });

        // HttpResult<MessageCenterDataBean>: data {count, results:[MessageCenterBean]}, the caller's
        // notifications newest first, filtered by role, notification_type and msg_type; offset/limit.
        r.get("/notification/", req -> {
            Session session = s.authenticate(req);
            String role = req.q("role", ""), type = req.q("notification_type", ""), msgType = req.q("msg_type", "");
            int offset = req.qInt("offset", 0), limit = req.qInt("limit", 10);
            if (offset < 0 || limit < 1) throw ApiError.bad(40051, "offset and limit must be positive");
            List<Notification> list = new ArrayList<>();
            for (Notification n : s.notifications) {
                if (n.user_id != session.userId) continue;
                if (!role.isEmpty() && !role.equals(n.role)) continue;
                if (!type.isEmpty() && !type.equals(n.notification_type)) continue;
                if (!msgType.isEmpty() && !msgType.equals(n.msg_type)) continue;
                list.add(n);
            }
            list.sort(Comparator.comparing((Notification n) -> Store.time(n.created)).reversed().thenComparing(n -> -n.id));
            List<Map<String, Object>> results = new ArrayList<>();
            for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
                Notification n = list.get(i);
                results.add(obj("id", n.id, "msg_type", n.msg_type == null ? 0 : Integer.parseInt(n.msg_type), "can_enter_detail", n.can_enter_detail,
                        "content_uuid", "notification-" + n.id, "question_id", n.question_id,
                        "plat_id", s.user(n.user_id).platform_id, "title", n.title,
                        "created", n.created == null ? null : MESSAGE_TIME.format(Instant.parse(n.created)), "content", n.content,
                        "is_read", n.is_read, "read_on_load", false, "redirect_url", n.redirect_url));
            }
            return ok(obj("count", list.size(), "results", results));
        });

        // Body {id_list: "801" or "801,802"}: marks the caller's notifications read.
        r.put("/notification/", req -> {
            Session session = s.authenticate(req);
            String ids = nz(req.field("id_list")).replaceAll("[\\[\\]\"\\s]", "");
            if (ids.isEmpty()) throw ApiError.bad(40052, "id_list不能为空");
            int marked = 0;
            for (String id : ids.split(",")) {
                for (Notification n : s.notifications) {
                    if (String.valueOf(n.id).equals(id) && n.user_id == session.userId && !n.is_read) {
                        n.is_read = true;
                        marked++;
                    }
                }
            }
            return ok(obj("marked", marked));
        });

        // Stand-in only, for tests: the last code sent to ?to= (a phone or an email address).
        r.get("/_standin/outbox", req -> {
            Code c = outbox.get(nz(req.q("to")).trim());
            if (c == null) throw ApiError.notFound("nothing sent to " + req.q("to"));
            return ok(obj("code", c.code, "purpose", c.purpose));
        });
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    static User user(Store s, Req req) {
        return s.user(s.authenticate(req).userId);
    }

    /** A phone number or email address, else 400. */
    static String receiver(String v) {
        String r = nz(v).trim();
        if (!PHONE.matcher(r).matches() && !EMAIL.matcher(r).matches()) throw ApiError.bad(40040, "手机号或邮箱格式不正确");
        return r;
    }

    /** The user whose phone or email this is, or null. */
    static User owner(Store s, String receiver) {
        for (User u : s.users) if (receiver.equals(u.phone) || receiver.equalsIgnoreCase(nz(u.email))) return u;
        return null;
    }

    /** The account a login name, number, phone or email names on a platform, else 400. */
    static User account(Store s, String name, int platId) {
        String n = name.trim();
        for (User u : s.users) {
            if (u.platform_id == platId && !n.isEmpty() && (n.equals(u.login) || n.equals(u.number) || n.equals(u.phone) || n.equalsIgnoreCase(nz(u.email)))) {
                return u;
            }
        }
        throw ApiError.bad(40053, "账号不存在");
    }

    static String newPassword(String p) {
        if (p == null || p.length() < 6) throw ApiError.bad(40054, "新密码至少6位");
        return p;
    }

    static void send(Map<String, Code> outbox, String receiver, String purpose, int userId) {
        Code last = outbox.get(receiver);
        if (last != null && Store.nowMillis() - last.sentAt < RESEND_SECONDS * 1000) {
            throw ApiError.bad(32230, "验证码发送过于频繁，请稍后再试");
        }
        Code c = new Code();
        c.code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        c.purpose = purpose;
        c.userId = userId;
        c.sentAt = Store.nowMillis();
        outbox.put(receiver, c);
    }

    /** Checks and uses up the code sent to receiver for purpose and user, else 400. */
    static void use(Map<String, Code> outbox, String receiver, String code, String purpose, int userId) {
        Code c = outbox.get(receiver);
        if (c == null || c.code == null || !c.purpose.equals(purpose) || c.userId != userId
                || Store.nowMillis() - c.sentAt > CODE_TTL_SECONDS * 1000 || !c.code.equals(nz(code).trim())) {
            throw ApiError.bad(40055, "验证码错误或已失效");
        }
        c.code = null;
    }
}
