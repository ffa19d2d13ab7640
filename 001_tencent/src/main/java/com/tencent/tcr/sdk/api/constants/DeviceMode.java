/*
 * Lists three device kinds: PC, ANDROID and UNKNOWN, carrying no data.
 */
package com.tencent.tcr.sdk.api.constants;

/**
 * 设备模态
 */
public enum DeviceMode {
    PC,
    ANDROID,
    UNKNOWN,
}
