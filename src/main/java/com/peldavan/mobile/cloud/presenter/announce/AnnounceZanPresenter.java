/*
 * Adds a like to a notice. startRequest serialises the question, the class and a fixed type into
 * JSON, posts it through AnnounceAddZan, and forwards the three callback events unchanged. The
 * service is chosen once in the constructor and shared by every call from this instance.
 */
package com.peldavan.mobile.cloud.presenter.announce;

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
 * 公告点赞
 */
public class AnnounceZanPresenter {

    private ApiService apiService;

    public AnnounceZanPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    /**
     * Posts question_id, class_id and f_type "2" (notice) as a JSON body; AnnounceZanCanclePresenter
     * sends the same keys as a query. No Call is kept, so this request cannot be cancelled.
     */
    public void startRequest(String questionId, String classId, final DefaultPresenterInterface<DiscussSendBean> dpi) {
        // Values are stored as given; a null questionId or classId is not rejected here.
        Map<String, Object> data = new HashMap<>();
        data.put("question_id", questionId);
        data.put("class_id", classId);
        // Stored as the string "2", not the number 2, matching the string value the removal
        // request sends.
        data.put("f_type", "2");
        String params = new Gson().toJson(data);
        // OkHttp labels the body application/json and encodes the text as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        apiService.AnnounceAddZan(body).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
                dpi.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBean) {
                dpi.onResponseFailure(code, errorBean);
            }

            @Override
            public void onComplete(String msg) {
                dpi.onComplete(msg);
            }
        });
    }
}
