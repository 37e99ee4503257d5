/*
 * Asks the node service to switch the signed-in user's identity, sending the identity currently
 * held by AccountManager, and relays the reply. Each startRequest builds a fresh service with a
 * form-urlencoded Content-Type header, cancels any call still held in the call field, then stores
 * and enqueues the new one. This keeps at most one request from this instance in flight at a time.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.login.ChangeUserInfoDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 功能: 切换用户身份
 */

public class ChangeUserIdentityPresenter{
    private ApiService apiService;
    /**
     * Holds only the most recent call, which is the one cancle stops.
     */
    private Call<ChangeUserInfoDataBean> call;


    public void startRequest(final DefaultPresenterInterface<ChangeUserInfoDataBean> callback){
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        apiService = NetWorkUtils.getServiceNode(headerMap);

        Map<String,String> data = new HashMap<>();
        data.put("identity", AccountManager.getIdentity());
        // The cancel has to come before the field is reassigned; once call points at the new
        // request, the earlier one can no longer be reached to cancel it.
        cancle();
        call = apiService.getUserIdentity(data);
        call.enqueue(new DefaultCallback<ChangeUserInfoDataBean>() {
            @Override
            public void onResponseSuccessful(int code, ChangeUserInfoDataBean result) {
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

    /**
     * Does nothing before the first startRequest, because call is still null at that point.
     */
    public void cancle(){
        if (call != null){
            call.cancel();
        }
    }

}
