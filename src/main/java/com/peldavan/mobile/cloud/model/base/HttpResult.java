/*
 * Generic envelope: code, return_code and message are parsed directly, and the type argument T
 * decides how data is parsed. This is why subclasses such as VersionUpgradeBean bind T to their
 * own DataBean.
 */
package com.peldavan.mobile.cloud.model.base;

/**
 * Standard response wrapper {code, return_code, message, data}. code is kept as text (e.g. "200"),
 * return_code as a number; data is null when the response carries none.
 */
public class HttpResult<T> {
    /**
     * code and return_code are separate fields of different types, so a check on one says nothing
     * about the other.
     */
    private String code;
    private int return_code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "code='" + code + '\'' +
                ", return_code=" + return_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
