/*
 * Posts a new discussion question as a JSON body to ApiService.postAskQuestion through the
 * standard service. The many location ids, the text, the optional images and the type flags are
 * mapped to request keys. Ids that are empty (and, for item, "0") are left out, and a missing
 * class id falls back to a value stored in shared preferences. The success, failure and completion
 * callbacks are passed straight to the caller's DefaultPresenterInterface.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AskQuestionPresenter {
    private ApiService apiService;

    public AskQuestionPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String termId, String courseId, String chapterId, String sectionId, String itemId,
                             String title, String content, String[] imageList,
                             String pType, boolean isAskType, String classId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> data = new HashMap<>();
        data.put("term_id", termId);
        data.put("course_id", courseId);
        // f_type is fixed at "1" here. No setFromNotice exists in this presenter.
        data.put("f_type", "1");
        // A non-empty classId is sent as given. Otherwise the stored "course_class_id" preference
        // is used, and "10" is used when that preference is unset, so class_id is always present
        // in the body.
        if (!TextUtils.isEmpty(classId)){
            data.put("class_id", classId);
        }else {
            data.put("class_id", SharePreferencesUtil.getStringValue(MyApp.mContext, "course_class_id", "10"));
        }
        data.put("chapter_id", chapterId);
        // section_id is added only when sectionId is non-empty. chapter_id, by contrast, is always
        // added, even when it is null or empty.
        if (!TextUtils.isEmpty(sectionId)) {
            data.put("section_id", sectionId);
        }
        // item_id is left out both when itemId is empty and when it is "0", so "0" is treated the
        // same as no item.
        if (!TextUtils.isEmpty(itemId) && !"0".equals(itemId)){
            data.put("item_id", itemId);
        }
        data.put("title", title);
        data.put("content", content);
        if (imageList != null){
            data.put("image_list", imageList);
        }
        // These are boxed integers, so Gson writes p_type as the JSON number 1 or 2 (not a
        // string). Matching the literal gives 1, and anything else, including null, gives 2.
        data.put("p_type", "知识讨论".equals(pType)?1:2);
        if (isAskType){
            // ask_type is the number 2 when isAskType is true, and the key is left out otherwise.
            data.put("ask_type", 2);
        }
        // question_from is always the string "1".
        data.put("question_from", "1");

        String params = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        apiService.postAskQuestion(body).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean body) {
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
