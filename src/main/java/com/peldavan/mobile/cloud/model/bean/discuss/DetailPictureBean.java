/*
 * Wraps the address of one discussion picture, the element type of DiscussListBean's commentImages
 * list.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One picture of a discussion.
 */
public class DetailPictureBean {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
