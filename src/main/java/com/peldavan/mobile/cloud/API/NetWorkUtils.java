/*
 * Builds Retrofit ApiService instances over OkHttp, each factory choosing a base URL, a request
 * interceptor and a response converter. Every factory that does not delegate builds a fresh
 * OkHttpClient and Retrofit on each call, so nothing is cached or shared between returned
 * services. Overloads with fewer arguments forward to a fuller one, filling in an empty URL, a
 * null header map or false. Where a URL parameter exists, an empty or null value falls back to
 * UrlsContants.BASE_URL. All clients except the one from getNoTokenNotEmptyMainService use
 * DEFAULT_TIMEOUT seconds for connect, write and read.
 */
package com.peldavan.mobile.cloud.API;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.interceptor.RetrofitHeaderInterceptor;
import com.peldavan.mobile.cloud.API.interceptor.RetrofitSessionInterceptor;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkUtils {

  // 默认超时时间（秒）
  private static long DEFAULT_TIMEOUT = 60;

  public NetWorkUtils() {
  }

  /** 获取服务 */
  public static ApiService getService() {
    // Passing null means no custom header map is set on the interceptor.
    return getService(null);
  }

  /** 获取带自定义请求头的服务 */
  public static ApiService getService(Map<String, String> headerMaps) {
    // The empty string makes the full overload use BASE_URL.
    return getService("", headerMaps);
  }

  /**
   * Retrofit requires a base URL that ends in "/", so a non-empty url without the trailing slash
   * makes baseUrl throw IllegalArgumentException.
   */
  public static ApiService getService(String url, Map<String, String> headerMaps) {

    // TextUtils.isEmpty is true for both null and "", so either value selects the default base
    // URL.
    if (TextUtils.isEmpty(url)) {
      url = UrlsContants.BASE_URL;
    }

    RetrofitHeaderInterceptor interceptor = new RetrofitHeaderInterceptor();
    // The header map is given to this one interceptor instance, so each returned service carries
    // its own headers; a later call with a different map does not affect services created earlier.
    interceptor.setHeaderMaps(headerMaps);

    // DEFAULT_TIMEOUT is read on every build, and since it is not final, a changed value applies
    // only to services created after the change.
    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build();

    Retrofit retrofit =
        new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(url)
            .build();
    // Retrofit.create returns a proxy that implements ApiService's declared endpoints using this
    // client and converter.
    return retrofit.create(ApiService.class);
  }

  /** 获取JSON服务 */
  public static ApiService getServiceJSON() {
    // Defaults to isNoAccessToken = false.
    return getServiceJSON(false);
  }

  /** 获取JSON服务 */
  public static ApiService getServiceJSON(boolean isNoAccessToken) {
    // The flag goes to the interceptor's constructor; unlike getService, this factory has no URL
    // or header map parameter.
    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(new RetrofitHeaderInterceptor(isNoAccessToken))
            .build();

    Retrofit retrofit =
        new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(UrlsContants.BASE_URL)
            .build();
    return retrofit.create(ApiService.class);
  }

  /** 获取不设超时的服务 */
  public static ApiService getNoTokenNotEmptyMainService() {
    // The empty string selects BASE_URL in the overload below.
    return getNoTokenNotEmptyMainService("");
  }

  /** 获取不设超时的服务 */
  public static ApiService getNoTokenNotEmptyMainService(String baseurl) {

    String url;
    if(TextUtils.isEmpty(baseurl)){
      url = UrlsContants.BASE_URL;
    }else{
      url = baseurl;
    }
    // Logs the argument as it was passed, before any fallback.
    LogUtil.i("getNoTokenNotEmptyMainService", "--getNoTokenNotEmptyMainService--url:"+baseurl);
    // No timeouts are set, so OkHttp's builder defaults apply here instead of DEFAULT_TIMEOUT.
    OkHttpClient okHttpClient =
            new OkHttpClient.Builder()
                    .addInterceptor(new RetrofitHeaderInterceptor())
                    .build();

    Retrofit retrofit =
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(url)
                    .build();
    return retrofit.create(ApiService.class);
  }

  /** 获取平台服务 */
  public static ApiService getApiPlatService() {

    // Same timeouts, Gson converter and BASE_URL as the default service, but the interceptor comes
    // from its no-argument constructor with no header map set.
    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(new RetrofitHeaderInterceptor())
            .build();

    Retrofit retrofit =
        new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(UrlsContants.BASE_URL)
            .build();
    return retrofit.create(ApiService.class);
  }

  /** 获取不带body的服务 */
  public static ApiService getNoBodyApiService() {
    // The empty string selects BASE_URL in the overload below.
    return getNoBodyApiService("");
  }

  /** 获取不带body的服务 */
  public static ApiService getNoBodyApiService(String baseurl) {

    String url;
    if(TextUtils.isEmpty(baseurl)){
      url = UrlsContants.BASE_URL;
    }else{
      url = baseurl;
    }

    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(new RetrofitHeaderInterceptor())
            .build();

    // NobodyConverterFactory replaces Gson here, so request and response bodies go through that
    // factory's converters rather than JSON mapping.
    Retrofit retrofit =
        new Retrofit.Builder()
            .addConverterFactory(NobodyConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(url)
            .build();
    return retrofit.create(ApiService.class);
  }

  /** 获取测试服务 */
  public static ApiService getTestService() {

    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(new RetrofitHeaderInterceptor())
            .build();

    Retrofit retrofit =
        new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(UrlsContants.BASE_URL)
            .build();
    return retrofit.create(ApiService.class);
  }

  /** 获取带sessionid的服务 */
  public static ApiService getSessionIDService() {

    // RetrofitSessionInterceptor takes the place of the header interceptor, so requests from this
    // service get that interceptor's handling instead.
    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(new RetrofitSessionInterceptor())
            .build();

    Retrofit retrofit =
        new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(UrlsContants.BASE_URL)
            .build();
    return retrofit.create(ApiService.class);
  }

  /* **************************
  * 动态域名的服务
  * ************************** */

  /**  获取动态域名的服务 */
  public static ApiService getServiceNode(Map<String, String> headerMaps) {

    RetrofitHeaderInterceptor interceptor = new RetrofitHeaderInterceptor();
    interceptor.setHeaderMaps(headerMaps);

    OkHttpClient okHttpClient =
            new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build();

    // The base URL is read from the account domain when this method runs, so a domain change
    // applies only to services built afterwards; services built earlier keep the old host.
    Retrofit retrofit =
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(UrlsContants.getBaseDomainUrl())
                    .build();
    return retrofit.create(ApiService.class);
  }

  /**  获取动态域名的服务 */
  public static ApiService getServiceNode() {
    // Delegates with a null header map, as getService() does.
    return getServiceNode(null);
  }

}
