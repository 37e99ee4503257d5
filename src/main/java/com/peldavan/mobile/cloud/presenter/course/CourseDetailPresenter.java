/*
 * Fetches the play detail for one course item through the service from
 * NetWorkUtils.getTestService(). Each DefaultCallback event goes unchanged to the caller's
 * DefaultPresenterInterface: success or failure first, then onComplete. startRequest stores the
 * Call it enqueues, and that stored Call is the one cancle() acts on.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

/**
 * 课程视频详情（播放地址、时长、字幕）
 */
public class CourseDetailPresenter {

    /**
     * Obtained once in the constructor and reused for every request from this presenter.
     */
    private ApiService apiService;
    private Call<CoursePlayDetailBean> call;

    public CourseDetailPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String itemId, final DefaultPresenterInterface<CoursePlayDetailBean> dpi) {
        // Only the latest call is kept, so cancle() stops only the most recent request.
        call = apiService.getCourseDetailList(itemId);
        // enqueue returns at once, and dpi is called later, when the call finishes.
        call.enqueue(new DefaultCallback<CoursePlayDetailBean>() {
            @Override
            public void onResponseSuccessful(int code, CoursePlayDetailBean result) {
                // result can be null when the response had no body, so dpi must handle a null
                // bean.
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
