/*
 * Mutable response envelope in which return_code and message describe the outcome and userInfo
 * carries the ChangeUserInfoBean payload. return_code is an int, so a response that leaves it out
 * reads as 0, the same as an explicit zero.
 */
package com.peldavan.mobile.cloud.model.bean.login;

/**
 * Wrapper around the identities of the user.
 */
public class ChangeUserInfoDataBean {

    private int return_code;
    private String message;
    private ChangeUserInfoBean userInfo;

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

    public ChangeUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ChangeUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
