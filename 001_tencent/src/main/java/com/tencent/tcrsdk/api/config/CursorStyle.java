/*
 * Two cursor sizes, each overriding toString to return a fixed string instead of its constant
 * name, for example HUGE gives "default_huge".
 */
package com.tencent.tcrsdk.api.config;

import androidx.annotation.NonNull;

public enum CursorStyle {
    /**
     * 标准尺寸
     */
    NORMAL {
        @NonNull
        @Override
        public String toString() {
            return "standard";
        }
    },
    /**
     * 加大尺寸
     */
    HUGE {
        @NonNull
        @Override
        public String toString() {
            return "default_huge";
        }
    },
}
