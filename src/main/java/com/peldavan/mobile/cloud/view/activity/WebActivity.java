/*
 * Shows one url in a plain android WebView under a banner title, both read from intent extras.
 * Because BaseActivity runs initView, initDate and initListener in that order, settings are
 * applied before initDate calls loadUrl. The clients are attached only afterwards, in
 * initListener. The progress bar follows the chrome client's progress and is hidden when a page
 * finishes. The back key walks the page history before leaving the screen.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

/**
 * 网页：a plain android WebView with the title and url extras (intent_webview_title,
 * intent_webview_url); links open in the same view.
 */
public class WebActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.pb_web);
        // JavaScript and DOM storage are switched on before any url is loaded, so the first page
        // already runs with them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void initDate() {
        Banner.init(this, getIntent().getStringExtra("intent_webview_title"));
        String url = getIntent().getStringExtra("intent_webview_url");
        // An empty or missing url leaves the view blank rather than loading anything.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this screen instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is only hidden, never shown again, so later in-page navigations load
                // without a visible bar.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; only with none left does it reach
        // the default handling that closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy so it is released while the activity is
        // still being torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
