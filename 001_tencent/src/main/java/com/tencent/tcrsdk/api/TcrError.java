/*
 * Integer error code constants for initialization failure, timeout and disconnection.
 */
package com.tencent.tcrsdk.api;

public interface TcrError {
    int ERROR_INIT_FAILURE = 3;
    int ERROR_TIMEOUT = 4;
    int ERROR_DISCONNECT = 5;
}
