/*
 * Wraps a list of HomeTerms under the key "data"; the list stays null until it is set.
 */
package com.peldavan.mobile.cloud.model.bean;

import java.util.List;

public class HomeTermsBean {

    private List<HomeTerms> data;

    public List<HomeTerms> getData() {
        return data;
    }

    public void setData(List<HomeTerms> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomeTermsBean{" +
                "data=" + data +
                '}';
    }
}
