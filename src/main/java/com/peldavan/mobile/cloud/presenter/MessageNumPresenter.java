/*
 * Fetches the unread message count for the current role and passes each callback on to the
 * listener. It also has its own getRole, which turns a role code string into a role name.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.MessageNumBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取消息未读数量
 */
public class MessageNumPresenter {

    private ApiService apiService;

    public MessageNumPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<MessageNumBean>> listener) {

        Map<String, String> map = new HashMap<>();
        // The role sent here comes from DataUtils.getRole, not from this class's getRole method.
        map.put("role", DataUtils.getRole(AccountManager.getIdentity()));

        apiService.getMessageNum(map).enqueue(new DefaultCallback<HttpResult<MessageNumBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<MessageNumBean> result) {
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

    /**
     * Maps "2" to teacher, "3" to assistant and "4" to ea; any other code, such as "1", returns an
     * empty string. A null role throws NullPointerException, because a switch on a null String
     * does so.
     */
    public String getRole(String role) {
        String type = "";

        switch (role) {
            case "2"://老师
                type = "teacher";
                break;
            case "3"://教辅(助教)
                type = "assistant";
                break;
            case "4"://教务(运营)
                type = "ea"; //educate affair   ea
                break;
        }
        return type;
    }

}
