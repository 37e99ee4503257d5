/*
 * Queries the course-management list through the ApiService from NetWorkUtils.getServiceNode(),
 * with term, status, search text, course type and paging, and hands the HttpResult reply to a
 * DefaultPresenterInterface. Unlike the search in FindCourseListPresenter, every key is put in the
 * map on every request, whatever its value; only term_id gets a blank substitution. The last
 * enqueued call is kept so that cancle can stop it.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.UrlUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FindCourseManagerPresenter {

    private ApiService apiService;
    private Call<HttpResult<CourseManagerDataBean>> call;

    public FindCourseManagerPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(
            String courseType,
            String termId,
            String courseStatus,
            String searchCourseName,
            int pageNo,
            int pageSize,
            final DefaultPresenterInterface<HttpResult<CourseManagerDataBean>> dpi) {
        Map<String, String> map = new HashMap<>();
        // Besides "-100", a null or empty termId also becomes "". Any other id, for example "3",
        // is sent unchanged.
        map.put("term_id", TextUtils.isEmpty(termId) || "-100".equals(termId) ? "" : termId);//"-100"时传空字符串

        // The converted status is put unconditionally, so whatever getCourseStatusCode returns,
        // including an empty or null value, goes into the map.
        map.put("running_status",DataUtils.getCourseStatusCode(courseStatus));
        // The search text goes through UrlUtil.getStringEncode first, so the map holds that
        // method's output rather than the raw course name.
        map.put("search", UrlUtil.getStringEncode(searchCourseName) );
        map.put("course_type", courseType);
        map.put("page", pageNo + "");//页码
        map.put("page_size", pageSize + "");//请求返回的个数
        call = apiService.getCourseManager(map);
        call.enqueue(new DefaultCallback<HttpResult<CourseManagerDataBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CourseManagerDataBean> result) {
                dpi.onResponseSuccessful(code, result);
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
