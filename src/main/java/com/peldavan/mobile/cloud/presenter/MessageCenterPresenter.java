/*
 * Loads one page of forum notifications for the current role. It converts a page number counted
 * from 1 into an offset and a limit, passes every callback to the listener, and keeps the last
 * Call so that cancle can abort it.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.MessageCenterDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MessageCenterPresenter {

    private ApiService apiService;
    /**
     * Only the latest call is kept, so cancle aborts that one and not earlier pages that may still
     * be in flight.
     */
    private Call<HttpResult<MessageCenterDataBean>> call;

    public MessageCenterPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(int page, int pageSize, final DefaultPresenterInterface<HttpResult<MessageCenterDataBean>> listener) {

        Map<String, String> map = new HashMap<>();
        map.put("msg_type", "4");
        map.put("notification_type", "forum");
        // The stored identity is turned into the role text the request needs through
        // DataUtils.getRole.
        map.put("role", DataUtils.getRole(AccountManager.getIdentity()));
        // page counts from 1: page 3 with pageSize 20 gives offset 40 and limit 20, while page 0
        // would give a negative offset of -20.
        map.put("offset", (page - 1) * pageSize + "");  //分页获取，从第几页开始
        map.put("limit", pageSize + "");

        call = apiService.getMessageCenter(map);
        call.enqueue(new DefaultCallback<HttpResult<MessageCenterDataBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<MessageCenterDataBean> result) {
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

    public void cancle(){
        if (call != null){
            call.cancel();
        }
    }

}
