package com.tencent.tcr.sdk.hide;

import android.content.Context;

import com.tencent.tcr.sdk.api.TcrSdk;

/**
 * The application context for the SDK's internal classes.
 */
public class TcrSdkContext {

    /**
     * @return the context that TcrSdk.init keeps, null before init
     */
    public static Context getAppContext() {
        // Read on every call, so a later init's context is seen.
        return TcrSdk.getInstance().getContext();
    }
}
