/*
 * Keeps the OSS bucket and endpoint in mutable static fields and the STS credentials in a private
 * preferences file. setOssTokenBean, or setOssSignatureBean, which forwards to it, saves the three
 * values. getAliyunOSS reads whatever was saved last, or empty strings if nothing was, each time
 * it builds a client. getImageUploadName builds the object-key prefix that OssService extends with
 * a sequence number and an extension.
 */
package com.peldavan.mobile.cloud.util.oss;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 阿里云 OSS 配置：bucket、endpoint，以及服务端（oss-token/）下发的 STS 临时凭证
 * 凭证保存在 sp 文件 "oss_config"，getAliyunOSS 用它创建 OSS 客户端
 */
public class OssConfig {

    /** 论坛图片所在的 bucket；地址中含有它的图片会按论坛图片样式处理（DataUtils.getImageUrl） */
    public static String bucketName = "edu-cloud-forum";
    /** bucket 所在地域的访问域名，上传地址为 https://bucketName.<endpoint 主机>/对象名 */
    public static String endpoint = "https://oss-cn-beijing.aliyuncs.com";

    /**
     * A separate file from SharePreferencesUtil's, so the credentials do not share keys with its
     * values.
     */
    private static final String FILE_NAME = "oss_config";
    private static final String KEY_ACCESS_KEY_ID = "access_key_id";
    private static final String KEY_ACCESS_KEY_SECRET = "access_key_secret";
    private static final String KEY_SECURITY_TOKEN = "security_token";

    /**
     * The instance has no fields of its own; because the credentials live in preferences, any
     * Context can read what another saved.
     */
    private static OssConfig instance;

    private OssConfig() {
    }

    /**
     * synchronized keeps the lazy creation to one instance when two threads call it first at the
     * same time.
     */
    public static synchronized OssConfig getInstance() {
        if (instance == null) {
            instance = new OssConfig();
        }
        return instance;
    }

    /** 缓存上传凭证（GET oss-token/） */
    public void setOssTokenBean(Context context, OssTokenBean bean) {
        if (bean != null) {
            saveCredentials(context, bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
        }
    }

    /** 缓存上传凭证（同一接口 GET oss-token/ 的另一种解析） */
    public void setOssSignatureBean(Context context, OssSignatureBean bean) {
        // An OssSignatureBean can be passed as an OssTokenBean only because it is a subtype, so it
        // has the getters used above.
        setOssTokenBean(context, bean);
    }

    /** 用缓存的 STS 凭证创建 OSS 客户端 */
    public OSS getAliyunOSS(Context context) {
        SharedPreferences sp = getSp(context);
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                sp.getString(KEY_ACCESS_KEY_ID, ""),
                sp.getString(KEY_ACCESS_KEY_SECRET, ""),
                sp.getString(KEY_SECURITY_TOKEN, ""));
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15 000 ms each; two retries allow up to three
        // attempts per failing request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // A new client is built on every call, so newly saved credentials affect only clients
        // created afterwards.
        return new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
    }

    /** 对象名前缀：目录/日期/时间戳_随机数，如 images/20240301/1709260000000_4821 */
    public static String getImageUploadName(String dir) {
        return getImageUploadName(dir, "");
    }

    /** 对象名前缀：目录/日期/name，name 为空时用时间戳_随机数 */
    public static String getImageUploadName(String dir, String name) {
        // Leading and trailing slashes are trimmed, so "/images/" becomes "images"; a null or
        // all-slash dir adds no folder segment.
        String folder = dir == null ? "" : dir.replaceAll("^/+|/+$", "");
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // The random part is 1000 plus 0..8999, so it always has four digits and keys made in the
        // same millisecond rarely collide.
        String file = TextUtils.isEmpty(name)
                ? System.currentTimeMillis() + "_" + (1000 + new Random().nextInt(9000))
                : name;
        return (folder.isEmpty() ? "" : folder + "/") + day + "/" + file;
    }

    private void saveCredentials(Context context, String accessKeyId, String accessKeySecret, String securityToken) {
        // apply updates the in-memory values at once, so a getAliyunOSS call right after this
        // already sees the new credentials.
        getSp(context).edit()
                .putString(KEY_ACCESS_KEY_ID, accessKeyId)
                .putString(KEY_ACCESS_KEY_SECRET, accessKeySecret)
                .putString(KEY_SECURITY_TOKEN, securityToken)
                .apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
