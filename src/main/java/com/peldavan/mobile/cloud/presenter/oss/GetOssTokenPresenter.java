/*
 * Fetches an OssTokenBean asynchronously and relays success, failure and completion, each with its
 * tag, to the caller's callback. The service is built once per presenter, and every startRequest
 * enqueues a fresh getOssToken call, so repeated calls run independently.
 */
package com.peldavan.mobile.cloud.presenter.oss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.callback.RetrofitCallback;

/**
 *
 * 功能描述：获取oss上传凭证
 */

public class GetOssTokenPresenter {
    private ApiService apiService;

    public GetOssTokenPresenter() {
        // Uses the one-argument getService overload with null, unlike GetOssSTSPresenter, so its
        // service comes from a different factory overload.
        this.apiService = NetWorkUtils.getService(null);
    }

    public void startRequest(final PresenterCallbackInterface<OssTokenBean> callback) {
        apiService.getOssToken().enqueue(new RetrofitCallback<OssTokenBean>() {
            @Override
            public void onResponseSuccessful(String tag, OssTokenBean ossTokenBean) {
                callback.onResponseSuccessful(tag, ossTokenBean);
            }

            @Override
            public void onResponseFailure(String tag, Throwable t) {
                callback.onResponseFailure(tag, t);
            }

            @Override
            public void onComplete(String tag) {
                callback.onComplete(tag);
            }
        });
    }
}
