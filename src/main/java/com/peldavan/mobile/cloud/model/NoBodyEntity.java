package com.peldavan.mobile.cloud.model;

/**
 * Marker for endpoints that answer without a body.
 */
public class NoBodyEntity {
}
