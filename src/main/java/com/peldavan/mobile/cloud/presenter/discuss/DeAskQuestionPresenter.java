/*
 * Deletes a discussion question through the standard service by passing a string map to
 * ApiService.delAskQuestion. An origin flag picks f_type and also decides whether a target class
 * id is sent. The most recent call is kept so that cancle can stop it, and all three outcomes are
 * forwarded unchanged to the caller's callback. Set the flag before starting the request.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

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
 * FileName: DeAskQuestionPresenter
 * Description: 删除讨论
 */

public class DeAskQuestionPresenter {
    private ApiService apiService;
    public DeAskQuestionPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Holds the latest call only. Each startRequest overwrites it, so cancle reaches only the most
     * recent request.
     */
    private Call<DiscussSendBean> call;
    private boolean isFromNotice;

    public void setFromNotice(boolean fromNotice) {
        isFromNotice = fromNotice;
    }

    public void startRequest(String questionId, final DefaultPresenterInterface<DiscussSendBean> callback){
        // Passes an empty target class id, so the target_class_id key is never sent from this
        // overload.
        startRequest(questionId, "", callback);
    }
    public void startRequest(String questionId, String targetClassId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, String> data = new HashMap<>();
        data.put("question_id", questionId);
        // target_class_id is sent only when both conditions hold: the id is non-empty and
        // isFromNotice is true. With isFromNotice false, a given targetClassId is ignored.
        if (!TextUtils.isEmpty(targetClassId)&&isFromNotice){
            data.put("target_class_id", targetClassId);
        }
        // f_type is "2" when isFromNotice is true and "1" otherwise.
        data.put("f_type", isFromNotice?"2":"1");
        call = apiService.delAskQuestion(data);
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
     * Does nothing before the first startRequest, when call is still null.
     */
    public void cancle(){
        if (null != call){
            call.cancel();
        }
    }
}
