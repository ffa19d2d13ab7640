package com.tencent.tcr.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tcr.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_NUM = "768";
    public static final String BUILD_TIME = "20240304_1738";
    public static final int DEBUG_LEVEL = 4;
    public static final String GIT_COMMIT = "7a8b52b23";
    public static final String VERSION = "3.18.3";
    public static final String PLUGIN_NAME = "3.18.3_768_20240304_1738.plugin";
    public static final String PLUGIN_HASH = "af3d439528c35a72cad3144d114ef992";
    public static final String DEX_HASH = "13380f67643fde86880f09b7f050dd60";
    public static final String WEBRTC_SO_ARM64_HASH = "99a00a5ece06ca6ac2ba5f62c79c1d3b";
    public static final String WEBRTC_SO_ARMEABI_HASH = "03bc651380fe916d77374ab8810d60ba";
    public static final String WEBRTC_SO_ARMEABI_V7A_HASH = "6fbb6f9ae7b6655d8091e60a0e060fd4";
}
