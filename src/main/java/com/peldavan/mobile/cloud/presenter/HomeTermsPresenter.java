/*
 * Loads the list of terms for a platform and forwards success and failure to the caller's
 * callback. It keeps the last Call so that cancle can abort it. A null or empty platId sends no
 * request and shows a toast instead.
 */
package com.peldavan.mobile.cloud.presenter;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResultNoCode;
import com.peldavan.mobile.cloud.model.bean.HomeTerms;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 首页学期列表接口请求
 */
public class HomeTermsPresenter {

    private ApiService apiService;
    /**
     * Only the most recent request is held; a second startRequest replaces it, so cancle can reach
     * only that one.
     */
    private Call<HttpResultNoCode<List<HomeTerms>>> call;

    public HomeTermsPresenter() {
        apiService = NetWorkUtils.getServiceNode();
    }

    public void startRequest(String platId, final DefaultCallback<HttpResultNoCode<List<HomeTerms>>> callback) {

        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so both go to the toast branch and the
        // callback is never called.
        if (!TextUtils.isEmpty(platId)){
            map.put("plat_id", platId);
            call = apiService.getTermsList(map);
            call.enqueue(new DefaultCallback<HttpResultNoCode<List<HomeTerms>>>() {
                @Override
                public void onResponseSuccessful(int code, HttpResultNoCode<List<HomeTerms>> result) {
                    callback.onResponseSuccessful(code, result);
                }

                @Override
                public void onResponseFailure(int code, ErrorBean error) {
                    callback.onResponseFailure(code, error);
                }

                // Completion is dropped here: callback.onComplete is never called from this
                // presenter.
                @Override
                public void onComplete(String message) {

                }
            });
        }else {
            ToastUtils.showToast("term_id=null");
        }

    }

    public void cancle() {
        // The call is null until the first request is sent, so calling cancle before that does
        // nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
