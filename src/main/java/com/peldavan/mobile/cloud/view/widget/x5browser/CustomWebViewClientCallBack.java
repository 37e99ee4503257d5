/*
 * Declares the page events X5Browser forwards from its WebView clients; X5Browser calls them only
 * when it was given a non-null callback.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

/**
 * Page events X5Browser passes on to its screen.
 */
public interface CustomWebViewClientCallBack {

    void onPageFinish(String url);

    void onReceiveTitle(String url, String title);

    /**
     * errCode and description are passed on unchanged from the WebView's onReceivedError, and
     * failUrl is the address that failed to load.
     */
    void onErrorOccur(int errCode, String description, String failUrl);

    /**
     * An http(s) link was opened in the page. Return true when the screen handled it itself;
     * false lets the page load it.
     */
    boolean onHttpSchemas(String url);

    /** A link with another scheme (tel:, mailto:, app schemes) was opened; the page does not load it. */
    void onBlockSchemas(String url, SchemasData schemasData);
}
