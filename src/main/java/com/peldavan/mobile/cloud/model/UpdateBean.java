package com.peldavan.mobile.cloud.model;

/**
 * Data part of the verification-code and update responses. No field is read by the app.
 */
public class UpdateBean {
}
