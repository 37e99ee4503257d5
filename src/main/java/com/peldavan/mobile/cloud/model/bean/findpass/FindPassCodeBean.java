package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Response of sending a password reset code.
 */
public class FindPassCodeBean {
}
