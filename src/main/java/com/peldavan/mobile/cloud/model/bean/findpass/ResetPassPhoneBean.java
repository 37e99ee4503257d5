/*
 * Two strings with getters only; nothing in the class sets them, so they stay null until a
 * reflective deserializer fills them.
 */
package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Response of the phone-based password retrieval: the checked code's sms_id and the account's
 * user_id, which the new password is set with.
 */
public class ResetPassPhoneBean {

    private String sms_id;
    private String user_id;

    public String getSms_id() {
        return sms_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
