/*
 * Static helpers that read device facts: memory size, hidden system properties, a per-install
 * random ID, the Build constants, permission state and the activity behind a view. The only shared
 * state is the private "tcr.pref" preferences file used for the ID. getSysProperty and
 * checkSelfPermission use reflection, catch its failures and fall back to the default or false
 * instead of throwing.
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

import com.tencent.tcrsdk.TLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    private static final String PREF_NAME = "tcr.pref";
    private static final String PREF_KEY_FOR_DEVICE = "tcr_sdk_device_id";

    public static int getTotalMemoryInGb(@NonNull Context context) {
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        // Stays 1 when the ActivityManager service is unavailable.
        int totalMemInGB = 1;// default: 1GB

        final ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(acm != null) {
            acm.getMemoryInfo(memInfo);
            final long gb = 1024 * 1024 * 1024;
            // Integer division truncates, so 3.7 GB of RAM gives 3 and anything under 1 GB gives
            // 0; the divisor 1,073,741,824 still fits in an int before widening to long.
            totalMemInGB = (int)(memInfo.totalMem / gb);
        }

        return totalMemInGB;
    }

    /**
     * get system property
     * @param prop <p>property key</p>
     * @param def <p>value returned when the property is not available</p>
     * @return system property if exist, default otherwise
     */
    public static String getSysProperty(String prop, String def) {
        String val = def;
        try {
            // SystemProperties is not in the public SDK, so it is found by name; its get(key, def)
            // is static, so the receiver passed to invoke is ignored.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            val = (String)method.invoke(clz, prop, def);
        } catch (Exception e) {
            // Any lookup or call failure is logged at debug level and leaves val at def.
            TLog.d(TAG, "getSysProperty() e:" + e.getMessage());
        }
        return val;
    }

    /*
     * get device id: a random UUID created on first call and kept in preferences
     */
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        // The ID is kept in its own private file, apart from PrefManager's default preferences, so
        // it lasts until app data is cleared.
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(PREF_KEY_FOR_DEVICE, "");
        // An empty value, the first-run default, triggers creation; the new UUID is saved with
        // apply and returned at once.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_FOR_DEVICE, id);
            editor.apply();
        }
        return id;
    }

    @NonNull
    public static String sysInfo() {
        StringBuilder strBuilder = new StringBuilder();
        final Field[] fields = Build.class.getDeclaredFields();
        for (Field item : fields) {
            // Every declared field is read, private ones included, which is why each is made
            // accessible first; values are read with a null receiver, as for static fields.
            item.setAccessible(true);
            Object obj = null;
            try {
                obj = item.get(null);
            } catch (IllegalAccessException e) {
                TLog.w(TAG, "sysInfo() e:" + e.getMessage());
            }
            // The output has one "NAME<tab>value" line per non-null field.
            if (obj != null) {
                strBuilder.append(item.getName()).append("\t").append(obj).append("\n");
            }
        }
        return strBuilder.toString();
    }

    public static boolean checkSelfPermission(@Nullable Context context, @NonNull String permission) {
        boolean permissionGranted = false;
        if (context == null) {
            return permissionGranted;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                // From API 23, Context.checkSelfPermission is called through reflection; a missing
                // method, a non-Integer result or any thrown error leaves the answer false.
                Class<?> clz = Class.forName("android.content.Context");
                Method checkSelfPermission = clz.getMethod("checkSelfPermission", String.class);
                Object result = checkSelfPermission.invoke(context, permission);
                if (result instanceof Integer) {
                    permissionGranted = ((Integer)result) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Throwable e) {
                TLog.w(TAG, "checkSelfPermission() e:" + e.getMessage());
            }
        } else {
            // Before API 23 the check asks PackageManager whether this package holds the
            // permission.
            PackageManager pm = context.getPackageManager();
            permissionGranted = pm.checkPermission(
                    permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return permissionGranted;
    }

    public static Activity getActivityFor(View view) {
        Context context = view.getContext();
        // A view's context may be wrapped, for example for a theme, so the chain of base contexts
        // is walked until an Activity turns up.
        while(context instanceof ContextWrapper) {
            if(context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Null when the chain ends at a non-wrapper context, for example when the view was made
        // with the application context.
        return null;
    }
}
