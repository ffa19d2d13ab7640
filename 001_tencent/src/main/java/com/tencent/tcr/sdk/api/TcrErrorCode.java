package com.tencent.tcr.sdk.api;

/**
 * 服务器回调的错误
 */

public interface TcrErrorCode {
    /**
     * 超时
     */
    int ERR_TIMEOUT = 100010;
    /**
     * 非法参数
     */
    int ERR_INVALID_PARAMS = 100011;
    /**
     * 内部错误
     */
    int ERR_FAILED = 100012;
    /**
     * 协助模式错误代码，附带异常代码
     */
    int ERR_MULTIUSER_BASE_CODE = 101000;

}
