/*
 * Removes a like from one answer by sending reply_id in a string map, and relays the reply to a
 * DefaultPresenterInterface. The Call returned by delZan is enqueued directly and never stored, so
 * the request cannot be cancelled through this class.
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

/**
 * FileName: DelZanPresenter
 * Description: 取消点赞回答
 */

public class DelZanPresenter {
    /**
     * Set once in the constructor from NetWorkUtils.getService().
     */
    private ApiService apiService;

    public DelZanPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Sends reply_id as a string map, not as a JSON body.
     */
    public void startRequest(String replyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        // A one-entry map, built fresh for each call.
        Map<String, String> data = new HashMap<>();
        data.put("reply_id", replyId);
        apiService.delZan(data).enqueue(new DefaultCallback<DiscussSendBean>() {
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
}
