/*
 * Sends a password reset that carries an SMS verification id, an already prepared password value
 * and a user id, then passes the server's reply, which has no body, to the listener.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 *重置密码获取数据
 */
public class FindPassPhonePresenter {

    private ApiService apiService;
    public FindPassPhonePresenter() {
        // The service comes from getNoTokenNotEmptyMainService, a different factory from the one
        // the other presenters here use.
        apiService = NetWorkUtils.getNoTokenNotEmptyMainService();
    }

    public void startRequest(String smsID, String encryptResult, String userID, final DefaultPresenterInterface<NoBodyEntity> listener) {

        Map<String, String> map = new HashMap<>();
        map.put("sms_id", smsID);
        // encryptResult is sent as given; nothing is encoded here, so the caller must supply it
        // already in the form the server expects.
        map.put("password", encryptResult);
        map.put("user_id", userID);

        // On success the result is a NoBodyEntity, so the listener can act only on the status code
        // and on which callback fires.
        apiService.FindPassPhone(map).enqueue(new DefaultCallback<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int code, NoBodyEntity result) {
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
