/*
 * Issues one getCourseDrag call per startRequest through NetWorkUtils.getTestService(), with the
 * class id as the sole argument. The call lives only in a local variable, so no handle to it is
 * kept and the class offers no way to cancel it once it is enqueued. enqueue returns immediately,
 * and results arrive later through the callback.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseDragBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

/**
 * Fetches drag data for one class and forwards every callback to dpi.
 */
public class CourseDragPresenter {

    private ApiService apiService;

    public CourseDragPresenter() {
        apiService = NetWorkUtils.getTestService();
    }


    public void startRequest(
                             String classId,
                             final DefaultPresenterInterface<CourseDragBean> dpi) {

        // A new Call is created each time because a Retrofit call can be enqueued only once.
        // Repeated startRequest calls therefore run independently of each other.
        Call<CourseDragBean> call = apiService.getCourseDrag(classId);
        call.enqueue(new DefaultCallback<CourseDragBean>() {
            @Override
            public void onResponseSuccessful(int code, CourseDragBean result) {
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
