/*
 * Loads DetailTeacherDataBean for a course, optionally narrowed to one class, through the
 * ApiService from NetWorkUtils.getServiceNode(), and forwards each callback unchanged to the
 * caller's DefaultPresenterInterface. startRequest builds the query, keeps the Retrofit call in a
 * field and enqueues it. cancle cancels whatever call that field last held.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.DetailTeacherDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseDetailTeacherDataPresenter {

    private ApiService apiService;
    private Call<DetailTeacherDataBean> call;

    public CourseDetailTeacherDataPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String courseId, String classId, final DefaultPresenterInterface<DetailTeacherDataBean> dpi) {

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        // A null or empty classId leaves class_id out of the map entirely rather than sending an
        // empty value. For example, classId "" sends only course_id, unreply, page and limit.
        if (!TextUtils.isEmpty(classId)) {
            map.put("class_id", classId);
        }
        // unreply, page and limit are constants, so every request asks for page 1 with limit 10
        // and unreply 1.
        map.put("unreply", "1");
        map.put("page", "1");
        map.put("limit", "10");


        call = apiService.getCourseDetailTeacherData(map);
        call.enqueue(new DefaultCallback<DetailTeacherDataBean>() {
            @Override
            public void onResponseSuccessful(int code, DetailTeacherDataBean result) {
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


    public void cancle() {
        if (call != null) {
            call.cancel();
        }
    }
}
