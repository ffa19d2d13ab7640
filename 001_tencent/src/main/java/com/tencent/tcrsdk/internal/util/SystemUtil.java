/*
 * Collects device facts via Android services and reflection: memory size, system properties, an ID
 * kept in the app's preferences, a dump of the Build fields, permission checks, and the Activity
 * behind a View's context.
 */
package com.tencent.tcrsdk.internal.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SystemUtil {
    private static final String PREF_KEY_FOR_DEVICE = "tcr_sdk_device_id";
    private static final String PREF_NAME = "tcr.pref";

    public static int getTotalMemoryInGb(@NonNull Context context) {
        int memory = 1;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            // Integer division truncates: 3.8 GiB of total memory reports 3 and anything under 1
            // GiB reports 0; 1 is returned only when no ActivityManager is available.
            memory = (int) (memoryInfo.totalMem / (1024 * 1024 * 1024));
        }

        return memory;
    }

    /**
     * reflect get os properties.
     */
    @Nullable
    public static String getSysProperty(String k, String def) {
        try {

            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // so the object passed to invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);

            // def is the fallback for an unset property and when the reflective call throws.
            return (String) (get.invoke(c, k, def));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }

    /**
     * get an unique device id.
     */
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(PREF_KEY_FOR_DEVICE, "");
        // An empty stored value means no ID yet; a random UUID is generated and stored, and later
        // calls read it back until the app's data is cleared.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PREF_KEY_FOR_DEVICE, id);
            editor.apply();
        }

        return id;
    }

    @NonNull
    public static String sysInfo() {
        StringBuilder b = new StringBuilder();

        Field[] fields = Build.class.getDeclaredFields();

        // Each field with a non-null value becomes one line: its name, a tab, its value, then a
        // newline; setAccessible lets private fields be read too.
        for (Field field : fields) {
            field.setAccessible(true);

            Object val = null;
            try {
                val = field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (val != null) {
                b.append(field.getName()).append("\t").append(val.toString()).append("\n");
            }
        }

        return b.toString();
    }

    public static boolean checkSelfPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return false;
        }

        // On API 23 and above the Context method is called by reflection and any throwable gives
        // false; below that the PackageManager is asked about this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method method = Class.forName("android.content.Context").getMethod("checkSelfPermission", String.class);
                int result = (int) method.invoke(context, permission);

                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable e) {
                e.printStackTrace();

                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * get reference of Activity from context or ContextWrapper.
     */
    public static Activity getActivityFor(View view) {
        Context context = view.getContext();
        // An Activity is a ContextWrapper, so unwrapping base contexts reaches it when the View
        // sits in one; the loop stops at the first context that is not a wrapper and returns null,
        // as for a View built with the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }
}
