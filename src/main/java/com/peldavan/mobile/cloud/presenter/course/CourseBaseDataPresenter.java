/*
 * Requests CourseBaseDataBean data through ApiService.getTeacherDisscussKey from
 * NetWorkUtils.getServiceNode(), passing the course id as its own argument and the class id in a
 * parameter map, and relays the HttpResultBase reply to a DefaultPresenterInterface. The public
 * isRequesting flag is raised when startRequest enqueues the call and lowered in onComplete.
 * cancle checks the flag, so it cancels only a call that is still in flight.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResultBase;
import com.peldavan.mobile.cloud.model.bean.course.CourseBaseDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseBaseDataPresenter {

    private ApiService apiService;
    private Call<HttpResultBase<CourseBaseDataBean>> call = null;
    /**
     * True from startRequest until the callback's onComplete. It is public, so code outside the
     * class can also read or change it.
     */
    public boolean isRequesting;
    public CourseBaseDataPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String courseId, String classId, final DefaultPresenterInterface<HttpResultBase<CourseBaseDataBean>> dpi) {
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);

        call = apiService.getTeacherDisscussKey(courseId, params);
        call.enqueue(new DefaultCallback<HttpResultBase<CourseBaseDataBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResultBase<CourseBaseDataBean> result) {
                dpi.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBean) {
                dpi.onResponseFailure(code, errorBean);
            }

            @Override
            public void onComplete(String msg) {
                // The flag is cleared before dpi.onComplete, so a request started from within that
                // callback keeps its own true flag instead of having it reset.
                isRequesting = false;
                dpi.onComplete(msg);
            }
        });
    }


    public void cancle() {
        if (call != null && isRequesting) {
            call.cancel();
        }
    }
}
