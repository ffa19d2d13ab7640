package com.tencent.tcrsdk.api;

/**
 * 支持的TCR设备端的枚举
 *
 */
public enum DeviceMode {
    /**
     * 电脑模式
     */
    PC,
    /**
     * 安卓模式
     */
    ANDROID,
    /**
     * 未知模式
     */
    UNKNOWN
}
