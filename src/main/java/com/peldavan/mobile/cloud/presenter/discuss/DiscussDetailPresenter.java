/*
 * Loads a discussion question with one page of its answers. It builds a string map of question_id,
 * an optional class_id, only_mine, page and limit, and enqueues it through the service from
 * NetWorkUtils.getService(). The Call is stored for cancle(). The HttpResults-wrapped result or
 * the failure goes to the caller, followed by onComplete. AnnounceDetailPresenter sends the same
 * keys but reads the reply as AnnounceDetailBean.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * FileName: DiscussDetailPresenter
 * Description: 讨论（公告）详情及回答列表
 */

public class DiscussDetailPresenter {
    /**
     * Set once in the constructor and shared by every request.
     */
    private ApiService apiService;

    public DiscussDetailPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Holds only the latest request, because each startRequest overwrites it.
     */
    private Call<HttpResults<WriteAnswerBean>> call;

    /**
     * Fetches the question and one page of its answers. onlyMine asks for the current user's
     * answers only ("1"), else all ("0"). page and limit go as strings.
     */
    public void startRequest(String questionId, String classId, int page, int limit, boolean onlyMine,
                             final DefaultPresenterInterface<HttpResults<WriteAnswerBean>> callback){
        // A new map for each request, so nothing from an earlier page carries over.
        Map<String, String> data = new HashMap<>();
        data.put("question_id", questionId);
        // A null or empty classId leaves class_id out.
        if (!TextUtils.isEmpty(classId)) {
            data.put("class_id", classId);
        }
        data.put("only_mine", onlyMine?"1":"0");
        // For example, page 3 and limit 10 are sent as "3" and "10". No range check is made here.
        data.put("page", page+"");
        data.put("limit", limit+"");
        // Overwrites any earlier call, so a later cancle() reaches only this request.
        call = apiService.getDiscussWriteAnswerList(data);
        call.enqueue(new DefaultCallback<HttpResults<WriteAnswerBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResults<WriteAnswerBean> body) {
                // body can be null when the response had no content. Otherwise it is an
                // HttpResults wrapping WriteAnswerBean.
                callback.onResponseSuccessful(code, body);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBody) {
                callback.onResponseFailure(code, errorBody);
            }

            @Override
            public void onComplete(String text) {
                callback.onComplete(text);
            }
        });
    }

    /**
     * Cancels the most recent request only. It is a no-op if none has started.
     */
    public void cancle(){
        if (null != call){
            call.cancel();
        }
    }
}
