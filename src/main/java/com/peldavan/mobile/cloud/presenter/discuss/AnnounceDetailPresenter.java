/*
 * Loads an announcement with one page of its comments. It sends question_id, an optional class_id,
 * only_mine, page and limit as a string map, and relays the AnnounceDetailBean or the failure to
 * the caller. The call is enqueued at once and not kept, so it cannot be cancelled here.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * FileName: AnnounceDetailPresenter
 * Description: 公告详情及评论列表
 */

public class AnnounceDetailPresenter {
    private ApiService apiService;

    public AnnounceDetailPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Same query as DiscussDetailPresenter, read into AnnounceDetailBean. onlyMine asks for the
     * current user's comments only ("1"), else all ("0").
     */
    public void startRequest(String questionId, String classId, int page, int limit, boolean onlyMine,
                             final DefaultPresenterInterface<AnnounceDetailBean> callback){
        // The map is String to String, so the int and boolean arguments are turned into strings
        // below.
        Map<String, String> data = new HashMap<>();
        data.put("question_id", questionId);
        // A null or empty classId leaves class_id out.
        if (!TextUtils.isEmpty(classId)) {
            data.put("class_id", classId);
        }
        data.put("only_mine", onlyMine?"1":"0");
        // page+"" gives the decimal string, so page 2 and limit 20 go as "2" and "20". No range
        // check is made, so 0 or a negative number is sent as it is.
        data.put("page", page+"");
        data.put("limit", limit+"");
        apiService.getAnnounceDetailList(data).enqueue(new DefaultCallback<AnnounceDetailBean>() {
            @Override
            public void onResponseSuccessful(int code, AnnounceDetailBean body) {
                // body can be null when the success response had no content.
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
}
