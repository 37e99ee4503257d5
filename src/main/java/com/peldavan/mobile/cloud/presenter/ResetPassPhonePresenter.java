/*
 * Sends a phone number and captcha to the password-reset call of a session-ID API service and
 * forwards the asynchronous result to the caller's callback. Because the request is enqueued,
 * startRequest returns before any callback method runs.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ResetPassPhoneBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

public class ResetPassPhonePresenter {

    private ApiService apiService;

    public void startRequest(String number,
                             String captcha,
                             final DefaultPresenterInterface<ResetPassPhoneBean> callback) {

        // The service is fetched again on every call, replacing the field's previous value.
        apiService = NetWorkUtils.getSessionIDService();

        // The map keys "number" and "captcha" become the request parameters.
        Map<String, String> map = new HashMap<>();
        map.put("number", number);
        map.put("captcha", captcha);
        // Each override passes its code, bean or message through to the caller unchanged.
        apiService.resetPassPhone(map).enqueue(new DefaultCallback<ResetPassPhoneBean>() {
            @Override
            public void onResponseSuccessful(int code, ResetPassPhoneBean resetPassPhoneBean) { callback.onResponseSuccessful(code, resetPassPhoneBean);}

            @Override
            public void onResponseFailure(int code, ErrorBean errorBean) {callback.onResponseFailure(code, errorBean);}

            @Override
            public void onComplete(String msg) {callback.onComplete(msg);}
        });
    }

}
