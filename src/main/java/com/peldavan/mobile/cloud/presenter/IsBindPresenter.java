/*
 * Asks whether a contact, together with its captcha and captcha key, is bound on the current
 * platform, and passes every callback on to the listener.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.IsBindBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class IsBindPresenter {

    private ApiService apiService;

    public void startRequest(String contact, String verifyCode, String smsId, boolean containEA, final DefaultPresenterInterface<HttpResult<IsBindBean>> listener) {
        // The service is fetched again on every request, unlike the presenters that fetch it once
        // in their constructor.
        apiService = NetWorkUtils.getService();

        Map<String, String> map = new HashMap<>();
        map.put("proposer", contact);
        map.put("captcha", verifyCode);
        map.put("captcha_key", smsId);
        // proposer_type is "1" when containEA is true and "2" otherwise, so containEA=false sends
        // "2".
        map.put("proposer_type", containEA ? "1" : "2");
        // The platform id is read from AccountManager when the request is made and turned into
        // text by appending "".
        map.put("plat_id", AccountManager.getPlatId() + "");

        apiService.isBind(map).enqueue(new DefaultCallback<HttpResult<IsBindBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<IsBindBean> result) {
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
