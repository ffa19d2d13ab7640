/*
 * Result codes used across the API: 0 means success, and errors are grouped into numeric ranges.
 * Each range has a base code, and its members count up from that base: general errors are 1000xx,
 * multi-player 101xxx, data channel 102xxx, SDK and plugin setup 103xxx, and session stop reasons
 * 104xxx.
 */
package com.tencent.tcr.sdk.api;

public interface TcrCode {

    int SUCCESS = 0;


    int ERR_TIMEOUT = 100010;


    int ERR_INVALID_PARAMS = 100011;


    int ERR_UNKNOWN = 100012;


    int ERR_INTERNAL_ERROR = 100013;


    int ERR_STATE_ILLEGAL = 100014;


    int ERR_MULTI_PLAYER_BASE_CODE = 101000;


    int MULTI_PLAYER_INVALID_SEAT_INDEX = 101001;


    int MULTI_PLAYER_NO_AUTHORIZED = 101002;


    int MULTI_PLAYER_NO_SUCH_ROLE = 101003;


    int MULTI_PLAYER_NO_SUCH_USER = 101004;


    int MULTI_PLAYER_ASSIGN_SEAT_FAILED = 101005;


    int MULTI_PLAYER_IGNORED_HOST_SUBMIT = 101006;


    int ERR_DATA_CHANNEL_BASE_CODE = 102000;


    int ERR_CREATE_FAILURE = 102001;


    /**
     * Derived from its base rather than written out: 102000 + 2 = 102002, the code right after
     * ERR_CREATE_FAILURE.
     */
    int ERR_CLOSED = ERR_DATA_CHANNEL_BASE_CODE + 2;


    int ERR_TCRSDK_BASE_CODE = 103000;


    int ERR_PLUGIN_DO_NOT_EXIST = 103001;


    int ERR_PLUGIN_MD5_VERIFY_FAILED = 103002;


    int ERR_CREATE_DIRECTORY_FAILED = 103003;


    int ERR_EXTRACT_PLUGIN_FAILED = 103004;


    int ERR_INSTALL_PLUGIN_FAILED = 103005;


    int ERR_SDK_STATE_INITIALIZING = 103006;


    int SESSION_STOP_BASE_CODE = 104000;


    /**
     * Reasons a session ended, each offset from SESSION_STOP_BASE_CODE. SERVER_UNKNOWN is 104001,
     * and the codes count up by one to CONNECT_FAILED at 104007.
     */
    @SuppressWarnings("unused")
    interface SessionStop {
        /**
         * 服务器断开连接(未知原因)。
         */
        int SERVER_UNKNOWN = SESSION_STOP_BASE_CODE + 1;

        /**
         * 用户重复连接。
         */
        int SERVER_DUPLICATE_CONNECT = SESSION_STOP_BASE_CODE + 2;

        /**
         * 检测到云端进程退出。
         */
        int SERVER_STOP_GAME = SESSION_STOP_BASE_CODE + 3;

        /**
         * 云端进程超时退出。
         */
        int SERVER_EXIT = SESSION_STOP_BASE_CODE + 4;

        /**
         * 手动主动断开连接。
         */
        int STOP_MANUALLY = SESSION_STOP_BASE_CODE + 5;

        /**
         * 断线重连失败
         */
        int RECONNECT_FAILED = SESSION_STOP_BASE_CODE + 6;


        int CONNECT_FAILED = SESSION_STOP_BASE_CODE + 7;
    }
}
