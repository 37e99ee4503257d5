package com.peldavan.mobile.cloud.model.bean.login;

import java.util.List;

/**
 * The platform (school) list: data holds each platform with its domain.
 */
public class PlatBean {

    private String code;
    private String message;
    private List<GetNewOwnerBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GetNewOwnerBean> getData() {
        return data;
    }

    public void setData(List<GetNewOwnerBean> data) {
        this.data = data;
    }
}
