package com.tencent.component.utils;

import com.tencent.tcrsdk.internal.util.SystemUtil;

public final class PropertyUtils {

    private PropertyUtils() {
    }

    /**
     * @return the system property's value, or def when it is unset
     */
    public static String getQuickly(String key, String def) {
        // Key and default go unchanged to SystemUtil; nothing is cached here.
        return SystemUtil.getSysProperty(key, def);
    }
}
