/*
 * Logs a user in by posting credentials, captcha and platform domain as JSON to one of two login
 * endpoints, then relays the token result. The service is fetched inside startRequest through
 * getServiceJSON, not in the constructor, so each attempt uses whatever NetWorkUtils returns at
 * that moment. A missing captcha key stops the request before anything is sent. isPhone selects
 * getLoginIDToken or getLoginToken for the same body.
 */
package com.peldavan.mobile.cloud.presenter.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetLoginTokenPresenter {

    private ApiService apiService;

    public GetLoginTokenPresenter(){

    }


    public void startRequest(String phone, String mPwd, String captcha,String captcha_key, String plat_domain, boolean isPhone,
                             final DefaultPresenterInterface<HttpResult<LoginTokenBean>> callback){
        apiService = NetWorkUtils.getServiceJSON();
        Map<String, Object> map = new HashMap<>();
        map.put("login", phone);
        map.put("password", mPwd);
        map.put("captcha", captcha);
        // With a null or empty captcha_key a toast is shown and the method returns. No request is
        // made, and none of the caller's callbacks run, not even onComplete.
        if (TextUtils.isEmpty(captcha_key)) {
            ToastUtils.showToast("图片验证码Key不能为null");
            return;
        }
        map.put("captcha_key", captcha_key);
        map.put("plat_domain", plat_domain);
        // client_type is always "1" for this presenter.
        map.put("client_type", "1");
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<HttpResult<LoginTokenBean>> call;
        // For example, isPhone true posts to getLoginIDToken and false posts to getLoginToken; the
        // body is the same either way.
        if (isPhone) {
            call = apiService.getLoginIDToken(requestBody);
        }else{
            call = apiService.getLoginToken(requestBody);
        }
        call.enqueue(new DefaultCallback<HttpResult<LoginTokenBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<LoginTokenBean> result) {
                callback.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean e) {
                callback.onResponseFailure(code, e);
            }

            @Override
            public void onComplete(String msg) {
                callback.onComplete(msg);
            }
        });
    }
}
