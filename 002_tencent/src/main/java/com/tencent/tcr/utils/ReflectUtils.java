/*
 * Wraps Java reflection lookups of fields and methods, by class object or by class name, turning
 * most failures into a logged warning plus a null or false result instead of an exception. Each
 * by-name overload resolves the class and then delegates to its Class overload. The value, set and
 * invoke helpers all go through getField or getMethod first, so the scope flag decides the lookup
 * everywhere. invokeMethod can also infer parameter types from the runtime classes of its
 * arguments.
 */
package com.tencent.tcr.utils;

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射操作工具类，直接调用反射操作
 * 前提是内部属性和方法名字不改变
 */
public final class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
        // run by static functions
    }

    ///////////////////////////////////////////////////////////////////////////
    //                              基础反射方法                              //
    ///////////////////////////////////////////////////////////////////////////
    public interface Scope {
        /**
         * PUBLIC looks up public members, including ones inherited from superclasses or
         * interfaces.
         */
        int PUBLIC = 1;
        /**
         * DECLARED looks up members of any access declared on the class itself, but not inherited
         * ones; any value other than these two is logged as an error and the lookup yields null.
         */
        int DECLARED = 2;
    }

    /**
     * Class.forName here uses this class's own loader; an unknown name logs a warning and returns
     * null without attempting the field lookup.
     */
    public static Field getField(String className, String fieldName, int scope) {
        Class clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to get field " + fieldName + " of " + className +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }
        return getField(clz, fieldName, scope);
    }

    public static Field getField(Class<?> clz, String fieldName, int scope) {
        Field field = null;
        try {
            // An unrecognised scope falls to default, logs an error and leaves field null.
            switch (scope) {
                case Scope.DECLARED:
                    field = clz.getDeclaredField(fieldName);
                    break;
                case Scope.PUBLIC:
                    field = clz.getField(fieldName);
                    break;
                default:
                    LogUtils.e(TAG, "fail to get field because no defined scope " + scope);
                    break;
            }
        } catch (Throwable t) {
            // NoSuchFieldException and SecurityException both end up here, and the method still
            // returns null.
            LogUtils.w(TAG, "fail to get field " + fieldName + " of " + clz + " with scope " + scope +
                    " because " + t.getMessage() + " cause:" + t.getCause());
        }
        return field;
    }

    public static Object getFieldValue(String className, String fieldName, Object receiver, int scope) {
        Class clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to get " + fieldName + " of " + className +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }
        return getFieldValue(clz, fieldName, receiver, scope);
    }

    /**
     * A null result means either a failure or a field that really holds null, and callers cannot
     * tell the two apart; pass null as receiver for static fields.
     */
    public static Object getFieldValue(Class<?> clz, String fieldName, Object receiver, int scope) {
        Object ret = null;
        try {
            Field field = getField(clz, fieldName, scope);
            // If getField returned null, this call throws NullPointerException, which the catch
            // below turns into a null result; setAccessible is what lets private fields be read.
            field.setAccessible(true);
            ret = field.get(receiver);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to get " + fieldName + " of " + clz +
                    " with " + receiver + " and scope " + scope +
                    " because " + t.getMessage() + " cause:" + t.getCause());
        }

        return ret;
    }

    public static boolean setFieldValue(String className, String fieldName, Object receiver, Object value, int scope) {
        Class clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to set field " + fieldName + " of " + className +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            return false;
        }
        return setFieldValue(clz, fieldName, receiver, value, scope);
    }

    /**
     * Returns false on any lookup, access or type failure; for example, a String value for an int
     * field makes set throw IllegalArgumentException, which is caught here.
     */
    public static boolean setFieldValue(Class<?> clz, String fieldName, Object receiver, Object value, int scope) {
        boolean result = true;
        try {
            Field field = getField(clz, fieldName, scope);
            field.setAccessible(true);
            field.set(receiver, value);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to set field " + fieldName + " of " + clz +
                    " with " + receiver + " and scope " + scope +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            result = false;
        }

        return result;
    }

    public static Method getMethod(String className, String methodName, Class<?>[] argsType, int scope) {
        Class clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to get method " + methodName + " of " + className +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }

        return getMethod(clz, methodName, argsType, scope);
    }

    public static Method getMethod(Class<?> clz, String methodName, Class<?>[] argsType, int scope) {
        Method method = null;
        try {
            switch (scope) {
                case Scope.DECLARED:
                    method = clz.getDeclaredMethod(methodName, argsType);
                    break;
                case Scope.PUBLIC:
                    method = clz.getMethod(methodName, argsType);
                    break;
                default:
                    LogUtils.e(TAG, "fail to get method because no defined scope " + scope);
                    break;
            }
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to get method " + methodName + " of " + clz +
                    " with scope " + scope +
                    " because " + t.getMessage() + " cause:" + t.getCause());
        }
        return method;
    }

    /**
     * assumeArgumentTypes runs while building the call's arguments, outside any try block, so a
     * null element in args throws IllegalArgumentException to the caller instead of returning
     * null.
     */
    public static Object invokeMethod(String className, String methodName, Object receiver, Object[] args, int scope, ClassLoader classLoader) {
        return invokeMethod(className, methodName, assumeArgumentTypes(args), receiver, args, scope, classLoader);
    }

    public static Object invokeMethod(Class<?> clz, String methodName, Object receiver, Object[] args, int scope) {
        // Same inference as the by-name overload, so the same null-argument exception escapes
        // here.
        return invokeMethod(clz, methodName, assumeArgumentTypes(args), receiver, args, scope);
    }

    public static Object invokeMethod(String className, String methodName, Class<?>[] argsType, Object receiver, Object[] args, int scope, ClassLoader classLoader) {
        Class clz;
        try {
            // Unlike the other by-name lookups, this one uses the given loader and initializes the
            // class, which runs its static initializers.
            clz = Class.forName(className, true, classLoader);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to invoke method " + methodName + " of " + className +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }

        return invokeMethod(clz, methodName, argsType, receiver, args, scope);
    }

    /**
     * Returns the method's result, or null for void methods and for any failure; an exception
     * thrown by the target arrives wrapped in InvocationTargetException and is logged together
     * with its cause.
     */
    public static Object invokeMethod(Class<?> clz, String methodName, Class<?>[] argsType, Object receiver, Object[] args, int scope) {
        try {
            Method method = getMethod(clz, methodName, argsType, scope);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Throwable t) {
            LogUtils.w(TAG, "fail to invoke method " + methodName + " of " + clz +
                    " with scope " + scope +
                    " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }
    }

    /**
     * Uses each argument's runtime class, so the lookup needs an exact match: Integer 5 gives
     * Integer.class, which does not find a method declared with an int parameter. Null or empty
     * args give null, which reflection treats as no parameters.
     */
    private static Class<?>[] assumeArgumentTypes(Object[] args) {
        Class<?>[] argsType = null;
        if (args != null && args.length > 0) {
            int i = 0;
            argsType = new Class[args.length];
            for (Object arg : args) {
                if (arg == null) {
                    throw new IllegalArgumentException("Null argument is not permitted for automatic argument class type assumption.");
                }
                argsType[i++] = arg.getClass();
            }
        }

        return argsType;
    }
}
