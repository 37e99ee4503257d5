/*
 * Marks messages as read by posting a JSON body with one id_list entry to
 * ApiService.setMessageRead through the node service. The caller receives the plain HttpResult
 * outcome through the forwarded success, failure and completion callbacks. The call is not stored,
 * so no cancel method is offered.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * FileName: MessageReadPresenter
 * Description: 设置已读
 */

public class MessageReadPresenter {
    private ApiService apiService;

    public MessageReadPresenter(){
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String idList, final DefaultPresenterInterface<HttpResult> callback){
        Map<String, Object> data = new HashMap<>();
        // idList is sent as a single string value, not split into an array, giving
        // {"id_list":"<idList>"}. Any separator format must already be present in the string the
        // caller passes.
        data.put("id_list", idList);
        String params = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        // Each of the three callback methods forwards its arguments to the caller unchanged, with
        // no processing in between.
        apiService.setMessageRead(body).enqueue(new DefaultCallback<HttpResult>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult body) {
                callback.onResponseSuccessful(code, body);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBody) {
                callback.onResponseFailure(code, errorBody);
            }

            @Override
            public void onComplete(String text) {
                callback.onComplete(text);
            }
        });
    }
}
