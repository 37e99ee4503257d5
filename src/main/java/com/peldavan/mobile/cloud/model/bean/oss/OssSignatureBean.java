package com.peldavan.mobile.cloud.model.bean.oss;

/**
 * OSS upload signature: the same STS credentials (GET oss-token/) read by GetOssSTSPresenter.
 */
public class OssSignatureBean extends OssTokenBean {
}
