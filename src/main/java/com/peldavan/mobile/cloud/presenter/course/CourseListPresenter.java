/*
 * Fetches CourseListBean data for a course, with or without a class filter, and relays success,
 * failure and completion to a DefaultPresenterInterface. The two-argument startRequest delegates
 * to the three-argument one with an empty class id, so both share one request path. Each call
 * builds its own local Retrofit call, so none of them can be cancelled from here.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseListPresenter {

    private ApiService apiService;

    public CourseListPresenter() {
        apiService = NetWorkUtils.getTestService();
    }


    public void startRequest(String courseId,
                             final DefaultPresenterInterface<CourseListBean> dpi) {

        // The empty class id makes the other overload omit class_id, so the query map that is sent
        // is empty.
        startRequest(courseId, "", dpi);
    }

    public void startRequest(String courseId,
                             String classId,
                             final DefaultPresenterInterface<CourseListBean> dpi) {
        Map<String, String> map = new HashMap<>();
        // A null or empty classId leaves the map empty. For example, classId "12" yields
        // {class_id=12}.
        if (!TextUtils.isEmpty(classId)) {
            map.put("class_id", classId);
        }
        Call<CourseListBean> call = apiService.getCourseListInfo(courseId, map);
        call.enqueue(new DefaultCallback<CourseListBean>() {
            @Override
            public void onResponseSuccessful(int code, CourseListBean result) {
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
