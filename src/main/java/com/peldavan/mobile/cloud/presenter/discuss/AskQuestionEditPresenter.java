/*
 * Sends an edited question (title, content, optional images and type flags) as a JSON body to
 * ApiService.updateDiscussDetail through the standard service. The arguments are mapped to request
 * keys, and some keys are added only under certain conditions. Gson serializes the map, and the
 * three callback outcomes are forwarded unchanged to the caller. Type codes here are sent as
 * strings, whereas AskQuestionPresenter sends them as numbers.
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

public class AskQuestionEditPresenter {
    private ApiService apiService;

    public AskQuestionEditPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String questionId, String title, String content, String[] imageList,
                             String pType, boolean isAskType, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> data = new HashMap<>();
        data.put("question_id", questionId);
        data.put("title", title);
        data.put("content", content);
        // When imageList is null, the image_list key is left out. A non-null array is serialized
        // as a JSON array of strings.
        if (imageList != null){
            data.put("image_list", imageList);
        }
        // p_type is "1" only when pType equals that exact literal, and "2" for any other value.
        // The equals call is made on the literal, so a null pType gives "2" and does not throw.
        data.put("p_type", "知识讨论".equals(pType)?"1":"2");
        // ask_type is set to "2" only when isAskType is true. Otherwise the key is absent from the
        // body.
        if (isAskType){
            data.put("ask_type", "2");
        }

        String params = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        apiService.updateDiscussDetail(body).enqueue(new DefaultCallback<DiscussSendBean>() {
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
