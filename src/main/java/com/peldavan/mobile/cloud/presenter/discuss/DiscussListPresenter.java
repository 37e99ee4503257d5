/*
 * Loads one page of the discussion list through the standard service. Filter, sort, search and
 * paging arguments become a string map for ApiService.getDiscussList. Optional ids are sent only
 * when they are meaningful, and the three boolean filters become "0"/"1"/"2" flags. The short
 * overload fills those filters with false. The last call is stored so that cancle can stop it, and
 * each outcome is forwarded unchanged to the caller's DefaultPresenterInterface.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * FileName: DiscussListPresenter
 * Description: 讨论列表
 */

public class DiscussListPresenter {
    private ApiService apiService;

    public DiscussListPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * Refers to the most recent list request. A new startRequest overwrites it, so cancle reaches
     * only the newest page load.
     */
    private Call<HttpResults<List<DiscussListBean>>> call;

    public void startRequest(String termId, String pId, String classId, String courseId, String chapterId, String sectionId, String itemId,
                             String dType, String content, String pOrder, String courseType, String parentId, int page, int limit,
                             final DefaultPresenterInterface<HttpResults<List<DiscussListBean>>> callback){
        // Delegates with fUnread, fAsk and hasEssence all set to false, which sends unreply "0",
        // ask_type "0" and has_essence "0".
        startRequest(termId, pId, classId, courseId, chapterId, sectionId, itemId,
                dType, content, pOrder, courseType, false, false, false,
                parentId, page, limit, callback);
    }

    public void startRequest(String termId, String pId, String classId, String courseId, String chapterId, String sectionId, String itemId,
                             String dType, String content, String pOrder, String courseType,
                             boolean fUnread, boolean fAsk, boolean hasEssence,
                             String parentId, int page, int limit,
                             final DefaultPresenterInterface<HttpResults<List<DiscussListBean>>> callback){
        Map<String, String> data = new HashMap<>();
        data.put("term_id", termId);
        data.put("course_id", courseId);
        // An empty value and "0" are both treated as "no filter" for chapter, section and item, so
        // the key is left out. For example, chapterId "0" sends no chapter_id.
        if (!TextUtils.isEmpty(chapterId) && !"0".equals(chapterId)){
            data.put("chapter_id", chapterId);
        }
        if (!TextUtils.isEmpty(sectionId) && !"0".equals(sectionId)) {
            data.put("section_id", sectionId);
        }
        if (!TextUtils.isEmpty(itemId) && !"0".equals(itemId)){
            data.put("item_id", itemId);
        }
        // f_type is fixed at "1" for list requests.
        data.put("f_type", "1");
        // p_type has three cases. dType equal to the first literal gives "0". dType equal to the
        // second literal gives "1". Anything else, including null, gives "2", because a null dType
        // fails the first equals and so falls into the second branch.
        if (!"全部讨论".equals(dType)){
            data.put("p_type", "知识讨论".equals(dType)?"1":"2");
        }else {
            data.put("p_type", "0");
        }
        // The raw pOrder text is mapped to the order value by DataUtils.getParamsOrder, and that
        // result is sent.
        data.put("order", DataUtils.getParamsOrder(pOrder));
        // query is added only for non-empty search text, so an empty search box sends no query
        // key.
        if (!TextUtils.isEmpty(content)){
            data.put("query", content);
        }
        // platform_id and class_id follow the same rule as the location ids: empty or "0" means
        // the key is omitted.
        if (!TextUtils.isEmpty(pId)&&!"0".equals(pId)){
            data.put("platform_id", pId);
        }
        if (!TextUtils.isEmpty(classId)&&!"0".equals(classId)){
            data.put("class_id", classId);
        }
        // course_type and parent_id are added without any check, so null or empty values are still
        // put into the map.
        data.put("course_type", courseType);
        data.put("unreply", fUnread?"1":"0");
        // ask_type is "2" when fAsk is true and "0" otherwise. This differs from
        // AskQuestionPresenter, which leaves the key out.
        data.put("ask_type", fAsk?"2":"0");
        data.put("has_essence", hasEssence?"1":"0");
        data.put("parent_id", parentId);
        // page and limit are turned into strings by concatenation. For example, page 3 and limit
        // 20 become "3" and "20", with no range check.
        data.put("page", page+"");
        data.put("limit", limit+"");

        call = apiService.getDiscussList(data);
        call.enqueue(new DefaultCallback<HttpResults<List<DiscussListBean>>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResults<List<DiscussListBean>> body) {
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
     * Does nothing before the first startRequest, while call is still null.
     */
    public void cancle(){
        if (null != call){
            call.cancel();
        }
    }
}
