/*
 * Serializable holder for login data: an access token, login time, expiry values, the selected
 * identity, the platform id and a list of identities, each reachable through a getter and a
 * setter.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets an instance be written out whole; for that to succeed, the
 * ChangeUserBean elements in identities must be serializable too.
 */
public class LoginTokenBean implements Serializable {

    private String access_token;

    private List<ChangeUserBean> identities;

    /**
     * These time and expiry values are int, so they start at 0 until set and cannot hold anything
     * above 2,147,483,647.
     */
    private int login_time;
    private int expires_in;
    private int identity;
    private int xt_expires_in;
    private String xt;

    private int plat_id;

    public List<ChangeUserBean> getIdentities() {
        return identities;
    }

    public void setIdentities(List<ChangeUserBean> identities) {
        this.identities = identities;
    }

    public int getPlat_id() {
        return plat_id;
    }

    public void setPlat_id(int plat_id) {
        this.plat_id = plat_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setLogin_time(int login_time) {
        this.login_time = login_time;
    }

    public void setXt_expires_in(int xt_expires_in) {
        this.xt_expires_in = xt_expires_in;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setXt(String xt) {
        this.xt = xt;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getLogin_time() {
        return login_time;
    }

    public int getXt_expires_in() {
        return xt_expires_in;
    }

    public int getIdentity() {
        return identity;
    }

    public String getXt() {
        return xt;
    }

    public int getExpires_in() {
        return expires_in;
    }

}
