/*
 * Shows the app name with its version name and fills a list of customer-service contacts from one
 * AboutUsPresenter request. initView creates the empty adapter first, so initDate's callback only
 * swaps its data. The version line needs no network.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.AboutUsBean;
import com.peldavan.mobile.cloud.model.bean.CustomerBean;
import com.peldavan.mobile.cloud.presenter.AboutUsPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.AboutUsUserAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * 关于我们：app name and version, and the platform's customer-service contacts (AboutUsPresenter).
 */
public class AboutUsActivity extends BaseActivity {

    private TextView mViewVersion;
    private ListView mListView;
    private AboutUsUserAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "关于我们");
        mViewVersion = findViewById(R.id.tv_about_version);
        mListView = findViewById(R.id.lv_about_us);
        // Starts with an empty list so the ListView has an adapter before any data arrives.
        mAdapter = new AboutUsUserAdapter(this, new ArrayList<CustomerBean>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initDate() {
        // The version line is built locally and appears even when the request below fails.
        mViewVersion.setText(getString(R.string.app_name) + " " + APKVersionCodeUtil.getVerName(this));
        new AboutUsPresenter().startRequest(new DefaultCallback<HttpResult<AboutUsBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<AboutUsBean> result) {
                // Customers are shown only when return_code equals STATUS_CODE_SUCC and data is
                // present. Any other parsed result goes to ErrorCodeUtils.failedSkip with its code
                // and message. A null result leaves the list empty and shows nothing.
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC && result.getData() != null) {
                    mAdapter.setData(result.getData().getCustomers());
                } else if (result != null) {
                    ErrorCodeUtils.failedSkip(AboutUsActivity.this, result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                // Transport or HTTP failures go through the shared failure handler with this
                // activity as context.
                ErrorCodeUtils.failedSkipFailure(AboutUsActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    @Override
    public void initListener() {
    }
}
