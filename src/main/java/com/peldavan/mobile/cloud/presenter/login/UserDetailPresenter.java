/*
 * Fetches the current user's details with a parameterless getUserDetail call on the default
 * service and relays the HttpResult to the caller.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

public class UserDetailPresenter {

    private ApiService apiService;

    public void startRequest(String plat_domain,
                             final DefaultPresenterInterface<HttpResult<UserBean>> callback){
        // The service is fetched on each request rather than in a constructor, so every call uses
        // whatever NetWorkUtils.getService returns at that moment.
        apiService = NetWorkUtils.getService();
        Call<HttpResult<UserBean>> call = apiService.getUserDetail();
        // Success, failure and completion are each forwarded unchanged to the caller's interface;
        // the result is not inspected here.
        call.enqueue(new DefaultCallback<HttpResult<UserBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<UserBean> result) {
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
