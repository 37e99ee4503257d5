/*
 * Stamps each OkHttp request with a session id held in a static field, along with the app, account
 * and signature headers, then handles token renewal from the reply. The session id is shared by
 * every instance and replaced through setSession; whatever value it holds when a request is
 * intercepted is what goes out, and before any call it is empty. A new_access_token response
 * header is stored. For a logged-in user whose buffered body DataUtils.isTokenExpired flags as
 * expired, getNewToken refreshes the token and the request is resent once.
 */
package com.peldavan.mobile.cloud.API.interceptor;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 *  ========================================================
 *  描  述：自定义请求头拦截器
 *  ========================================================
 */
public class RetrofitSessionInterceptor implements Interceptor {
    // 日志TAG
    private final String TAG = "RetrofitSessionInterceptor";
    //为true时不带上token
    private boolean isNoAccessToken;
    //设置默认的sessionid
    public static String sessionid = "";
    public RetrofitSessionInterceptor(){}

    public RetrofitSessionInterceptor(boolean isNoAccessToken){
        // True suppresses Authorization and x-refreshtoken; the no-argument constructor leaves the
        // flag false.
        this.isNoAccessToken = isNoAccessToken;
    }

    public static void setSession(String session) {
        // Changes the id for every instance at once. OkHttp rejects a null header value, so
        // passing null here makes later intercept calls throw.
        sessionid = session;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        //添加公共请求头
        requestBuilder.addHeader("sessionid", sessionid);
        requestBuilder.addHeader("User-Agent", "android");
        requestBuilder.addHeader("Content-Type", "application/json");
        if(!TextUtils.isEmpty(AccountManager.getDomain())){
            requestBuilder.addHeader("x-platform-domain", AccountManager.getDomain());
        }
        requestBuilder.addHeader("identity",AccountManager.getIdentity());
        // The refresh token is attached without its own emptiness check; a null one becomes the
        // text "Bearer null".
        if(!isNoAccessToken && !TextUtils.isEmpty(AccountManager.getAccessToken())){
            requestBuilder.addHeader("Authorization", "Bearer " + AccountManager.getAccessToken());
            requestBuilder.addHeader("x-refreshtoken", "Bearer " + AccountManager.getRefreshToken());
            LogUtil.i(TAG, "Authorization:Bearer ***");
        }

        requestBuilder.addHeader("version-code",APKVersionCodeUtil.getVersionCode(MyApp.mContext)+"");
        requestBuilder.addHeader("version-name", APKVersionCodeUtil.getVerName(MyApp.mContext));
        requestBuilder.addHeader("app-name", APKVersionCodeUtil.getAppName(MyApp.mContext));
        // The resend later copies this request, so it reuses both this sign value and the session
        // id read here.
        requestBuilder.addHeader("sign", DataUtils.getSignTS());
        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        // The saved token serves only later requests; this request has already been sent with the
        // old one.
        if( response.header("new_access_token")!=null){
            //服务端新发Token
            AccountManager.setAccessToken(response.header("new_access_token"));
            LogUtil.i(TAG, "new_access_token:Bearer ***");
        }
        //自动化刷新Token
        if(AccountManager.isLogin()){
            String requestUrl = request.url().toString();
            ResponseBody responseBody = response.body();
            //Read the entire response body to memory.
            BufferedSource source = responseBody.source();
            // Buffering the full body and reading from a clone keeps the bytes in place, so the
            // caller can still consume the body of an unexpired response.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            // Example: application/json; charset=GBK gives GBK, while a missing charset or
            // Content-Type gives UTF-8.
            Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
            String result = buffer.clone().readString(charset);
            if(DataUtils.isTokenExpired(result)){
                //Token过期了
                LogUtil.i(TAG, "----Token过期啦，移动端刷新替换机制启动...----");
                RefreshTokenBean tokenBean = getNewToken();
                Request.Builder newRequest = request.newBuilder();
                // With no refreshed token the resend still happens, using the Authorization header
                // of the first request.
                if(tokenBean!=null){
                    LogUtil.i(TAG, "----Expires_in：----"+tokenBean.getExpires_in());
                    AccountManager.setAccessToken(tokenBean);
                    newRequest.header("Authorization", "Bearer "+tokenBean.getAccess_token());
                }
                newRequest.url(requestUrl);//重新设置请求路径
                newRequest.method(request.method(),request.body());
                Request newestRequest = newRequest.build();
                // The first body is closed before the resend; the resend's response is returned
                // unchecked, so the chain proceeds at most twice.
                response.body().close();
                response = chain.proceed(newestRequest);
            }
        }
        return response;
    }

    /**
     * 获取最新的Access token
     * @throws IOException
     */
    public RefreshTokenBean getNewToken() throws IOException {
        ApiService cloudApiService = NetWorkUtils.getServiceJSON(true);

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("refresh_token", AccountManager.getRefreshToken());
        // execute() blocks the current thread; body() is null on a non-successful status, so null
        // is returned and nothing is stored.
        HttpResult<RefreshTokenBean> httpResult = cloudApiService.refreshToken(stringStringMap).execute().body();
        if(httpResult!=null){
            AccountManager.setAccessToken(httpResult.getData());
        }

        return httpResult!=null?httpResult.getData():null;
    }

}
