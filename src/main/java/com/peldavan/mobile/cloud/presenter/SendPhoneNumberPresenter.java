/*
 * Asks the server to send a verification code. The constructor builds a service that carries an
 * optional bearer token, and startRequest wraps type and receiver in a JSON body, posts it through
 * sendPhoneNum and relays every DefaultCallback event unchanged.
 */
package com.peldavan.mobile.cloud.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 功能:发送验证码到手机或邮箱
 */
public class SendPhoneNumberPresenter {

    private ApiService apiService;

    /**
     * Like AccountActivatePresenter: a null or empty token leaves out the Authorization header.
     */
    public SendPhoneNumberPresenter(String token) {
        Map<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("Authorization", "Bearer " + token);
        }
        apiService = NetWorkUtils.getService(headerMap);
    }

    /**
     * receiver is a phone number or an email address, sent as given.
     */
    public void startRequest(String type, String receiver,
                             final DefaultPresenterInterface<HttpResult<UpdateBean>> callback) {
        // type is passed through as given and is not checked against receiver, so a mismatched
        // pair is left for the server to reject.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("receiver", receiver);

        // Serialising the HashMap gives one JSON object with the type and receiver keys; their
        // order follows the HashMap and is not fixed.
        String json = new Gson().toJson(map);
        // With no charset in the media type, OkHttp encodes the string as UTF-8 and adds
        // charset=utf-8 to the content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The Call is held only in this local variable, so nothing here can cancel it later.
        Call<HttpResult<UpdateBean>> call = apiService.sendPhoneNum(requestBody);
        call.enqueue(new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<UpdateBean> result) {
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
