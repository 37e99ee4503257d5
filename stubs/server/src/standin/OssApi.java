// Stand-in for the platform's REST server and its object storage (neither can be had); used by the
// tests and the start command. GET mobile/oss-token/ issues short-lived STS credentials; the app's
// OSS client then PUTs images to the forum bucket's host (util/oss/OssConfig: bucket
// edu-cloud-forum, endpoint oss-cn-beijing.aliyuncs.com, mapped to this server by standin.sh), which
// checks the credentials and stores the object; GET on the same URL serves it back.
package standin;

import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import standin.Router.Raw;
import standin.Router.Req;

import static standin.Json.obj;
import static standin.Router.BASE;

public class OssApi {

    static final String BUCKET = "edu-cloud-forum";
    static final String HOST = BUCKET + ".oss-cn-beijing.aliyuncs.com";
    static final long TTL = Long.getLong("standin.ossTtl", 3600);

    static class Credential {
        String secret, token;
        long expiresAt;
    }

    public static void register(Router r, Store s) {
        Map<String, Credential> credentials = new HashMap<>();
        Map<String, byte[]> objects = new HashMap<>();
        Map<String, String> types = new HashMap<>();

        // OssTokenBean: {AccessKeyId, AccessKeySecret, SecurityToken, Expiration} for a signed-in user.
        r.get(BASE + "oss-token/", req -> {
            s.authenticate(req);
            Credential c = new Credential();
            String keyId = "STS." + Store.randomToken(12);
            c.secret = Store.randomToken(20);
            c.token = Store.randomToken(32);
            c.expiresAt = Store.nowMillis() + TTL * 1000;
            credentials.put(keyId, c);
            return obj("AccessKeyId", keyId, "AccessKeySecret", c.secret, "SecurityToken", c.token,
                    "Expiration", Instant.ofEpochMilli(c.expiresAt).truncatedTo(ChronoUnit.SECONDS).toString());
        });

        // PUT an object (Authorization "OSS <AccessKeyId>:<signature>" with x-oss-security-token of
        // a live credential); the answer carries its ETag. Keys as the app makes them:
        // images/<yyyyMMdd>/<name>.
        r.put("/images/{day}/{file}", req -> {
            if (!HOST.equalsIgnoreCase(req.host)) return ossError(404, "NoSuchBucket", "no bucket at " + req.host);
            String auth = req.header("Authorization");
            String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : "";
            Credential c = credentials.get(keyId);
            if (c == null) return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist.");
            if (c.expiresAt < Store.nowMillis()) return ossError(403, "SecurityTokenExpired", "The security token has expired.");
            if (!c.token.equals(req.header("x-oss-security-token"))) return ossError(403, "InvalidSecurityToken", "The security token is invalid.");
            String key = key(req);
            objects.put(key, req.bytes);
            String type = req.header("Content-Type");
            types.put(key, type == null ? "application/octet-stream" : type);
            return new Raw(200, "application/xml", new byte[0])
                    .header("ETag", "\"" + md5(req.bytes) + "\"").header("x-oss-request-id", Store.randomToken(12));
        });

        r.get("/images/{day}/{file}", req -> {
            byte[] bytes = HOST.equalsIgnoreCase(req.host) ? objects.get(key(req)) : null;
            if (bytes == null) return ossError(404, "NoSuchKey", "The specified key does not exist.");
            return new Raw(200, types.get(key(req)), bytes).header("ETag", "\"" + md5(bytes) + "\"");
        });
    }

    static String key(Req req) {
        return "images/" + req.path("day") + "/" + req.path("file");
    }

    static Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + Store.randomToken(12) + "</RequestId><HostId>" + HOST + "</HostId></Error>";
        return new Raw(status, "application/xml", xml.getBytes(java.nio.charset.StandardCharsets.UTF_8))
                .header("x-oss-request-id", Store.randomToken(12));
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
