package com.tencent.tcr.sdk.api;

/**
 * @deprecated Use {@link TcrLogger} instead.
 */
@Deprecated
public interface ILogger extends TcrLogger {
}
