/*
 * Requests an OssSignatureBean through the shared ApiService and passes the asynchronous result to
 * a caller-supplied callback unchanged. The service is obtained once in the constructor. Each
 * startRequest call enqueues a new getOssSTS call, and the anonymous RetrofitCallback relays
 * success, failure and completion with their tag.
 */
package com.peldavan.mobile.cloud.presenter.oss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.callback.RetrofitCallback;

/**
 *
 * 功能描述：获取oss上传凭证
 */

public class GetOssSTSPresenter {
    private ApiService apiService;

    public GetOssSTSPresenter() {
        this.apiService = NetWorkUtils.getService();
    }

    /**
     * No conversion or error handling happens here, so the caller's onResponseFailure is where
     * failures are dealt with. A null callback throws NullPointerException when the response
     * arrives.
     */
    public void startRequest(final PresenterCallbackInterface<OssSignatureBean> callback) {
        apiService.getOssSTS().enqueue(new RetrofitCallback<OssSignatureBean>() {
            @Override
            public void onResponseSuccessful(String tag, OssSignatureBean ossSignatureBean) {
                callback.onResponseSuccessful(tag, ossSignatureBean);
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
