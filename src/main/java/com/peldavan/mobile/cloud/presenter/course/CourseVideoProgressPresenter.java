/*
 * Requests the watch records for one course's videos, sending course_id as the only entry of a
 * string map. The result list or the failure goes to the caller's DefaultPresenterInterface. The
 * latest Call is kept in a field so cancle() can stop it, and events arrive in DefaultCallback
 * order: success or failure, then onComplete.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 获取课程视频观看记录
 */
public class CourseVideoProgressPresenter {

    private ApiService apiService;
    private Call<List<CourseVideoProgressBean>> call;

    public CourseVideoProgressPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String courseId, final DefaultPresenterInterface<List<CourseVideoProgressBean>> dpi) {
        // A new map for each request, so no entries carry over between calls. A null courseId is
        // stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        // Only the latest call is kept, so cancle() stops only the most recent request.
        call = apiService.getVideoProgress(map);
        call.enqueue(new DefaultCallback<List<CourseVideoProgressBean>>() {
            @Override
            public void onResponseSuccessful(int code, List<CourseVideoProgressBean> result) {
                // result can be null when the response had no body, so a null result and an empty
                // list are different outcomes for dpi.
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

    /**
     * Does nothing when no request has been started.
     */
    public void cancle() {
        if (call != null) {
            call.cancel();
        }
    }
}
