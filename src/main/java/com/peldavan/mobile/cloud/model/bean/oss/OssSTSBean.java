package com.peldavan.mobile.cloud.model.bean.oss;

/**
 * OSS STS credentials.
 */
public class OssSTSBean {
}
