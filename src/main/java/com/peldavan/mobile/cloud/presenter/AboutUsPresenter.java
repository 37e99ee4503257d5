/*
 * Fetches the About Us content for the current platform and passes each success, failure and
 * completion callback unchanged to the caller's listener.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.AboutUsBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 *关于我们获取数据
 */
public class AboutUsPresenter {

    private ApiService apiService;
    public AboutUsPresenter() {
        // The service is fetched once for each presenter and reused by every startRequest call.
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<AboutUsBean>> listener) {

        Map<String, String> map = new HashMap<>();
        // The platform id and domain are read from AccountManager when the request is made, so a
        // change between calls shows up on the next request; appending "" turns the int into text.
        map.put("x_plat_id", AccountManager.getPlatId() + "");
        map.put("x_platform_domain", AccountManager.getDomain());

        // The request runs asynchronously; results reach the listener only through these
        // overrides, never as a return value.
        apiService.getAboutUsInfo(map).enqueue(new DefaultCallback<HttpResult<AboutUsBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<AboutUsBean> result) {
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
