/*
 * Configures a Tencent X5 WebView once, in the constructor, and routes its navigation,
 * load-finished, error and title events to one callback. Links are routed by scheme: an empty URL,
 * or an http(s) URL the callback declines, is left to the WebView; any other scheme is stopped and
 * reported with a SchemasData. When the callback is null, every event is dropped and only http(s)
 * and empty links load. loadUrl only forwards to the same WebView, so every page it loads passes
 * through the clients set here.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Sets up a Tencent X5 WebView for the app's H5 pages (JavaScript and DOM storage on, page fitted
 * to the width) and passes its page events to a CustomWebViewClientCallBack. http(s) links load
 * in the view unless the callback takes them; other schemes are blocked and reported.
 */
public class X5Browser {

    private final WebView mWebView;
    private final CustomWebViewClientCallBack mCallBack;

    public X5Browser(Context context, WebView webView, CustomWebViewClientCallBack callBack) {
        mWebView = webView;
        mCallBack = callBack;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its declared width and
        // then zooms out so that it fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the link itself, so without a callback
                    // every http(s) link loads in place.
                    return mCallBack != null && mCallBack.onHttpSchemas(url);
                }
                if (mCallBack != null) {
                    mCallBack.onBlockSchemas(url, new SchemasData(url));
                }
                // Returning true tells the WebView not to navigate, so a link with another scheme
                // never loads here, even when no callback is set.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mCallBack != null) {
                    mCallBack.onPageFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mCallBack != null) {
                    mCallBack.onErrorOccur(errorCode, description, failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mCallBack != null) {
                    // The title event carries no URL, so the view's current URL is read at the
                    // moment the title arrives.
                    mCallBack.onReceiveTitle(view.getUrl(), title);
                }
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
