/*
 * Likes one answer. reply_id is wrapped in a one-key JSON body with Gson and posted through the
 * service from NetWorkUtils.getService(). The DefaultCallback events go to the caller's listener
 * in order: success or failure, then onComplete.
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

/**
 * FileName: AddZanPresenter
 * Description: 点赞回答
 */

public class AddZanPresenter {
    /**
     * Created once in the constructor. Each startRequest builds its own body and call.
     */
    private ApiService apiService;

    public AddZanPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Posts reply_id as a JSON body. No Call is kept, so this request cannot be cancelled from
     * here.
     */
    public void startRequest(String replyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> data = new HashMap<>();
        data.put("reply_id", replyId);
        // Under Gson defaults, a null replyId produces an empty JSON object instead of a reply_id
        // entry.
        String params = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        apiService.addZan(body).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean body) {
                callback.onResponseSuccessful(code, body);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBody) {
                // code is 0 when no response arrived, so the caller can tell a network failure
                // from a non-2xx reply.
                callback.onResponseFailure(code, errorBody);
            }

            @Override
            public void onComplete(String text) {
                callback.onComplete(text);
            }
        });
    }
}
