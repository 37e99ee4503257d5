/*
 * Holds the current user's avatar link, the checked identity code and name, the real name, and the
 * list of identities, with plain getters and setters and no other logic.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import java.util.List;

public class ChangeUserInfoBean {

    private String avatar_url;
    private int checked_identity;
    private String checked_name;
    private String real_name;
    private List<ChangeUserBean> identities;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getChecked_identity() {
        return checked_identity;
    }

    public void setChecked_identity(int checked_identity) {
        this.checked_identity = checked_identity;
    }

    public String getChecked_name() {
        return checked_name;
    }

    public void setChecked_name(String checked_name) {
        this.checked_name = checked_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * This is the only constructor, so every instance is created with an identities list, which is
     * stored as given, even when it is null.
     */
    public ChangeUserInfoBean(List<ChangeUserBean> identities) {
        this.identities = identities;
    }

    public List<ChangeUserBean> getIdentities() {
        return identities;
    }

    public void setIdentities(List<ChangeUserBean> identities) {
        this.identities = identities;
    }

    @Override
    public String toString() {
        // avatar_url is left out of this text.
        return "ChangeUserInfoBean{" +
                "identities=" + identities +
                ", checked_identity=" + checked_identity +
                ", checked_name='" + checked_name + '\'' +
                ", real_name='" + real_name + '\'' +
                '}';
    }
}
