/*
 * Sends an asynchronous like request for one discussion reply through the node service. The reply
 * id and an origin flag go into a map, Gson turns the map into a JSON request body, and
 * ApiService.addGood posts it. Each of the three outcomes of the queued call is passed unchanged
 * to the caller's DefaultPresenterInterface. Call setFromNotice before startRequest, because the
 * flag is read only while the body is being built.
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
 * FileName: AddGoodPresenter
 * Description: 赞讨论
 */

public class AddGoodPresenter {
    private ApiService apiService;
    /**
     * Defaults to false, which makes f_type "1"; it is read again on every startRequest.
     */
    private boolean isFromNotice;

    public AddGoodPresenter(){
        apiService = NetWorkUtils.getServiceNode();
    }

    public void setFromNotice(boolean fromNotice) {
        isFromNotice = fromNotice;
    }

    public void startRequest(String replyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> data = new HashMap<>();
        data.put("reply_id", replyId);
        // f_type is "2" when isFromNotice is true and "1" otherwise, so after setFromNotice(true)
        // the body becomes {"reply_id":"<id>","f_type":"2"}.
        data.put("f_type", isFromNotice?"2":"1");
        String params = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        // The returned call is not stored in a field, so this class has no cancle method the way
        // the delete presenters do.
        apiService.addGood(body).enqueue(new DefaultCallback<DiscussSendBean>() {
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
