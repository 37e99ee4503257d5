/*
 * Fetches notices for the current platform. Each startRequest reads the platform id and domain
 * from AccountManager, sends them as a string map through getNotice, and relays all three callback
 * events to the listener.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.NoticeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台通知获取数据
 */
public class NoticePresenter {

    private ApiService apiService;

    public NoticePresenter() {
        // Takes the service from the no-argument getService; no header map is supplied here,
        // unlike the presenters built from a token.
        apiService = NetWorkUtils.getService();
    }

    /**
     * Sends the same platform keys as AboutUsPresenter. onComplete is forwarded too: the caller
     * starts the upgrade check from it.
     */
    public void startRequest(final DefaultPresenterInterface<HttpResult<NoticeBean>> listener) {

        // The keys are read when the request is made, not at construction, so a platform switch
        // between calls is picked up by the next request.
        Map<String, String> map = new HashMap<>();
        // Appending "" turns the id into text, as the string map requires; an id of 12 becomes
        // "12".
        map.put("x_plat_id", AccountManager.getPlatId() + "");
        map.put("x_platform_domain", AccountManager.getDomain());

        apiService.getNotice(map).enqueue(new DefaultCallback<HttpResult<NoticeBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<NoticeBean> result) {
                listener.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                listener.onResponseFailure(code, error);
            }

            @Override
            public void onComplete(String message) {
                listener.onComplete(message);
            }
        });
    }

}
