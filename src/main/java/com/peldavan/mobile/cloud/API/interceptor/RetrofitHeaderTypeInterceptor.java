/*
 * Adds the same app, account and signature headers to each OkHttp request, letting the caller's
 * map choose only the Content-Type, then reacts to token changes in the reply. A token returned in
 * the new_access_token response header is stored. For a logged-in user the buffered body is tested
 * with DataUtils.isTokenExpired. An expired result triggers getNewToken, followed by one resend of
 * the request with the refreshed Authorization header.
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
public class RetrofitHeaderTypeInterceptor implements Interceptor {
    // 日志TAG
    private final String TAG = "RetrofitHeaderInterceptor";
    //为true时不带上token
    private boolean isNoAccessToken;
    //自定义请求头
    private Map<String,String> headerMaps;

    public RetrofitHeaderTypeInterceptor(){

    }

    public RetrofitHeaderTypeInterceptor(boolean isNoAccessToken){
        // Passing true drops both Authorization and x-refreshtoken; the no-argument constructor
        // leaves the flag false, so a stored token is always attached.
        this.isNoAccessToken = isNoAccessToken;
    }

    //设置自定义请求头
    public void setHeaderMaps(Map<String,String> headerMaps){
        // The map is held by reference, so changing its Content-Type entry later changes the
        // header on later requests.
        this.headerMaps = headerMaps;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        //添加公共请求头
        requestBuilder.addHeader("User-Agent", "android");
        // Only the Content-Type entry of headerMaps is read; this interceptor never applies any
        // other entry, and with no map set the type is application/json.
        if(headerMaps!=null && headerMaps.containsKey("Content-Type")){
            requestBuilder.addHeader("Content-Type", headerMaps.get("Content-Type"));
        }else {
            requestBuilder.addHeader("Content-Type", "application/json");
        }

        // TextUtils.isEmpty treats null and "" alike, so either leaves out x-platform-domain.
        if(!TextUtils.isEmpty(AccountManager.getDomain())){
            requestBuilder.addHeader("x-platform-domain", AccountManager.getDomain());
        }
        requestBuilder.addHeader("identity",AccountManager.getIdentity());
        if(!isNoAccessToken && !TextUtils.isEmpty(AccountManager.getAccessToken())){
            requestBuilder.addHeader("Authorization", "Bearer " + AccountManager.getAccessToken());
            requestBuilder.addHeader("x-refreshtoken", "Bearer " + AccountManager.getRefreshToken());
            LogUtil.i(TAG, "Authorization:Bearer ***");
        }
        requestBuilder.addHeader("version-code",APKVersionCodeUtil.getVersionCode(MyApp.mContext)+"");
        requestBuilder.addHeader("version-name", APKVersionCodeUtil.getVerName(MyApp.mContext));
        requestBuilder.addHeader("app-name", APKVersionCodeUtil.getAppName(MyApp.mContext));
        requestBuilder.addHeader("sign", DataUtils.getSignTS());

        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        // This token is stored for later requests only and does not alter the request already
        // sent.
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
            // The whole body is loaded into memory here. Reading a clone of the buffer keeps the
            // bytes available, so an unexpired response is returned with its body still readable.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            // Example: application/json; charset=GBK decodes as GBK; no charset parameter, or no
            // Content-Type at all, decodes as UTF-8.
            Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
            String result = buffer.clone().readString(charset);
            if(DataUtils.isTokenExpired(result)){
                //Token过期了
                LogUtil.i(TAG, "----Token过期啦，移动端刷新替换机制启动...----");
                // This blocks on a synchronous refresh request, and an IOException from it
                // propagates out of intercept.
                RefreshTokenBean tokenBean = getNewToken();
                Request.Builder newRequest = request.newBuilder();
                // A null result still leads to a resend, which then carries the Authorization
                // header copied from the first request.
                if(tokenBean!=null){
                    LogUtil.i(TAG, "----Expires_in：----"+tokenBean.getExpires_in());
                    AccountManager.setAccessToken(tokenBean);
                    newRequest.header("Authorization", "Bearer "+tokenBean.getAccess_token());
                }
                newRequest.url(requestUrl);//重新设置请求路径
                newRequest.method(request.method(),request.body());
                Request newestRequest = newRequest.build();
                // The first response is closed before the resend. The second response is returned
                // as is, without its own expiry check.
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
        // Retrofit's body() is null for an unsuccessful HTTP status, and then nothing is stored
        // and null is returned.
        HttpResult<RefreshTokenBean> httpResult = cloudApiService.refreshToken(stringStringMap).execute().body();
        if(httpResult!=null){
            AccountManager.setAccessToken(httpResult.getData());
        }

        return httpResult!=null?httpResult.getData():null;
    }

}
