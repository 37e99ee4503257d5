/*
 * Deletes one reply (answer) under a question through the standard service by passing a string map
 * to ApiService.delWriteAnswer. The map holds the question id, the reply id and an f_type chosen
 * by the origin flag. The latest call is stored so cancle can stop it, and every outcome is
 * forwarded unchanged to the caller's DefaultPresenterInterface. setFromNotice must run before
 * startRequest.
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
 * FileName: DelWriteAnswerPresenter
 * Description: 删除回答
 */

public class DelWriteAnswerPresenter {

    private ApiService apiService;

    public DelWriteAnswerPresenter(){
        apiService = NetWorkUtils.getService();
    }


    /**
     * Kept for cancle. A later startRequest replaces it, so only the newest call can be cancelled.
     */
    private Call<DiscussSendBean> call;
    private boolean isFromNotice;

    public void setFromNotice(boolean fromNotice) {
        isFromNotice = fromNotice;
    }

    public void startRequest(String questionId, String replyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, String> data = new HashMap<>();
        data.put("question_id", questionId);
        // Both ids are put into the map as given, even when they are null or empty. No check is
        // made here.
        data.put("reply_id", replyId);
        // f_type is "2" when isFromNotice is true and "1" otherwise.
        data.put("f_type", isFromNotice?"2":"1");
        call = apiService.delWriteAnswer(data);
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean body) {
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
     * Does nothing before any request has been made, because call is null until then.
     */
    public void cancle(){
        if (null != call){
            call.cancel();
        }
    }

}
