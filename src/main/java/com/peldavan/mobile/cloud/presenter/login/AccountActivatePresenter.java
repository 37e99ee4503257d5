/*
 * Activates an account by posting a code, real name, password and caller value as JSON, using a
 * token supplied at construction. The constructor builds the service from a header map, so the
 * token stays fixed for the life of the instance, and a different token needs a new presenter.
 * startRequest serializes the fields with Gson, enqueues getAccountActivate, and passes every
 * callback to the caller's interface with the HttpResult wrapper intact.
 */
package com.peldavan.mobile.cloud.presenter.login;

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
 * 功能:激活账号
 */

public class AccountActivatePresenter {

    private ApiService apiService;

    public AccountActivatePresenter(String token) {

        Map<String,String> headerMap = new HashMap<>();
        // With a null or empty token the header map stays empty, so no Authorization header is
        // added at all rather than a bare "Bearer ".
        if(!TextUtils.isEmpty(token)) {
            headerMap.put("Authorization", "Bearer " + token);
        }
        apiService = NetWorkUtils.getService(headerMap);
    }

    public void startRequest(String code, String username, String pwd, String caller,
                             final DefaultPresenterInterface<HttpResult<UpdateBean>> callback){
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // The username argument is sent under the key real_name, not username.
        map.put("real_name",username);
        map.put("password",pwd);
        map.put("caller",caller);

        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<HttpResult<UpdateBean>> call = apiService.getAccountActivate(requestBody);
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
