/*
 * Fetches one page of per-user read status for a notice question through the node service, using a
 * string map passed to ApiService.getNoticeReadDetail. Course, question and class ids are sent as
 * given, and the unread flag is turned into a read filter. Page and limit are turned into strings.
 * The paged list result and each failure or completion are forwarded unchanged to the caller. The
 * call is not kept, so it cannot be cancelled here.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.NoticeReadDetailListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeReadDetailPresenter {
    private ApiService apiService;

    public NoticeReadDetailPresenter(){
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String courseId, String questionId, String classId, int page, int limit,
                             boolean unread, final DefaultPresenterInterface<HttpResults<List<NoticeReadDetailListBean>>> callback){
        Map<String, String> data = new HashMap<>();
        data.put("course_id", courseId);
        data.put("question_id", questionId);
        // All three ids are added without checks, so null or empty values go into the map as they
        // are.
        data.put("class_id", classId);
        // The flag is inverted. unread true sends read "0", and unread false sends read "1".
        data.put("read", unread?"0":"1");
        data.put("page", page+"");
        // page and limit are converted by string concatenation. For example, page 1 with limit 10
        // sends "1" and "10".
        data.put("limit", limit+"");

        apiService.getNoticeReadDetail(data).enqueue(new DefaultCallback<HttpResults<List<NoticeReadDetailListBean>>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResults<List<NoticeReadDetailListBean>> body) {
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
