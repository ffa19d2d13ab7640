/*
 * Wraps the three reflection steps that TcrSdk chains: finding a class by name, finding its
 * constructor and creating an instance. Each step catches any Throwable, logs it through TLog and
 * returns null, so the caller only checks for null before the next step.
 */
package com.tencent.tcrsdk.utils;

import com.tencent.tcrsdk.TLog;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers that return null instead of throwing.
 */
public final class ReflectionUtil {
    private static final String TAG = "ReflectionUtil";

    private ReflectionUtil() {
    }

    public static Class<?> forName(String className) {
        try {
            // Class.forName uses the caller's class loader and initializes the class, so a class
            // missing from the app's class path, or one that fails to initialize, gives null.
            return Class.forName(className);
        } catch (Throwable e) {
            TLog.e(TAG, "forName " + className + " e:" + e);
            return null;
        }
    }

    /**
     * Looks among the declared constructors, so a non-public one is found too.
     */
    public static Constructor<?> getConstructor(Class<?> clz, Class<?>... parameterTypes) {
        try {
            return clz.getDeclaredConstructor(parameterTypes);
        } catch (Throwable e) {
            TLog.e(TAG, "getConstructor of " + clz + " e:" + e);
            return null;
        }
    }

    public static Object newInstance(Constructor<?> constructor, Object... args) {
        try {
            // An exception thrown by the constructor itself arrives wrapped in
            // InvocationTargetException and is also reported as null.
            return constructor.newInstance(args);
        } catch (Throwable e) {
            TLog.e(TAG, "newInstance " + constructor + " e:" + e);
            return null;
        }
    }
}
