/*
 * Plain holder of an error response, filled through its setters or by Gson. It has no logic beyond
 * toString, which joins all five fields into one line.
 */
package com.peldavan.mobile.cloud.model;

/**
 * Error payload handed to onResponseFailure. code is kept as text because callers parse it
 * themselves; return_code, error_code and sign_code read 0 when absent.
 */
public class ErrorBean {

    /**
     * Stored as text. With Gson, a JSON number such as 200 also lands here as the string "200".
     */
    private String code;
    private String message;
    /**
     * The three int codes are primitives, so an absent value cannot be told apart from an explicit
     * 0.
     */
    private int return_code;
    private int error_code;
    private int sign_code;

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

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getSign_code() {
        return sign_code;
    }

    public void setSign_code(int sign_code) {
        this.sign_code = sign_code;
    }

    @Override
    public String toString() {
        return "ErrorBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", return_code=" + return_code +
                ", error_code=" + error_code +
                ", sign_code=" + sign_code +
                '}';
    }
}
