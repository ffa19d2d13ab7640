/*
 * Stand-in for the device's android.os.Build under Robolectric, the Android host of the tests and
 * the example. On a device every field of Build is static; Robolectric adds an instance field to
 * the classes it instruments, and reading it with get(null), as SystemUtil.sysInfo does, throws.
 * These shadows give sysInfo the device's view: the static fields of Build, name and value.
 */
package com.tencent.tcr.host;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@Implements(com.tencent.tcr.utils.SystemUtil.class)
public class ShadowSysInfo {

    @Implementation
    public static String sysInfo() {
        StringBuilder info = new StringBuilder();
        for (Field field : Build.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(null);
                if (value != null) {
                    info.append(field.getName()).append('\t').append(value).append('\n');
                }
            } catch (IllegalAccessException e) {
                // left out, as SystemUtil does
            }
        }
        return info.toString();
    }

    /**
     * The same for the 3.18.3 copy of SystemUtil.
     */
    @Implements(com.tencent.tcr.sdk.hide.utils.SystemUtil.class)
    public static class Hide {
        @Implementation
        public static String sysInfo() {
            return ShadowSysInfo.sysInfo();
        }
    }
}
