/*
 * Process-wide wrapper over the application's default SharedPreferences, holding string, boolean
 * and int values. init must run first: before it, each put logs a warning and drops the value,
 * while each get throws IllegalStateException.
 */
package com.tencent.tcrsdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.tcrsdk.TLog;

public class PrefManager {
    public static class Holder {
        /**
         * Loaded on the first getInstance call, giving one lazily built instance without locking.
         */
        private static final PrefManager sINSTANCE = new PrefManager();

        private Holder() {
        }
    }

    private static final String TAG = "PrefManager";
    private SharedPreferences mPref;

    private PrefManager() {
    }

    public static PrefManager getInstance() {
        return PrefManager.Holder.sINSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context's preferences, so the singleton holds no Activity.
        Context app = context.getApplicationContext();
        mPref = PreferenceManager.getDefaultSharedPreferences(app);
    }

    public void put(String k, String v) {
        if (mPref == null) {
            TLog.w(TAG, "put() mPref=null k:" + k + " v:" + v);
        } else {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(k, v);
            // apply updates memory at once and writes to disk in the background, so a get right
            // after already sees the value.
            editor.apply();
        }
    }

    public void put(String k, boolean v) {
        if (mPref == null) {
            TLog.w(TAG, "put() mPref=null k:" + k + " v:" + v);
        } else {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putBoolean(k, v);
            editor.apply();
        }
    }

    public void put(String k, int v) {
        if (mPref == null) {
            TLog.w(TAG, "put() mPref=null k:" + k + " v:" + v);
        } else {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt(k, v);
            editor.apply();
        }
    }

    public String get(String k, String def) {
        if (mPref != null) {
            // Reading a key that was stored with a different type throws ClassCastException.
            return mPref.getString(k, def);
        }

        throw new IllegalStateException("mPref=null");
    }

    public boolean get(String k, boolean def) {
        if (mPref != null) {
            return mPref.getBoolean(k, def);
        }

        throw new IllegalStateException("mPref=null");
    }

    public int get(String k, int def) {
        if (mPref != null) {
            return mPref.getInt(k, def);
        }

        throw new IllegalStateException("mPref=null");
    }
}
