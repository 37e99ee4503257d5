/*
 * Exchanges a refresh token for new credentials and reports the HttpResult to the caller. Each
 * startRequest gets the service through getServiceJSON(true) and passes refresh_token to
 * refreshToken in a plain string map, instead of building a Gson JSON body as the login presenters
 * do. The DefaultCallback then forwards success, failure and completion unchanged.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class RefreshTokenPresenter {

    private ApiService apiService;

    public RefreshTokenPresenter(){
    }


    public void startRequest(String refreshToken, final DefaultPresenterInterface<HttpResult<RefreshTokenBean>> callback){
        // The service is fetched again on every request, so the apiService field only ever holds
        // the one used last.
        apiService = NetWorkUtils.getServiceJSON(true);
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token", refreshToken);
        Call<HttpResult<RefreshTokenBean>> call;
        call = apiService.refreshToken(map);
        call.enqueue(new DefaultCallback<HttpResult<RefreshTokenBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<RefreshTokenBean> result) {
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
