/*
 * Posts an answer to a question, or a comment on an announcement, as a JSON body. The body is
 * built from question_id, content and an optional class_id, and the reply goes to a
 * DefaultPresenterInterface. The Call is a local variable, so it is not kept and cannot be
 * cancelled through this class.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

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
 * 功能:对提问的回答（公告的评论）
 */

public class AddWriteAnswerPresenter {

    private ApiService apiService;

    public AddWriteAnswerPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String question_id, String content, String class_id,
                             final DefaultPresenterInterface<DiscussSendBean> callback){
        // Values are typed Object, and Gson writes them as JSON strings. content is sent as given,
        // with no trimming or length check here.
        Map<String, Object> map = new HashMap<>();
        map.put("question_id", question_id);
        map.put("content", content);
        // A null or empty class_id is left out of the body.
        if (!TextUtils.isEmpty(class_id)) {
            map.put("class_id", class_id);
        }
        // For example, class_id "" gives a body with only question_id and content, while "7" adds
        // class_id as a third key.
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<DiscussSendBean> call = apiService.addWriteAnswer(requestBody);
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
                // result can be null when the success response had no body.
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
