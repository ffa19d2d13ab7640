/*
 * Callback contract for asynchronous results: onSuccess receives the value of type T, and
 * onFailure receives an error code and a message; the constants name the codes a failure can
 * carry.
 */
package com.tencent.tcrsdk.api;

public interface AsyncCallback<T> {

    /**
     * 错误码：初始化session失败
     */
    int ERROR_CODE_INIT_SESSION_FAILURE = 10001;
    /**
     * 错误码：启动session连接失败
     */
    int ERROR_CODE_START_SESSION_FAILURE = 10002;
    /**
     * 错误码：获取连接超时
     */
    int ERROR_CODE_TIMEOUT = 10003;

    /**
     * 错误码：插件加载失败
     */
    int ERROR_CODE_LOAD_PLUGIN_FAILURE = 100010;

    // ------------------------------------ 以下为回调接口 ------------------------------------

    /**
     * 成功回调
     */
    void onSuccess(T t);

    /**
     * 失败的回调
     */
    void onFailure(int errorCode, String errorMsg);
}
