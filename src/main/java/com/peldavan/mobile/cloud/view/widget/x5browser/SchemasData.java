/*
 * Splits a link with Uri.parse into scheme, host, path and query and keeps them next to the raw
 * string. X5Browser builds one for each blocked link and hands it to onBlockSchemas together with
 * the raw URL.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.net.Uri;

/**
 * A link with a non-http scheme that the page tried to open, split into its parts.
 */
public class SchemasData {

    private String url;
    private String scheme;
    private String host;
    private String path;
    private String query;

    public SchemasData(String url) {
        this.url = url;
        // Uri.parse does not validate, so parts the link lacks come back null; for example
        // "tel:123" has a scheme but no host or path, and toString then prints null for them.
        Uri uri = Uri.parse(url);
        scheme = uri.getScheme();
        host = uri.getHost();
        path = uri.getPath();
        query = uri.getQuery();
    }

    @Override
    public String toString() {
        return "SchemasData{" +
                "url='" + url + '\'' +
                ", scheme='" + scheme + '\'' +
                ", host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", query='" + query + '\'' +
                '}';
    }
}
