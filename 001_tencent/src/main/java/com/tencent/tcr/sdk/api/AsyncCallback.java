/*
 * Delivers an asynchronous result: a value on success, or an error code and message.
 */
package com.tencent.tcr.sdk.api;

public interface AsyncCallback<T> {
    void onSuccess(T object);

    void onFailure(int code, String error);
}
