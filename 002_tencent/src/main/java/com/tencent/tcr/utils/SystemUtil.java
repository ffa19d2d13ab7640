/*
 * Device and context helpers: memory size, a per-install device id kept in private
 * SharedPreferences, a dump of Build constants, a permission check and a walk from a View up to
 * its Activity. The methods share no state except the preference file that getDeviceId reads and
 * writes.
 */
package com.tencent.tcr.utils;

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

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SystemUtil {
    private static final String TAG = "SystemUtil";
    private static final String PREF_NAME = "tcr.pref";
    private static final String PREF_KEY_FOR_DEVICE = "tcr_sdk_device_id";

    public static int getTotalMemoryInGb(@NonNull Context context) {
        // Defaults to 1 when no ActivityManager is available.
        int totalMemoryInGb = 1;
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            // Integer division truncates: 4,000,000,000 bytes is about 3.72 GiB and gives 3, and
            // anything below 1 GiB gives 0.
            totalMemoryInGb = (int) (memoryInfo.totalMem / 1024 / 1024 / 1024);
        }

        return totalMemoryInGb;
    }

    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(PREF_KEY_FOR_DEVICE, "");
        // The first call stores a random UUID, written asynchronously by apply; later calls return
        // that stored value.
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PREF_KEY_FOR_DEVICE, deviceId);
            editor.apply();
        }

        return deviceId;
    }

    @NonNull
    public static String sysInfo() {
        StringBuilder sb = new StringBuilder();
        // Reads Build's fields reflectively with a null receiver, producing one name, tab, value
        // line per field and skipping fields whose value is null.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            Object obj = null;
            try {
                obj = field.get(null);
            } catch (IllegalAccessException e) {
                LogUtils.w(TAG, "sysInfo() e:" + e.getMessage());
            }
            if (obj != null) {
                sb.append(field.getName()).append("\t").append(obj).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * 检查是否已授予权限，API level 23及以上通过反射调用Context.checkSelfPermission
     *
     * @param permission - 权限名
     * @return boolean - 已授权返回true
     */
    public static boolean checkSelfPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return false;
        }

        boolean permissionGranted = false;
        // From API 23 the check calls Context.checkSelfPermission through reflection; older
        // releases ask PackageManager about this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clz = Class.forName("android.content.Context");
                Method checkSelfPermission = clz.getMethod("checkSelfPermission", String.class);
                Object result = checkSelfPermission.invoke(context, permission);
                if (result instanceof Integer) {
                    // A non-Integer result or any reflection failure counts as not granted.
                    permissionGranted = ((Integer) result) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Throwable e) {
                LogUtils.w(TAG, "checkSelfPermission() e:" + e.getMessage());
            }
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            }
        }

        return permissionGranted;
    }

    public static Activity getActivityFor(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears; a chain
        // ending at a context that is not a wrapper yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }
}
