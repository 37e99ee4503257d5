/*
 * Reads the result of a forum write request: a code and message, an error code, and a question_id,
 * all kept as strings.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * Common response of the forum write requests; error_code "0" means success.
 */
public class DiscussSendBean {

    private String code;
    private String message;
    /**
     * error_code is a string, so success is tested as "0".equals(error_code); a null value then
     * counts as not successful instead of throwing.
     */
    private String error_code;
    private String question_id;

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

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
