/*
 * Lazily created singleton that wraps the app's default SharedPreferences for string, boolean and
 * int values. init must run first: before it, each put only logs a warning and drops the value,
 * while each get throws IllegalStateException. Writes use apply, so they show in memory at once
 * and reach disk later.
 */
package com.tencent.tcrsdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.tcrsdk.TLog;

public class PrefManager {
    private static final String TAG = "PrefManager";

    private SharedPreferences mPref = null;

    /**
     * The holder class, and with it the instance, is loaded only on the first getInstance call,
     * and the class loader makes that thread-safe.
     */
    private static class Holder {
        private static final PrefManager sINSTANCE = new PrefManager();
    }

    public static PrefManager getInstance() {
        return Holder.sINSTANCE;
    }

    private PrefManager() {
        /* hide constructor. */
    }

    /**
     * Takes the application context so the singleton does not keep the passed activity or service
     * alive.
     */
    public void init(Context context) {
        mPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public void put(String k, String v) {
        if(mPref == null) {
            TLog.w(TAG, "put() mPref=null k:" + k + " v:" + v);
            return;
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(k, v);
        editor.apply();
    }

    public void put(String k, boolean v) {
        if(mPref == null) {
            TLog.w(TAG, "put() mPref=null k:" + k + " v:" + v);
            return;
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(k, v);
        editor.apply();
    }

    public void put(String k, int v) {
        if(mPref == null) {
            TLog.w(TAG, "put() mPref=null k:" + k + " v:" + v);
            return;
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(k, v);
        editor.apply();
    }

    /**
     * Reading before init is treated as a programming error, so it throws instead of quietly
     * returning defVal.
     */
    public String get(String k, String defVal) {
        if(mPref == null) {
            throw new IllegalStateException("mPref=null");
        }

        return mPref.getString(k, defVal);
    }

    public boolean get(String k, boolean defVal) {
        if(mPref == null) {
            throw new IllegalStateException("mPref=null");
        }

        return mPref.getBoolean(k, defVal);
    }

    public int get(String k, int defVal) {
        if(mPref == null) {
            throw new IllegalStateException("mPref=null");
        }

        return mPref.getInt(k, defVal);
    }
}
