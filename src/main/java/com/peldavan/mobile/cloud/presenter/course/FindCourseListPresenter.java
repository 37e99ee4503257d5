/*
 * Builds a course-search query from filter, keyword and paging arguments, sends it through the
 * ApiService from NetWorkUtils.getService(), and forwards the HttpResult list reply to a
 * DefaultPresenterInterface. Optional filters are added only when they carry a value, so absent
 * filters are left out of the map rather than sent as empty entries. term_id, qt, pn and num are
 * present on every request. The latest Retrofit call is kept in a field so that cancle can cancel
 * it.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FindCourseListPresenter {

    private ApiService apiService;
    private Call<HttpResult<List<FindCourseBean>>> call;

    public FindCourseListPresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * 注意，课程状态传入的是一个字符串，然后用DataUtils.getCourseStatusCode()，将所传入的字符串转化为不同的数字，不同的字符串代表不同的课程状态
     *
     * @param categoryId 标签id
     * @param termId     学期id
     * @param status     课程状态
     * @param query      搜索的课程名称
     * @param pageNo     页码
     * @param pageSize   每页返回的结果数
     * @param dpi        回调接口
     */

    public void startRequest(
            String categoryId,
            String termId,
            String status,
            String query,
            int pageNo,
            int pageSize,
            final DefaultPresenterInterface<HttpResult<List<FindCourseBean>>> dpi) {
        Map<String, String> map = new HashMap<>();
        // term_id is always sent, even when blank. null, "" and "-100" all become "", while a
        // value such as "7" is passed through unchanged.
        map.put("term_id", TextUtils.isEmpty(termId) || "-100".equals(termId) ? "" : termId);//"-100"时传空字符串
        // Appending "" makes a string of the id (a null reference would give "null"), so the entry
        // is left out only if getPlatId returns an empty string.
        if (!TextUtils.isEmpty(AccountManager.getPlatId() + "")) {
            map.put("plat_id", AccountManager.getPlatId() + "");//平台id
        }
        if (!TextUtils.isEmpty(categoryId) && !"0".equals(categoryId)) {//"0"时不传category_id参数
            map.put("category_id", categoryId);
        }
        String courseStatusCode = DataUtils.getCourseStatusCode(status);//格式转换
        // running_status is dropped when getCourseStatusCode returns null or an empty string for
        // the given status.
        if (!TextUtils.isEmpty(courseStatusCode)) {
            map.put("running_status", courseStatusCode);//课程状态
        }
        if (!TextUtils.isEmpty(query)) {
            map.put("query", query);//搜索的关键字
        }
        map.put("qt", "18");
        // pageNo and pageSize are sent as decimal strings. For example, pageNo 2 and pageSize 20
        // become pn "2" and num "20".
        map.put("pn", pageNo + "");//页码
        map.put("num", pageSize + "");//请求返回的个数

        call = apiService.getFindCourseList(map);
        call.enqueue(new DefaultCallback<HttpResult<List<FindCourseBean>>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<List<FindCourseBean>> listHttpResult) {
                dpi.onResponseSuccessful(code, listHttpResult);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean errorBean) {
                dpi.onResponseFailure(code, errorBean);
            }

            @Override
            public void onComplete(String msg) {
                dpi.onComplete(msg);
            }
        });

    }

    public void cancle() {
        if (call != null) {
            call.cancel();
        }
    }
}
