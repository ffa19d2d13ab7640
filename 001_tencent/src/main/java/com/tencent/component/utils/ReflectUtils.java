/*
 * Finds, reads, writes and invokes fields and methods through reflection, and turns every failure
 * into a log entry through LogUtils plus a null or false result. Overloads that take a class name
 * resolve it with Class.forName and pass the Class to the matching overload. Value access and
 * invocation call getField or getMethod and then setAccessible(true), so non-public members can be
 * reached. The invokeMethod forms without explicit types derive the parameter types from the
 * arguments' runtime classes.
 */
package com.tencent.component.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射帮助类。
 *
 */
public final class ReflectUtils {

    /**
     * PUBLIC looks up public members, including inherited ones; DECLARED finds members of any
     * access level, but only those declared on the class itself.
     */
    public interface Scope {
        /**
         * Public member.
         */
        int PUBLIC = 1;
        /**
         * Declared member.
         */
        int DECLARED = 2;
    }

    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    public static Field getField(String className, String name, int scope) {
        Class<?> clazz = null;
        try {
            // Catching Throwable also covers errors thrown by the class's static initializer,
            // which Class.forName runs.
            clazz = Class.forName(className);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to get field " + name + " of " + className + " because " + e.getMessage());
            return null;
        }

        return getField(clazz, name, scope);
    }

    /**
     * Returns null when the member is missing or access is denied, and also when scope is neither
     * 1 nor 2, in which case the switch only logs.
     */
    public static Field getField(Class<?> clazz, String name, int scope) {
        Field field = null;
        try {
            switch (scope) {
                case Scope.PUBLIC:
                    field = clazz.getField(name);
                    break;

                case Scope.DECLARED:
                    field = clazz.getDeclaredField(name);
                    break;

                default:
                    LogUtils.e(TAG, "fail to get field because no defined scope " + scope);
                    break;
            }
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to get field " + name + " of " + clazz + " with scope " + scope
                    + " because " + e.getMessage());
        }

        return field;
    }

    public static Object getFieldValue(String className, String name, Object instance, int scope) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to get " + name + " of " + className + " because " + e.getMessage());
            return null;
        }

        return getFieldValue(clazz, name, instance, scope);
    }

    /**
     * A null result is ambiguous: the field may hold null, or the lookup may have failed.
     */
    public static Object getFieldValue(Class<?> clazz, String name, Object instance, int scope) {
        Object value = null;
        try {
            Field field = getField(clazz, name, scope);
            // A failed lookup leaves field null, so this call throws NullPointerException; the
            // catch below turns that into a null result.
            field.setAccessible(true);
            value = field.get(instance);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to get " + name + " of " + clazz + " with " + instance + " and scope " + scope
                    + " because " + e.getMessage());
        }

        return value;
    }

    public static boolean setFieldValue(String className, String name, Object instance, Object value, int scope) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to set field " + name + " of " + className + " because " + e.getMessage());
            return false;
        }

        return setFieldValue(clazz, name, instance, value, scope);
    }

    /**
     * Returns true only after the assignment succeeds; a missing field or a value of the wrong
     * type ends in false.
     */
    public static boolean setFieldValue(Class<?> clazz, String name, Object instance, Object value, int scope) {
        try {
            Field field = getField(clazz, name, scope);
            field.setAccessible(true);
            field.set(instance, value);
            return true;
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to set field " + name + " of " + clazz + " with " + instance
                    + " and scope " + scope + " because " + e.getMessage());
            return false;
        }
    }

    public static Method getMethod(String className, String name, Class<?>[] argTypes, int scope) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to get method " + name + " of " + className + " because " + e.getMessage());
            return null;
        }

        return getMethod(clazz, name, argTypes, scope);
    }

    /**
     * argTypes must match the declared parameter types exactly, since getMethod and
     * getDeclaredMethod do not apply widening or boxing.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] argTypes, int scope) {
        Method method = null;
        try {
            switch (scope) {
                case Scope.PUBLIC:
                    method = clazz.getMethod(name, argTypes);
                    break;

                case Scope.DECLARED:
                    method = clazz.getDeclaredMethod(name, argTypes);
                    break;

                default:
                    LogUtils.e(TAG, "fail to get method because no defined scope " + scope);
                    break;
            }
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to get method " + name + " of " + clazz + " with scope " + scope
                    + " because " + e.getMessage());
        }

        return method;
    }

    /**
     * The null-argument check in assumeArgumentTypes runs outside any try block, so its
     * IllegalArgumentException reaches the caller instead of becoming null.
     */
    public static Object invokeMethod(String className, String name, Object instance, Object[] args, int scope) {
        Class<?>[] paramTypes = assumeArgumentTypes(args);
        return invokeMethod(className, name, paramTypes, instance, args, scope);
    }

    public static Object invokeMethod(Class<?> clazz, String name, Object instance, Object[] args, int scope) {
        Class<?>[] paramTypes = assumeArgumentTypes(args);
        return invokeMethod(clazz, name, paramTypes, instance, args, scope);
    }

    public static Object invokeMethod(String className, String name, Class<?>[] argTypes, Object instance,
                                      Object[] args, int scope) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to invoke method " + name + " of " + className + " because " + e.getMessage());
            return null;
        }

        return invokeMethod(clazz, name, argTypes, instance, args, scope);
    }

    /**
     * A null result can mean a failed lookup, an exception thrown inside the target (wrapped in
     * InvocationTargetException and caught here), or a method that returned null or void.
     */
    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] argTypes, Object instance,
                                      Object[] args, int scope) {
        Object ret = null;
        try {
            Method method = getMethod(clazz, name, argTypes, scope);
            method.setAccessible(true);
            // For a static method the instance argument is ignored, so null may be passed.
            ret = method.invoke(instance, args);
        } catch (Throwable e) {
            LogUtils.w(TAG, "fail to invoke method " + name + " of " + clazz + " with scope " + scope
                    + " because " + e.getMessage());
        }

        return ret;
    }

    // Derives parameter types from the runtime classes of the given arguments.
    private static Class<?>[] assumeArgumentTypes(Object[] args) {
        // Stays null for null or empty args, which the reflection lookup treats as an empty
        // parameter list.
        Class<?>[] argTypes = null;
        if (args != null && args.length > 0) {
            argTypes = new Class<?>[args.length];
            int i = 0;
            for (Object arg : args) {
                // A null argument has no runtime class from which to infer a type.
                if (arg == null) {
                    throw new IllegalArgumentException("Null argument is not permitted " +
                            "for automatic argument class type assumption.");
                }

                // Boxed classes are recorded: args {5, "a"} give {Integer.class, String.class}, so
                // a method declared as (int, String) will not match.
                argTypes[i++] = arg.getClass();
            }
        }

        return argTypes;
    }
}
