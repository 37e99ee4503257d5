package com.peldavan.mobile.cloud;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.peldavan.mobile.newxuetangcloudteacher";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String FLAVOR = "all64";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "V1.0.0";
}
