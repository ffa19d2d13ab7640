package com.tencent.tcrsdk.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tcrsdk.base";
  public static final String BUILD_TYPE = "release";
}
