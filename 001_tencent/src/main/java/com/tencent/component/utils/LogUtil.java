/*
 * Deprecated empty subclass exposing LogUtils' static methods under this name.
 */
package com.tencent.component.utils;

@Deprecated
public final class LogUtil extends LogUtils {
	private LogUtil() {
	}
}
