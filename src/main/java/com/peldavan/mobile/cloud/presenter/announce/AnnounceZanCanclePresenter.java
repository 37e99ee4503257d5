/*
 * Removes a like from a notice. startRequest builds a string map for AnnouncedelZan, enqueues it,
 * and forwards the DiscussSendBean result, the failure and the completion straight to the caller's
 * listener.
 */
package com.peldavan.mobile.cloud.presenter.announce;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告取消点赞
 */
public class AnnounceZanCanclePresenter {

    private ApiService apiService;

    public AnnounceZanCanclePresenter() {
        // Uses getTestService, the same factory AnnounceZanPresenter uses, so a like and its
        // removal are built on the same kind of service.
        apiService = NetWorkUtils.getTestService();
    }

    /**
     * Sends the keys AnnounceZanPresenter posts (question_id, class_id, f_type "2") as a string
     * map.
     */
    public void startRequest(String questionId, String classId, final DefaultPresenterInterface<DiscussSendBean> dpi) {
        Map<String, String> map = new HashMap<>();
        map.put("question_id", questionId);
        map.put("class_id", classId);
        // f_type is fixed rather than passed in, so this presenter only ever targets that one
        // type.
        map.put("f_type", "2");
        apiService.AnnouncedelZan(map).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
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
