package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Response of the password reset.
 */
public class FindPassResetBean {
}
