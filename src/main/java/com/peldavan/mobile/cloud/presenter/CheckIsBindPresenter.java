/*
 * Queries which security phone and email are bound, using an ApiService built once per presenter
 * with the caller's token. startRequest passes every DefaultCallback event straight to the
 * caller's listener, so the caller sees the same success or failure, then completion, sequence
 * that DefaultCallback produces.
 */
package com.peldavan.mobile.cloud.presenter;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:查询已绑定的安全手机和邮箱
 */
public class CheckIsBindPresenter {

    /**
     * Built in the constructor and reused, so every request from one presenter carries the same
     * headers; a different token needs a new presenter.
     */
    private ApiService apiService;

    /**
     * The token is fixed when the presenter is built. Without one the service carries no
     * Authorization header of its own.
     */
    public CheckIsBindPresenter(String token) {
        Map<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("Authorization", "Bearer " + token);
        }
        apiService = NetWorkUtils.getService(headerMap);
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<CheckIsBindBean>> callback) {
        // Each call enqueues a fresh request and keeps no handle to it, so overlapping calls all
        // report back to their own listeners.
        apiService.getStatusIsBind().enqueue(new DefaultCallback<HttpResult<CheckIsBindBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CheckIsBindBean> result) {
                callback.onResponseSuccessful(code, result);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean e) {
                callback.onResponseFailure(code, e);
            }

            @Override
            public void onComplete(String msg) {
                callback.onComplete(msg);
            }
        });
    }
}
