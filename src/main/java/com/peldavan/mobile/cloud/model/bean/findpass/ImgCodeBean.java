package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * The captcha image: image is a data: URI (base64 PNG); captcha_key goes with the login.
 */
public class ImgCodeBean {

    private String captcha_key;
    private String image;
    private int expires_in;

    public String getCaptcha_key() {
        return captcha_key;
    }

    public void setCaptcha_key(String captcha_key) {
        this.captcha_key = captcha_key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
