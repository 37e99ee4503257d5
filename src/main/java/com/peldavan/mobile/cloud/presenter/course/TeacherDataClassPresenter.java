/*
 * Loads TeacherDataClassDataBean data for a course id through ApiService.getTeacherDataClass from
 * NetWorkUtils.getServiceNode(), and forwards the reply to a DefaultPresenterInterface. It uses
 * the same isRequesting handshake as CourseBaseDataPresenter: the flag is set when a request
 * starts and cleared in onComplete. cancle requires the flag before it cancels the stored call.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TeacherDataClassPresenter {

    private ApiService apiService;
    private Call<TeacherDataClassDataBean> call = null;
    public boolean isRequesting;
    public TeacherDataClassPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String courseId, final DefaultPresenterInterface<TeacherDataClassDataBean> dpi) {
        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        call = apiService.getTeacherDataClass(map);

        call.enqueue(new DefaultCallback<TeacherDataClassDataBean>() {

            @Override
            public void onResponseSuccessful(int code, TeacherDataClassDataBean result) {
                dpi.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBean) {
                dpi.onResponseFailure(code, errorBean);
            }

            @Override
            public void onComplete(String msg) {
                // Clearing the flag before dpi.onComplete keeps a request started inside that
                // callback marked as running.
                isRequesting = false;
                dpi.onComplete(msg);
            }
        });

    }


    public void cancle() {
        // After onComplete, isRequesting is false, so calling cancle then leaves the finished call
        // alone.
        if (call != null && isRequesting) {
            call.cancel();
        }
    }
}
