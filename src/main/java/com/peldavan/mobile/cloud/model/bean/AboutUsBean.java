/*
 * Read-only Gson target: there is no setter, so customers is set only by reflection and stays null
 * if absent.
 */
package com.peldavan.mobile.cloud.model.bean;

import java.util.List;

/**
 * Customer-service contact data of the platform: data {customers:[{title, content}]}.
 */
public class AboutUsBean {

    private List<CustomerBean> customers;

    public List<CustomerBean> getCustomers() {
        return customers;
    }
}
