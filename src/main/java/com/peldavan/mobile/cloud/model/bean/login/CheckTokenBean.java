/*
 * Mutable holder for a token check result: a validity flag, a user id, an identity string and
 * expires_in. The primitive fields default to false and 0 when the response omits them, so a
 * missing is_valid reads as invalid.
 */
package com.peldavan.mobile.cloud.model.bean.login;

/**
 * Whether an access token is still valid.
 */
public class CheckTokenBean {

    private boolean is_valid;
    private int user_id;
    private String identity;
    private int expires_in;

    public boolean getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
