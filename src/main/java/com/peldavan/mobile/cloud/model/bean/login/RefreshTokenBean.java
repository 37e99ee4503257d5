/*
 * Mutable holder of access_token, expires_in and user_id. Nothing here turns expires_in into a
 * deadline; a caller that needs an expiry time adds it to the moment the response arrived.
 */
package com.peldavan.mobile.cloud.model.bean.login;

/**
 * A refreshed access token; expires_in is in seconds.
 */
public class RefreshTokenBean {

    private String access_token;
    private int expires_in;
    private int user_id;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
