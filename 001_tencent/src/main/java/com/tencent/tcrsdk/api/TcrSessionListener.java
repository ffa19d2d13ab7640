/*
 * Receives session events as a name with a JSON string, and errors as a code with a message.
 */
package com.tencent.tcrsdk.api;

public interface TcrSessionListener {
    void onEvent(String event, String json);
    void onError(int code, String message);
}
