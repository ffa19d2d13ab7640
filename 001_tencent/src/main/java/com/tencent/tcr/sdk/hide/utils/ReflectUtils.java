/*
 * Wraps Java reflection lookups for fields and methods, and reads, writes and invokes them. Each
 * operation comes as String overloads that load the class, either through Class.forName with the
 * caller's loader or with an explicit ClassLoader, and then delegate to a Class overload. The
 * Class overloads do the lookup by Scope and call setAccessible, so non-public members can be
 * used. Failures are logged and turned into null or false rather than thrown. The one exception is
 * assumeArgumentTypes, whose IllegalArgumentException escapes to the caller.
 */
package com.tencent.tcr.sdk.hide.utils;

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
        /* Cannot be instantiated */
    }

    /**
     * Provides scope definitions for {@link java.lang.Class} member lookups.
     */
    public interface Scope {

        /**
         * Provides scope to get <b>public</b> members.
         */
        int PUBLIC = 1;

        /**
         * Provides scope to get <b>declared</b> members
         */
        int DECLARED = 2;
    }

    /**
     * Class.forName also initializes the class. A class that cannot be loaded is logged and gives
     * null, the same result as a missing field.
     */
    public static Field getField(String className, String fieldName, int scope) {
        Class<?> clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get field " + fieldName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return null;
        }
        return getField(clz, fieldName, scope);
    }

    /**
     * PUBLIC uses getField, which also finds public fields inherited from superclasses and
     * interfaces. DECLARED uses getDeclaredField, which finds fields of any access level but only
     * those declared on clz itself. Any other scope value logs an error and returns null. So do
     * lookup failures such as NoSuchFieldException, so callers cannot tell these cases apart.
     */
    public static Field getField(Class<?> clz, String fieldName, int scope) {
        Field field = null;
        try {
            // Retrieve the instance of the field per requested scope.
            if (scope == Scope.PUBLIC) {
                field = clz.getField(fieldName);
            } else if (scope == Scope.DECLARED) {
                field = clz.getDeclaredField(fieldName);
            } else {
                LogUtils.e(TAG, "fail to get field because no defined scope " + scope);
            }
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get field " + fieldName + " of " + clz
                    + " with scope " + scope
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
        }
        return field;
    }

    public static Object getFieldValue(String className, String fieldName, Object reference, int scope) {
        Class<?> clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get " + fieldName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return null;
        }
        return getFieldValue(clz, fieldName, reference, scope);
    }

    /**
     * Same as the overload above but loads through the given classLoader, for classes the caller's
     * loader cannot see. The class is initialized.
     */
    public static Object getFieldValue(String className, String fieldName, Object reference, int scope,
                                       ClassLoader classLoader) {
        Class<?> clz;
        try {
            clz = Class.forName(className, true, classLoader);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get " + fieldName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return null;
        }
        return getFieldValue(clz, fieldName, reference, scope);
    }

    /**
     * Pass null as reference for a static field. If getField returned null, setAccessible throws
     * NullPointerException, which the catch logs. The result is then null, which looks the same as
     * a field whose value really is null. Primitive values come back boxed, so an int field yields
     * an Integer.
     */
    public static Object getFieldValue(Class<?> clz, String fieldName, Object reference, int scope) {
        Object value = null;
        try {
            Field field = getField(clz, fieldName, scope);
            // Suppress Java language access checking per field object
            field.setAccessible(true);
            value = field.get(reference);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get " + fieldName + " of " + clz
                    + " with " + reference
                    + " and scope " + scope
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
        }
        return value;
    }

    public static boolean setFieldValue(String className, String fieldName, Object reference, Object value, int scope,
                                        ClassLoader classLoader) {
        Class<?> clz;
        try {
            clz = Class.forName(className, true, classLoader);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to set field " + fieldName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return false;
        }
        return setFieldValue(clz, fieldName, reference, value, scope);
    }

    public static boolean setFieldValue(String className, String fieldName, Object reference, Object value, int scope) {
        Class<?> clz;
        try {
            clz = Class.forName(className);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to set field " + fieldName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return false;
        }
        return setFieldValue(clz, fieldName, reference, value, scope);
    }

    /**
     * Returns true only when Field.set completes. A missing field, a value whose type doesn't fit
     * the field, or a wrong reference object all land in the catch and return false.
     */
    public static boolean setFieldValue(Class<?> clz, String fieldName, Object reference, Object dataObj, int scope) {
        try {
            Field field = getField(clz, fieldName, scope);
            // Suppress Java language access checking per field object
            field.setAccessible(true);
            field.set(reference, dataObj);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to set field " + fieldName + " of " + clz
                    + " with " + reference
                    + " and scope " + scope
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return false;
        }
        return true;
    }

    public static Method getMethod(String className, String methodName, Class<?>[] parameterTypes, int scope) {
        Class<?> ownerType;
        try {
            ownerType = Class.forName(className);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get method " + methodName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return null;
        }
        return getMethod(ownerType, methodName, parameterTypes, scope);
    }

    /**
     * PUBLIC uses getMethod, which also finds inherited public methods. DECLARED uses
     * getDeclaredMethod, which only sees methods declared on ownerType. parameterTypes must match
     * the declared types exactly, and a null array means no parameters. An unknown scope or a
     * failed lookup gives null.
     */
    public static Method getMethod(Class<?> ownerType, String methodName, Class<?>[] parameterTypes, int scope) {
        Method method = null;
        try {
            // Retrieve the instance of the method per requested scope.
            if (scope == Scope.PUBLIC) {
                method = ownerType.getMethod(methodName, parameterTypes);
            } else if (scope == Scope.DECLARED) {
                method = ownerType.getDeclaredMethod(methodName, parameterTypes);
            } else {
                LogUtils.e(TAG, "fail to get method because no defined scope " + scope);
            }
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to get method " + methodName + " of " + ownerType
                    + " with scope " + scope
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
        }
        return method;
    }

    /**
     * Parameter types are derived from the runtime classes of arguments. A null element throws
     * IllegalArgumentException before any try block, so the exception reaches the caller instead
     * of being logged.
     */
    public static Object invokeMethod(String className, String methodName, Object reference,
                                      Object[] arguments, int scope, ClassLoader cl) {
        Class<?>[] argumentTypes = assumeArgumentTypes(arguments);
        return invokeMethod(className, methodName, argumentTypes, reference, arguments, scope, cl);
    }

    /**
     * Same type derivation as above, so a null argument throws here too.
     */
    public static Object invokeMethod(Class<?> clazz, String methodName, Object reference,
                                      Object[] arguments, int scope) {
        Class<?>[] argumentTypes = assumeArgumentTypes(arguments);
        return invokeMethod(clazz, methodName, argumentTypes, reference, arguments, scope);
    }

    /**
     * Loads ownerType through cl, initializing it, and returns null without invoking anything if
     * loading fails.
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] parameterTypes,
                                      Object reference, Object[] arguments, int scope, ClassLoader cl) {
        Class<?> ownerType;
        try {
            ownerType = Class.forName(className, true, cl);
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to invoke method " + methodName + " of " + className
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
            return null;
        }
        return invokeMethod(ownerType, methodName, parameterTypes, reference, arguments, scope);
    }

    /**
     * Returns the invoked method's result, boxed for primitive return types; a void method yields
     * null, and so does every failure. Pass null as reference for static methods.
     * InvocationTargetException gets its own handler so the exception thrown inside the called
     * method is logged.
     */
    public static Object invokeMethod(Class<?> ownerType, String methodName, Class<?>[] parameterTypes,
                                      Object reference, Object[] arguments, int scope) {
        Object result = null;
        try {
            Method method = getMethod(ownerType, methodName, parameterTypes, scope);
            // Suppress Java language access checking per method object
            method.setAccessible(true);
            result = method.invoke(reference, arguments);
        } catch (InvocationTargetException e) {
            LogUtils.w(TAG, "fail to invoke method " + methodName + " of " + ownerType
                    + " with scope " + scope
                    + " because " + e.getMessage()
                    + " cause:" + e.getCause()
                    + " target message:" + e.getTargetException().getMessage()
                    + " target cause:" + e.getTargetException().getCause());
        } catch (Throwable throwable) {
            LogUtils.w(TAG, "fail to invoke method " + methodName + " of " + ownerType
                    + " with scope " + scope
                    + " because " + throwable.getMessage()
                    + " cause:" + throwable.getCause());
        }
        return result;
    }

    /**
     * Maps each argument to getClass(). For example, {"a", 5} gives {String.class, Integer.class},
     * so it matches a method declared as (String, Integer) but not (String, int) or (Object,
     * Integer). Null or empty arguments give a null array, which the lookup treats as no
     * parameters.
     */
    private static Class<?>[] assumeArgumentTypes(Object[] arguments) {
        Class<?>[] argumentType = null;
        if (arguments != null && arguments.length > 0) {
            int index = 0;
            argumentType = new Class[arguments.length];
            for (Object argument : arguments) {
                if (argument != null) {
                    // index always equals the loop position, because each element is either stored
                    // or causes a throw.
                    argumentType[index++] = argument.getClass();
                } else {
                    throw new IllegalArgumentException("Null argument is not permitted for automatic " +
                            "argument class type assumption.");
                }
            }
        }
        return argumentType;
    }
}
