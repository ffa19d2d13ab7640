/*
 * Checks whether automatic cloud login is supported, and starts it with a user id and token; both
 * report back through an AsyncCallback.
 */
package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;

public interface LoginHelper {


    void checkAutoLoginSupport(@NonNull AsyncCallback<Void> callback);


    void startAutoLogin(String userId, String token, @NonNull AsyncCallback<Void> callback);
}
