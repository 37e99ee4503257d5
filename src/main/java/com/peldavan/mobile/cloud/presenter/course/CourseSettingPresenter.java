/*
 * Sends a course's settings as a JSON request body to ApiService.getCourseSetting, using the
 * service from NetWorkUtils.getServiceNode(), and relays the HttpResult reply to a caller's
 * DefaultCallback rather than a DefaultPresenterInterface. startRequest raises isRequesting, then
 * builds and enqueues the call. onComplete lowers the flag, and cancle checks it before
 * cancelling.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseSettingBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 课程设置
 */

public class CourseSettingPresenter {

    private ApiService apiService;
    private Call<HttpResult<CourseSettingBean>> call = null;
    public boolean isRequesting;
    public CourseSettingPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String courseId,
                             boolean visible,
                             boolean isDownLoad,
                             boolean isChange,
                             final DefaultCallback<HttpResult<CourseSettingBean>> callback) {

        isRequesting = true;
        // Object values let Gson write the booleans as JSON true and false rather than as quoted
        // strings.
        Map<String, Object> params = new HashMap<>();
        // When isChange is false, visible and isDownLoad are ignored and the body is the empty
        // object {}. With isChange true, visible true and isDownLoad false, the body is
        // {"visible":true,"video_download":false}, with key order following HashMap iteration.
        if(isChange){
            params.put("visible", visible);
            params.put("video_download", isDownLoad);
        }

        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        call = apiService.getCourseSetting(courseId,requestBody);
        call.enqueue(new DefaultCallback<HttpResult<CourseSettingBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CourseSettingBean> result) {
                callback.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBean) {
                callback.onResponseFailure(code, errorBean);
            }

            @Override
            public void onComplete(String msg) {
                isRequesting = false;
                callback.onComplete(msg);
            }
        });
    }


    public void cancle() {
        if (call != null && isRequesting) {
            call.cancel();
        }
    }
}
