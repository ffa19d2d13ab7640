/*
 * Gives access to the Android context, the current session and a shared Volley request queue; the
 * context and queue getters are marked non-null, the session getter is not.
 */
package com.tencent.tcrsdk.hide.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;

public interface IInternalTcrSdk {
    @NonNull
    Context getContext();

    IInternalTcrSession getInternalSession();

    @NonNull
    RequestQueue getRequestQueue();
}
