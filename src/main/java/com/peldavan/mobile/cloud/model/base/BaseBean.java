package com.peldavan.mobile.cloud.model.base;

/**
 * Generic status response; no field is read by the app.
 */
public class BaseBean {
}
