package com.tencent.tcrsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tcrsdk";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "20220509_1505";
  public static final int DEBUG_LEVEL =  4;
  public static final String GIT_COMMIT = "aedf922f";
  public static final boolean LIGHT_SDK = true;
  public static final String PLUGIN_NAME = "0.0.22.13_20220509_1505.plugin";
  public static final String PLUGIN_HASH = "de37c3f6f1c439089c6635d0db047e58";
  public static final String VERSION = "0.0.22.13";
}
