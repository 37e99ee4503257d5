/*
 * Fetches one course's score within one class and relays the outcome to a
 * DefaultPresenterInterface. No Call is kept, so a started request cannot be cancelled through
 * this class, and each startRequest is independent of the one before it.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 获取课程成绩
 */
public class ScorePresenter {

    /**
     * Set once in the constructor from NetWorkUtils.getTestService() and shared by every request.
     */
    private ApiService apiService;

    public ScorePresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String courseId, String classId, final DefaultPresenterInterface<ScoreBean> dpi) {
        // Built fresh for each call. A null classId is still put into the map as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        // courseId goes into the path; class_id goes in the query map.
        Call<ScoreBean> call = apiService.getScore(courseId, map);
        call.enqueue(new DefaultCallback<ScoreBean>() {
            @Override
            public void onResponseSuccessful(int code, ScoreBean result) {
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
