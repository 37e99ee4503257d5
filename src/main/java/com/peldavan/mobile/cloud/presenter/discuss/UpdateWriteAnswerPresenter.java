/*
 * Sends an edited text for an existing reply to the server and relays the result. The service
 * comes from NetWorkUtils.getServiceNode and is fixed at construction. startRequest wraps reply_id
 * and content in a Gson-serialized JSON body and enqueues updateDiscussReply. The DefaultCallback
 * then forwards success, failure and completion unchanged to the caller's interface.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 功能:修改对提问的评论
 */

public class UpdateWriteAnswerPresenter {

    private ApiService apiService;

    public UpdateWriteAnswerPresenter(){
        apiService = NetWorkUtils.getServiceNode();
    }
    public void startRequest(String reply_id,String content,
                             final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> map = new HashMap<>();
        // Nothing is validated here: a null reply_id or content is simply left out of the JSON by
        // Gson's default null handling.
        map.put("reply_id", reply_id);
        map.put("content", content);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<DiscussSendBean> call
                = apiService.updateDiscussReply(requestBody);
        // enqueue returns immediately, so the caller learns the outcome only through the forwarded
        // callbacks.
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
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
