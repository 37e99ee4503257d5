/*
 * Hosts a homework, exam or answer page in the Tencent X5 WebView, with the page type, title, url
 * and a show-progress flag read from intent extras. initDate wraps the view in an X5Browser whose
 * callback hides the progress bar on finish or error and logs titles and blocked schemas. The back
 * key pages back inside the site first. Every exit runs through finish, which for type "0" hands
 * the caller an update result. onDestroy releases the view and drops the browser.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 作业/考试/解析页（X5内核）. Extras intent_webview_type ("0" homework and answer pages, "2"
 * exam), intent_webview_title, intent_webview_url, intent_webview_isloading (show the progress bar
 * until the page has loaded). Leaving a homework page returns result 1009 with update=true, so
 * CoursewareActivity reloads the chapters and their submit counts.
 */
public class X5WebActivity extends BaseActivity {

    private final String TAG = "X5WebActivity";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private X5Browser browser;
    private String type, url;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout runs initView before initDate, so the view and bar exist when
        // initDate builds the browser around them.
        setContentView(R.layout.activity_x5_web);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.x5_webview);
        mProgressBar = findViewById(R.id.pb_web);
    }

    @Override
    public void initDate() {
        type = getIntent().getStringExtra("intent_webview_type");
        url = getIntent().getStringExtra("intent_webview_url");
        // The flag defaults to false, so without the extra the bar starts hidden and no progress
        // is shown.
        isLoading = getIntent().getBooleanExtra("intent_webview_isloading", false);
        Banner.init(this, getIntent().getStringExtra("intent_webview_title"));
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        // The browser must be created before loadUrl below, since all page loads go through it
        // rather than straight to mWebView.
        browser = new X5Browser(this, mWebView, new CustomWebViewClientCallBack() {
            @Override
            public void onPageFinish(String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceiveTitle(String url, String title) {
                LogUtil.i(TAG, "--onReceiveTitle--title:" + title);
            }

            @Override
            public void onErrorOccur(int errCode, String description, String failUrl) {
                // Hiding the bar on error as well as on finish keeps a failed load from leaving
                // the bar showing.
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getString(R.string.error_data_html_load));
            }

            @Override
            public boolean onHttpSchemas(String url) {
                return false;
            }

            @Override
            public void onBlockSchemas(String url, SchemasData data) {
                LogUtil.i(TAG, "--onBlockSchemas--url:" + url + " schemas:" + data);
            }
        });
        // A missing or empty url leaves the page blank with no error toast.
        if (!TextUtils.isEmpty(url)) {
            browser.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * Back goes back inside the page first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check matters after onDestroy has cleared mWebView.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every way out (banner back, back key) ends here, so the homework result is set once here.
     */
    @Override
    public void finish() {
        // Only type "0" sets a result; for "2" or a missing type the caller receives the default
        // cancelled result with no data.
        if ("0".equals(type)) {
            Intent data = new Intent();
            data.putExtra("update", true);
            // setResult has to come before super.finish, because the result is fixed once the
            // activity finishes.
            setResult(ActivityUtils.REQUEST_CODE_RESULTFOR_HOMEWORK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Clearing the field after destroy makes the null checks here and in onKeyDown skip
            // the released view.
            mWebView = null;
        }
        browser = null;
        super.onDestroy();
    }
}
