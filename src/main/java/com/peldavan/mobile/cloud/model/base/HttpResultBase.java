/*
 * Minimal envelope exposing only data; any other top-level JSON fields are skipped when Gson
 * parses it.
 */
package com.peldavan.mobile.cloud.model.base;

/**
 * Wrapper of the /server/api teacher requests; only data is read.
 */
public class HttpResultBase<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
