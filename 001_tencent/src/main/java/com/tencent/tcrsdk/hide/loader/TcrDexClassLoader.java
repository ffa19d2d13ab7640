/*
 * Wraps a DexClassLoader built from a dex path, an optimized directory, a native library path and
 * a parent loader. It loads classes by name, and when a class is missing it logs the error and
 * returns null instead of throwing.
 */
package com.tencent.tcrsdk.hide.loader;

import com.tencent.tcrsdk.TLog;

import dalvik.system.DexClassLoader;

public class TcrDexClassLoader {
    private static final String TAG = "TcrDexClassLoader";
    private DexClassLoader mDexClassLoader;

    public TcrDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        mDexClassLoader = new DexClassLoader(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public Class<?> loadClass(String className) {
        try {
            return mDexClassLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            TLog.e(TAG, "loadClass e:" + e);
        }
        return null;
    }
}
