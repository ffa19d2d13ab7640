/*
 * Collects device and process facts: total RAM, a per-install identifier, the Build constants,
 * permission state, and the Activity behind a View. The methods share no state. Only getDeviceId
 * touches storage: it keeps its identifier in a private preferences file under a fixed key, so
 * repeated calls return the same value.
 */
package com.tencent.tcr.sdk.hide.utils;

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

/**
 * 这里放置scene的系统信息函数, 比如内存, 设备ID等
 */
public class SystemUtil {

    private static final String TAG = "SystemUtil";
    private static final String PREF_NAME = "tcr.pref";
    private static final String PREF_KEY_FOR_DEVICE = "tcr_sdk_device_id";

    /**
     * 获取手机的内存.
     *
     * @return 单位为GB.
     */
    public static int getTotalMemoryInGb(@NonNull final Context context) {
        // Returned only when the ActivityManager service is unavailable.
        final int DEFAULT = 1;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
            // Long division truncates: 3,972,844,748 bytes (about 3.7 GB) gives 3, and any total
            // under 1 GB gives 0. The divisor 1073741824 still fits in an int.
            return (int) (info.totalMem / (1024 * 1024 * 1024));
        }
        return DEFAULT;
    }

    @NonNull
    public static String getDeviceId(@NonNull final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(PREF_KEY_FOR_DEVICE, "");
        // An empty string means no id has been stored yet. A random UUID is generated once and
        // saved; apply writes it asynchronously.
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
        StringBuilder info = new StringBuilder();
        // Each declared field of Build with a non-null value becomes a "NAME\tvalue\n" line; null
        // values and unreadable fields are skipped.
        for (Field f : Build.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object obj = null;
            try {
                obj = f.get(null);
            } catch (IllegalAccessException e) {
                LogUtils.w(TAG, "sysInfo() e:" + e.getMessage());
            }
            if (obj != null) {
                info.append(f.getName()).append("\t").append(obj).append("\n");
            }
        }
        return info.toString();
    }

    public static boolean checkSelfPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return false;
        }
        // From API 23 the Context method is called reflectively. Any reflection failure, or a
        // result that is not an Integer, counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextCompat = Class.forName("android.content.Context");
                Method checkSelfPermission = contextCompat.getMethod("checkSelfPermission",
                        new Class[]{String.class});
                Object granted = checkSelfPermission.invoke(context, permission);

                return (granted instanceof Integer)
                        && ((int) granted) == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable e) {
                LogUtils.w(TAG, "checkSelfPermission() e:" + e.getMessage());
                return false;
            }
        } else {
            // Below API 23 the check goes through PackageManager for this app's own package name.
            return context.getPackageManager().checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static Activity getActivityFor(View view) {
        Context context = view.getContext();
        // Walks the ContextWrapper chain and returns the first Activity. It returns null when the
        // chain reaches a context that is not a wrapper, or a null base context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
}
