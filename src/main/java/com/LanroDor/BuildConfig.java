package com.LanroDor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.emirates.job";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = 10102;
    public static final String VERSION_NAME = "10.1.2";
}
