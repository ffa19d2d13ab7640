/*
 * Receives session callbacks: events by string id, errors by integer code.
 */
package com.tencent.tcr.sdk.api;

public interface TcrSessionListener {
    /**
     * 事件回调
     */
    void onEvent(String eventId, String eventMessage);

    /**
     * 错误码回调
     */
    void onError(int errorCode, String message);
}
