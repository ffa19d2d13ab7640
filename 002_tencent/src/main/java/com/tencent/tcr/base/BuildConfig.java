package com.tencent.tcr.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tcr.base";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "20220926_1212";
    public static final String GIT_COMMIT = "bf265078";
    public static final String VERSION = "0.2.1.1";
}
