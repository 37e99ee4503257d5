/*
 * Follows a discussion question for the user. The question id is serialized with Gson into a JSON
 * body and posted through the service from NetWorkUtils.getService(). The enqueued Call is stored
 * in the call field, and that field is what cancle() acts on. Each DefaultCallback event goes
 * unchanged to the caller's listener: success or failure first, then onComplete.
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
 * FileName: AddFocusPresenter
 * Description: 关注讨论
 */

public class AddFocusPresenter {
    /**
     * Set once in the constructor and shared by every request from this presenter.
     */
    private ApiService apiService;

    public AddFocusPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Holds only the latest request, because each startRequest overwrites it.
     */
    private Call<DiscussSendBean> call;

    /**
     * Posts question_id as a JSON body.
     */
    public void startRequest(String questionId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> data = new HashMap<>();
        data.put("question_id", questionId);
        // Produces a one-key JSON object. Under Gson defaults, a null questionId produces an empty
        // object.
        String params = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        // Assigned before enqueue, so cancle() can reach this request as soon as startRequest
        // returns.
        call = apiService.addFocus(body);
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean body) {
                // body can be null when the success response had no content.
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

    /**
     * Cancels the most recent request only. It is a no-op if none has started.
     */
    public void cancle(){
        if (null != call){
            call.cancel();
        }
    }
}
