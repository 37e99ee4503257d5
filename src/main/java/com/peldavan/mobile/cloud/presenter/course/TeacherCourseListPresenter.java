/*
 * Wraps ApiService.getTeacherChapter from NetWorkUtils.getServiceNode(), passing the course and
 * class ids straight through without building a map, and forwards each outcome unchanged to a
 * DefaultPresenterInterface. Both overloads end in the three-argument startRequest, which stores
 * the new call in a field before enqueueing it. cancle cancels that stored call, which is the most
 * recent one; a call replaced by a later startRequest can no longer be cancelled here.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherCourseListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

/**
 * Loads the chapter list of a course for a teacher, optionally for one class.
 */
public class TeacherCourseListPresenter {

    private ApiService apiService;
    /**
     * This is null until the first startRequest, and while it is null cancle does nothing.
     */
    private Call<TeacherCourseListBean> call;

    public TeacherCourseListPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }


    /**
     * Passes "" as classId. Unlike the class id in CourseListPresenter, it is not dropped but
     * reaches getTeacherChapter as is.
     */
    public void startRequest(String courseId, final DefaultPresenterInterface<TeacherCourseListBean> dpi) {

        startRequest(courseId, "", dpi);
    }

    public void startRequest(String courseId, String classId, final DefaultPresenterInterface<TeacherCourseListBean> dpi) {
        call = apiService.getTeacherChapter(courseId, classId);
        call.enqueue(new DefaultCallback<TeacherCourseListBean>() {
            @Override
            public void onResponseSuccessful(int code, TeacherCourseListBean result) {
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
