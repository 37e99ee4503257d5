/*
 * Two independent strings: a phone can be bound without an email and the other way round, so each
 * needs its own emptiness check.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * Bound phone and email of the account; either may be empty or null when not bound.
 */
public class CheckIsBindBean {

    private String phone;
    private String email;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
