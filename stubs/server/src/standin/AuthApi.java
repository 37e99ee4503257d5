// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. Sign-in: platform list, captcha, login, token refresh and check, user detail,
// identity switch.
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.Router.ApiError;
import standin.Router.Req;
import standin.Store.AccessToken;
import standin.Store.Platform;
import standin.Store.Session;
import standin.Store.User;

import static standin.Json.obj;
import static standin.Json.ok;
import static standin.Router.BASE;

public class AuthApi {

    public static void register(Router r, Store s) {
        // PlatBean: {code, return_code, message, data:[{id, name, domain, domain_prefix, owner, logo}]}
        r.get(BASE + "xmen/api/v1/app/platform/list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Platform p : s.platforms) {
                list.add(obj("id", p.id, "name", p.name, "domain", p.domain, "domain_prefix", p.domain_prefix,
                        "owner", p.owner, "logo", p.logo));
            }
            return ok(list);
        });

        // HttpResult<ImgCodeBean>: data {captcha_key, image (data: URI of a PNG showing the code)}
        r.get(BASE + "xmen/api/v1/code/captcha", req -> {
            String key = Store.randomToken(16);
            String code = s.newCaptcha(key);
            return ok(obj("captcha_key", key, "image", png(code), "expires_in", Store.CAPTCHA_TTL));
        });

        // Stand-in only, for tests: the code that the image of a key shows (what a person reads off
        // the screen); it does not use the captcha up.
        r.get("/_standin/captcha", req -> {
            Store.Captcha c = s.captchas.get(req.q("captcha_key"));
            if (c == null) throw ApiError.bad(40011, "图片验证码已失效，请刷新");
            return ok(obj("captcha", c.code));
        });

        r.post(BASE + "passport/api/v1/oauth/login", req -> login(s, req, false));
        r.post(BASE + "passport/api/v1/oauth/number/login", req -> login(s, req, true));

        // HttpResult<RefreshTokenBean>: data {access_token, expires_in, user_id}
        r.get(BASE + "passport/api/v1/oauth/refresh-token", req -> {
            String rt = req.q("refresh_token");
            if (rt == null || rt.isEmpty()) throw ApiError.bad(40020, "refresh_token不能为空");
            Session session = s.sessionOfRefresh(rt);
            if (session == null) throw new ApiError(401, 40102, "refresh_token无效或已过期，请重新登录");
            String at = s.newAccessToken(session);
            return ok(obj("access_token", at, "expires_in", Store.ACCESS_TTL, "user_id", session.userId));
        });

        // HttpResult<CheckTokenBean>: data {is_valid, user_id, identity, expires_in (seconds left)}
        // The token comes from ?access_token= (or ?token=), else from the Authorization header.
        r.get(BASE + "passport/api/v1/oauth/verify-token", req -> {
            String token = req.q("access_token", req.q("token"));
            if (token == null) {
                String h = req.header("Authorization");
                if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) token = h.substring(7).trim();
            }
            if (token == null || token.isEmpty()) throw ApiError.bad(40021, "access_token不能为空");
            AccessToken t = s.accessToken(token);
            boolean valid = t != null && t.expiresAt >= Store.nowMillis();
            return ok(obj("is_valid", valid,
                    "user_id", t == null ? 0 : t.session.userId,
                    "identity", t == null ? 0 : t.session.identity,
                    "expires_in", valid ? Store.secondsLeft(t.expiresAt) : 0));
        });

        // HttpResult<UserBean> for the token's user
        r.get(BASE + "xmen/api/v1/user/cloud/detail", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            int identity = s.identityOf(req, session);
            Platform p = s.platform(u.platform_id);
            return ok(obj("user_id", u.user_id, "identity", identity, "identityValue", s.identityName(identity),
                    "real_name", u.real_name, "nickname", u.nickname, "avatar_url", u.avatar_url,
                    "number", u.number, "number_role", u.number_role, "phone", u.phone, "email", u.email,
                    "platform_id", u.platform_id, "platform_name", p == null ? "" : p.name,
                    "user_owner", u.user_owner, "created", u.created, "enrol_year", u.enrol_year,
                    "class_id", u.class_id, "class_name", u.class_name,
                    "specialty_id", u.specialty_id, "specialty_name", u.specialty_name,
                    "school_dept_id", u.school_dept_id, "school_dept_name", u.school_dept_name,
                    "position", u.position, "org_name", u.org_name));
        });

        // ChangeUserInfoDataBean: {code, return_code, message, userInfo:{avatar_url, checked_identity,
        // checked_name, real_name, identities:[{value, name}]}}. ?identity= switches the login to that
        // identity if the user has it; otherwise the login keeps its current one.
        r.get("/change_identity", req -> {
            Session session = s.authenticate(req);
            User u = s.user(session.userId);
            String want = req.q("identity");
            if (want != null) {
                try {
                    int v = Integer.parseInt(want.trim());
                    if (u.identities.contains(v)) session.identity = v;
                } catch (NumberFormatException e) {
                    throw ApiError.bad(40001, "identity must be a number");
                }
            }
            return obj("code", "200", "return_code", 200, "message", "success",
                    "userInfo", obj("avatar_url", u.avatar_url, "checked_identity", session.identity,
                            "checked_name", s.identityName(session.identity), "real_name", u.real_name,
                            "identities", s.identitiesOf(u)));
        });
    }

    /**
     * Body {login, password, captcha, captcha_key, plat_domain, client_type}. The captcha is checked
     * first (and used up), then the account: login name, number or email for oauth/login, the phone
     * number for oauth/number/login; plat_domain, if given, must be a platform and the user's.
     * HttpResult<LoginTokenBean>: data {access_token, expires_in, xt, xt_expires_in, identity,
     * identities:[{value, name}], login_time, plat_id}.
     */
    static Object login(Store s, Req req, boolean byPhone) {
        s.useCaptcha(req.field("captcha_key"), req.field("captcha"));
        String login = req.field("login"), password = req.field("password");
        if (login == null || login.isBlank() || password == null || password.isEmpty()) {
            throw ApiError.bad(40022, byPhone ? "请输入手机号和密码" : "请输入账号和密码");
        }
        login = login.trim();
        String domain = req.field("plat_domain");
        Platform platform = null;
        if (domain != null && !domain.isBlank()) {
            platform = s.platformByDomain(domain.trim());
            if (platform == null) throw ApiError.bad(40023, "平台不存在");
        }
        User found = null;
        for (User u : s.users) {
            if (platform != null && u.platform_id != platform.id) continue;
            boolean match = byPhone ? login.equals(u.phone)
                    : login.equals(u.login) || login.equals(u.number) || login.equalsIgnoreCase(u.email);
            if (match) {
                found = u;
                break;
            }
        }
        if (found == null || !password.equals(found.password)) throw ApiError.bad(40024, "账号或密码错误");

        Session session = s.newSession(found);
        String access = s.newAccessToken(session);
        Map<String, Object> out = ok(obj("access_token", access, "expires_in", Store.ACCESS_TTL,
                "xt", session.refreshToken, "xt_expires_in", Store.REFRESH_TTL,
                "identity", session.identity, "identities", s.identitiesOf(found),
                "login_time", session.loginTime, "plat_id", found.platform_id));
        // The token then serves the activation or first-password screens (AccountApi).
        if (!found.activated) out.putAll(obj("code", "40025", "return_code", 40025, "message", "账号未激活，请先激活账号"));
        else if (found.init_password) out.putAll(obj("code", "40026", "return_code", 40026, "message", "首次登录，请设置新密码"));
        return out;
    }

    /** The code drawn into a small PNG (headless AWT), as a data: URI that the app decodes. */
    private static String png(String code) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.decode("#EEEEEE"));
        g.fillRect(0, 0, 100, 40);
        g.setColor(java.awt.Color.decode("#263238"));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(code, 14, 29);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
