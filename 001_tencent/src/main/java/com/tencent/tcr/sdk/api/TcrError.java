package com.tencent.tcr.sdk.api;

/**
 * tcr 服务端返回错误码枚举
 */
public interface TcrError {
    /**
     * 初始化失败
     */
    int ERROR_INIT_FAILURE = 3;
    /**
     * 超时
     */
    int ERROR_TIMEOUT = 4;
    /**
     * 连接断开
     */
    int ERROR_DISCONNECT = 5;
}
