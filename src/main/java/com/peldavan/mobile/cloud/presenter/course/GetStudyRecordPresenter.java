/*
 * Requests a GetStudyRecord result for one course and class through the ApiService from
 * NetWorkUtils.getTestService(), and passes success, failure and completion straight to the
 * caller's DefaultPresenterInterface. The Retrofit call is local to startRequest, so each request
 * is independent and none can be cancelled through this class.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.GetStudyRecord;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 获取学习记录
 */
public class GetStudyRecordPresenter {

    private ApiService apiService;

    public GetStudyRecordPresenter() {
        apiService = NetWorkUtils.getTestService();
    }


    public void startRequest(
            String courseId,
            String classId,
            final DefaultPresenterInterface<GetStudyRecord> dpi) {

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        // Both ids are put as given, with no empty check, and type is fixed to "0" on every
        // request.
        map.put("class_id", classId);
        map.put("type", "0");
        // enqueue returns immediately, and dpi learns the outcome only later through the callback.
        Call<GetStudyRecord> call = apiService.getStudyRecord(map);
        call.enqueue(new DefaultCallback<GetStudyRecord>() {
            @Override
            public void onResponseSuccessful(int code, GetStudyRecord getStudyRecord) {
                dpi.onResponseSuccessful(code, getStudyRecord);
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
