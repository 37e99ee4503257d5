// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. Platform notice, app version, unread message counts.
package standin;

import java.util.Map;

import standin.Router.ApiError;
import standin.Router.Req;
import standin.Store.AppVersion;
import standin.Store.Notice;
import standin.Store.Notification;
import standin.Store.Platform;
import standin.Store.Session;

import static standin.Json.obj;
import static standin.Json.ok;
import static standin.Router.BASE;

public class PortalApi {

    static final String[] MESSAGE_TYPES = {"forum", "system", "courseware", "proclamation", "assignment", "exam", "assessment"};

    public static void register(Router r, Store s) {
        // HttpResult<NoticeBean>: data {id, title, content, created} — the newest visible notice of
        // the platform, or null. The platform: ?plat_id= or ?domain= (also x_plat_id /
        // x_platform_domain), else the x-platform-domain header, else the caller's login.
        r.get(BASE + "portal/api/v1/platform/msg/visible", req -> {
            int platId = platformOf(s, req);
            Notice best = null;
            for (Notice n : s.notices) {
                if (n.plat_id != platId || !n.visible) continue;
                if (best == null || Store.time(n.created).isAfter(Store.time(best.created))
                        || (n.created.equals(best.created) && n.id > best.id)) best = n;
            }
            return ok(best == null ? null : obj("id", best.id, "title", best.title, "content", best.content, "created", best.created));
        });

        // VersionUpgradeBean: {code, return_code, message, data:{platform, app_number, version_code,
        // version_name, download_url, description, is_force, created, need_update}} — the newest
        // release for the platform and ?app_number=; need_update compares the "version-code" header.
        r.get("/mobile/appversion/{platform}/", req -> {
            String platform = req.path("platform");
            int appNumber = req.qInt("app_number", 1);
            AppVersion best = null;
            for (AppVersion v : s.app_versions) {
                if (v.platform.equals(platform) && v.app_number == appNumber
                        && (best == null || v.version_code > best.version_code)) best = v;
            }
            if (best == null) throw ApiError.notFound("没有" + platform + "版本信息");
            Boolean need = null;
            String vc = req.header("version-code");
            if (vc != null) {
                try {
                    need = Integer.parseInt(vc.trim()) < best.version_code;
                } catch (NumberFormatException ignored) {
                }
            }
            return ok(obj("platform", best.platform, "app_number", best.app_number, "version_code", best.version_code,
                    "version_name", best.version_name, "download_url", best.download_url,
                    "description", best.description, "is_force", best.is_force, "created", best.created,
                    "need_update", need));
        });

        // HttpResult<MessageNumBean>: data {all, forum, system, courseware, proclamation, assignment,
        // exam, assessment} — the caller's unread notifications, for ?role= if given.
        r.get("/notification/unread-summary/", req -> {
            Session session = s.authenticate(req);
            String role = req.q("role", "");
            Map<String, Object> counts = obj("all", 0);
            for (String t : MESSAGE_TYPES) counts.put(t, 0);
            int all = 0;
            for (Notification n : s.notifications) {
                if (n.user_id != session.userId || n.is_read) continue;
                if (!role.isEmpty() && !role.equals(n.role)) continue;
                if (counts.containsKey(n.notification_type) && !"all".equals(n.notification_type)) {
                    counts.put(n.notification_type, (Integer) counts.get(n.notification_type) + 1);
                }
                all++;
            }
            counts.put("all", all);
            return ok(counts);
        });
    }

    static int platformOf(Store s, Req req) {
        for (String name : new String[]{"plat_id", "x_plat_id"}) {
            if (!req.q(name, "").isEmpty()) return req.qInt(name, 0);
        }
        String domain = req.q("domain", req.q("x_platform_domain", req.header("x-platform-domain")));
        if (domain != null && !domain.isEmpty()) {
            Platform p = s.platformByDomain(domain.trim());
            if (p == null) throw ApiError.bad(40023, "平台不存在");
            return p.id;
        }
        Session session = s.authenticate(req);
        return s.user(session.userId).platform_id;
    }
}
