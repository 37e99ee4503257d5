/*
 * Saves a study record for one course item. startRequest gathers five string fields into a map,
 * serializes the map with Gson, wraps the JSON as an application/json RequestBody and enqueues the
 * call. The server's reply goes unchanged to a DefaultPresenterInterface. The Call is not kept, so
 * the request cannot be cancelled from here.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.SetStudyRecord;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 设置学习记录
 */
public class SetStudyRecordPresenter {

    private ApiService apiService;

    public SetStudyRecordPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    /**
     * Saves the item last opened in a course class; GetStudyRecordPresenter reads it back.
     */
    public void startRequest(String courseId,
                             String versionId,
                             String itemId,
                             String type,
                             String classId,
                             final DefaultPresenterInterface<SetStudyRecord> dpi) {
        // Values are typed Object, and Gson writes each of these strings as a JSON string. With
        // Gson's default settings, a null argument leaves its key out of the JSON.
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("version_id", versionId);
        params.put("item_id", itemId);
        params.put("type", type);
        params.put("class_id", classId);

        // For example, courseId "c1" puts course_id "c1" among the five keys. HashMap gives the
        // keys no fixed order.
        String json = new Gson().toJson(params);
        // Passing the MediaType makes the body's content type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<SetStudyRecord> call = apiService.setStudyRecord(requestBody);
        call.enqueue(new DefaultCallback<SetStudyRecord>() {
            @Override
            public void onResponseSuccessful(int code, SetStudyRecord setStudyRecord) {
                dpi.onResponseSuccessful(code, setStudyRecord);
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
