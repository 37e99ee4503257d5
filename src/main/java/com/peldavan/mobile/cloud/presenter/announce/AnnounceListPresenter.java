/*
 * Sends one paged announcement-list query through the ApiService from
 * NetWorkUtils.getTestService() and relays the outcome to a caller-supplied
 * DefaultPresenterInterface. startRequest gathers its string arguments into a query map, stores
 * the resulting Retrofit call in a field and enqueues it, so the request runs asynchronously and
 * the method returns at once. cancle acts on that field, so it reaches only the call from the most
 * recent startRequest, and it does nothing before the first one.
 */
package com.peldavan.mobile.cloud.presenter.announce;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class AnnounceListPresenter {

    private ApiService apiService;
    /**
     * Holds only the latest call. A Retrofit call can be enqueued only once, so each request
     * builds a fresh one that replaces this reference.
     */
    private Call<AnnounceListBean> call;

    public AnnounceListPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String courseId,
                             String currentClassId,
                             String announceForMe,
                             String myClassId,
                             String termId,
                             String limit,
                             String page,
                             final DefaultPresenterInterface<AnnounceListBean> dpi) {


        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        // f_type is fixed to "2" on every request, and no argument can change it.
        map.put("f_type", "2");
        map.put("target_class_id", currentClassId);
        map.put("announce_for_me", announceForMe);
        map.put("my_class_id", myClassId);
        map.put("limit", limit);
        map.put("page", page);
        map.put("term_id", termId);
        call = apiService.getAnnounceList(map);
        call.enqueue(new DefaultCallback<AnnounceListBean>() {
            @Override
            public void onResponseSuccessful(int code, AnnounceListBean result) {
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
