/*
 * An OkHttp interceptor that stamps each outgoing request with client, account and signing
 * headers, then inspects the response for token changes. Headers come from static AccountManager
 * state, app version info and an optional caller-supplied map applied last. A "new_access_token"
 * response header is saved into AccountManager. When the user is logged in, the whole response
 * body is buffered and checked for an expired-token reply; if so, a new token is fetched
 * synchronously and the request is replayed once with it.
 */
package com.peldavan.mobile.cloud.API.interceptor;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RetrofitHeaderInterceptor implements Interceptor {
    private final String TAG = "RetrofitHeaderInterceptor";
    public RetrofitHeaderInterceptor() {
    }
    private Map<String,String> headerMaps;
    /**
     * When true, Authorization and x-refreshtoken are left off even if a token is stored; the
     * no-arg constructor leaves it false.
     */
    private boolean isNoAccessToken;

    public RetrofitHeaderInterceptor(boolean isNoAccessToken) {
        this.isNoAccessToken = isNoAccessToken;
    }
    /**
     * The map is kept by reference, so later changes to it show up on the next request; its
     * entries are applied after the built-in headers with header(), which replaces same-named
     * values, so an entry for Content-Type overrides the default.
     */
    public void setHeaderMaps(Map<String, String> headerMaps) {
        this.headerMaps = headerMaps;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request()
                .newBuilder();
        // addHeader appends rather than replaces, so a request that already carries User-Agent or
        // Content-Type ends up sending both values.
        builder.addHeader("User-Agent","android");
        builder.addHeader("Content-Type","application/json");

        if(!TextUtils.isEmpty(AccountManager.getDomain())) {
            builder.addHeader("x-platform-domain", AccountManager.getDomain());
        }
        builder.addHeader("identity",AccountManager.getIdentity());
        // Both token headers are added together, and only when a non-empty access token is stored.
        if(!isNoAccessToken&&!TextUtils.isEmpty(AccountManager.getAccessToken())) {
            builder.addHeader("Authorization", "Bearer " + AccountManager.getAccessToken());
            builder.addHeader("x-refreshtoken", "Bearer " + AccountManager.getRefreshToken());
            LogUtil.i(TAG,"Authorization:Bearer ***");
        }
        builder.addHeader("version-code",APKVersionCodeUtil.getVersionCode(MyApp.mContext)+"");
        builder.addHeader("version-name",APKVersionCodeUtil.getVerName(MyApp.mContext));
        builder.addHeader("app-name",APKVersionCodeUtil.getAppName(MyApp.mContext));
        // The sign value is computed again on each request rather than cached.
        builder.addHeader("sign", DataUtils.getSignTS());

        if (headerMaps!=null && headerMaps.size()>0) {
            for (Map.Entry<String,String> entry : headerMaps.entrySet()) {
                builder.header(entry.getKey(),entry.getValue());
            }
        }
        Request request = builder.build();
        Response response = chain.proceed(request);
        // Storing the rotated token lets later requests pick it up; the current response itself is
        // still returned.
        if (response.header("new_access_token")!=null){
            AccountManager.setAccessToken(response.header("new_access_token"));
            LogUtil.i(TAG,"new_access_token:Bearer ***");
        }
        //当本地有登录态的情况下，做token过期判断，自动换取的逻辑，保证服务端返回的是正确的跟刷新的access_token一致的正确数据。

        if (AccountManager.isLogin()){
            // The URL is captured now so the retry below can target the same address.
            String requestUrl = request.url().toString();
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffering the whole body and then reading a clone leaves the original buffer unread,
            // so the caller can still consume the body; the full body is held in memory.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                // If the Content-Type names no charset, the UTF-8 fallback is used.
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            String data = buffer.clone().readString(charset);
            //是否过期
            if(DataUtils.isTokenExpired(data)) {
                LogUtil.i(TAG, "----Token过期啦，移动端刷新替换机制启动...----");
                // The refresh runs synchronously on this request's thread; when it returns null
                // the retry still goes out with the old Authorization header.
                RefreshTokenBean refreshTokenBeanSubscribe = AccountManager.getNewTokenExecute();
                //用刷新的token再重新请求一遍
                Request.Builder getNewTokenBuilder = request.newBuilder();
                if (refreshTokenBeanSubscribe != null) {
                    LogUtil.i(TAG, "----Expires_in：----" +  refreshTokenBeanSubscribe.getExpires_in());
                    AccountManager.setAccessToken(refreshTokenBeanSubscribe);
                    // header() replaces the Authorization added earlier, while x-refreshtoken
                    // keeps the value it had before the refresh.
                    getNewTokenBuilder.header("Authorization", "Bearer " + refreshTokenBeanSubscribe.getAccess_token());
                }
                getNewTokenBuilder.url(requestUrl);
                getNewTokenBuilder.method(request.method(), request.body());
                Request retryRequest = getNewTokenBuilder.build();
                // The first response is closed before proceeding again so its connection is
                // released.
                response.body().close();
                // The retry happens at most once; its response is returned without another expiry
                // check.
                response = chain.proceed(retryRequest);
            }
        }
        return response;
    }
}
