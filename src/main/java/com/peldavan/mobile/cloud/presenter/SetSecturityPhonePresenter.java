/*
 * Binds or changes the security phone or email by posting password, receiver and captcha as one
 * JSON body through setSecurityPhone, then relays each DefaultCallback event to the caller's
 * listener unchanged. Unlike SendPhoneNumberPresenter it takes no token: its service comes from
 * the no-argument getService, and no header map is built here.
 */
package com.peldavan.mobile.cloud.presenter;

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
 * 功能:绑定或修改安全手机/邮箱
 */
public class SetSecturityPhonePresenter {

    private ApiService apiService;

    public SetSecturityPhonePresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * receiver is the phone number or email the code was sent to, captcha that code.
     */
    public void startRequest(String password, String receiver, String captcha,
                             final DefaultPresenterInterface<HttpResult<UpdateBean>> callback) {
        // All three values go in as given, untrimmed and unchecked, so an empty captcha is still
        // sent and left for the server to judge.
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("receiver", receiver);
        map.put("captcha", captcha);

        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Once enqueued, the Call goes out of scope, so this request cannot be cancelled from
        // here.
        Call<HttpResult<UpdateBean>> call = apiService.setSecurityPhone(requestBody);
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
