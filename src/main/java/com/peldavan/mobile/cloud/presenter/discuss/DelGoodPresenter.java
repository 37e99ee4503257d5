/*
 * Removes a like from a discussion reply by sending a string map to ApiService.delGood through the
 * node service. The reply id and an f_type chosen by the origin flag form the map. The queued call
 * is kept so that cancle can stop it, and each outcome is forwarded unchanged to the caller.
 * setFromNotice must be called before startRequest to take effect.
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
 * FileName: DelGoodPresenter
 * Description: 取消赞讨论
 */

public class DelGoodPresenter {
    private ApiService apiService;
    public DelGoodPresenter(){
        apiService = NetWorkUtils.getServiceNode();
    }

    /**
     * Refers to the most recent request only. A new startRequest replaces it, so older calls can
     * no longer be cancelled through it.
     */
    private Call<DiscussSendBean> call;
    private boolean isFromNotice;

    public void setFromNotice(boolean fromNotice) {
        isFromNotice = fromNotice;
    }

    public void startRequest(String replyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, String> data = new HashMap<>();
        data.put("reply_id", replyId);
        // f_type is "2" when isFromNotice is true and "1" otherwise.
        data.put("f_type", isFromNotice?"2":"1");
        call = apiService.delGood(data);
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
     * Does nothing if no request has been started yet, because call is still null at that point.
     */
    public void cancle(){
        if (null != call){
            call.cancel();
        }
    }
}
