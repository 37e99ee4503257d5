/*
 * Holds three strings that later steps read back unchanged. There is no constructor or setter, so
 * the fields can only be filled reflectively, as a JSON mapper does.
 */
package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Whether the account can be reset by phone or email: the bound phone and email (empty when not
 * bound; the next steps send them back as they came) and the reset_id the next steps send.
 */
public class IsBindBean {

    private String phone;
    private String email;
    private String reset_id;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getReset_id() {
        return reset_id;
    }
}
