/*
 * Builds a JSON body for publishing or editing a discussion post, sends it asynchronously through
 * the ApiService fetched once in the constructor, and hands every outcome back to the caller.
 * startRequest fills a HashMap from its arguments, adding optional keys only when they have a
 * value, and serializes it with Gson. It then picks the update or create endpoint from is_update.
 * The anonymous DefaultCallback only relays success, failure and completion to the supplied
 * interface, so all result handling stays with the caller.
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
import retrofit2.Call;

public class NoticeSendPresenter {

    private ApiService apiService;

    public NoticeSendPresenter(){
        apiService = NetWorkUtils.getService();
    }


    public void startRequest(String question_id,String term_id, String course_id,String title,String content,String[] image_list,String class_id,int[] publish_targets,boolean permission,
                             final boolean is_update, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String, Object> map = new HashMap<>();

        // term_id is left out entirely when it is null or empty, rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(term_id)){
            map.put("term_id", term_id);
        }
        // question_id and course_id are added unconditionally; with Gson's default settings a null
        // value is dropped from the JSON rather than written as null.
        map.put("question_id", question_id);
        map.put("course_id", course_id);
        map.put("f_type", "2");
        // When no class_id is passed, the value stored under course_class_id in shared preferences
        // is used, or "10" if nothing is stored there.
        if (!TextUtils.isEmpty(class_id)){
            map.put("class_id", class_id);
        }else{
            map.put("class_id", SharePreferencesUtil.getStringValue(MyApp.mContext, "course_class_id","10"));
        }
        map.put("title", title);
        map.put("content", content);
        // A non-null but empty image_list is still sent, as an empty JSON array, whereas
        // publish_targets is sent only when it has at least one entry.
        if (image_list != null){
            map.put("image_list", image_list);
        }
        if (publish_targets != null && publish_targets.length > 0){
            map.put("publish_targets", publish_targets);
        }
        map.put("question_from","0");
        // permission maps to is_top: true gives "1" and false gives "0".
        map.put("is_top", permission ? "1" : "0");
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<DiscussSendBean> call;
        // Both endpoints receive the same body; is_update only chooses which one is called.
        if (is_update) {
            call = apiService.updateDiscussDetail(requestBody);
        }else{
            call = apiService.postAskQuestion(requestBody);
        }
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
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
