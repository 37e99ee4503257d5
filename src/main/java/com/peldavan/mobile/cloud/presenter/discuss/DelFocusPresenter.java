/*
 * Unfollows a discussion question by sending question_id in a string map to the service from
 * NetWorkUtils.getService(). The enqueued Call is kept in the call field for cancle(). The
 * DefaultCallback events go unchanged to the caller: success or failure, then onComplete.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * FileName: DelFocusPresenter
 * Description: 取消关注讨论
 */

public class DelFocusPresenter {
    /**
     * Set once in the constructor and shared by every request.
     */
    private ApiService apiService;

    public DelFocusPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Holds only the latest request, because each startRequest overwrites it.
     */
    private Call<DiscussSendBean> call;

    /**
     * Sends question_id as a string map, not as a JSON body.
     */
    public void startRequest(String questionId, final DefaultPresenterInterface<DiscussSendBean> callback){
        // A new map for each request. A null questionId is stored as a null value.
        Map<String, String> data = new HashMap<>();
        data.put("question_id", questionId);
        // Replaces any earlier call. After this line, an earlier request can no longer be
        // cancelled through this presenter.
        call = apiService.delFocus(data);
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean body) {
                callback.onResponseSuccessful(code, body);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBody) {
                // code is 0 when no response arrived at all.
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
