/*
 * String constants used as field names in the JSON sent by the reporting code; LogReporter puts
 * TIMESTAMP, REQUEST_ID, SERVER_IP, DEVICE_ID and USER_ID into every log entry. The values, not
 * the constant names, appear on the wire. Renaming a constant leaves the output unchanged, but
 * changing a value changes the posted field. Constants are grouped into session identifiers, media
 * statistics, first-frame timings, client configuration and events.
 */
package com.tencent.tcrsdk.internal.report;

public class ReportKey {
    /**
     * Session identifiers; LogReporter fills the request, server and user ones from setReadyInfo.
     */
    public static final String  USER_ID = "user_id";
    public static final String  REQUEST_ID = "request_id";
    public static final String  SERVER_IP = "server_ip";
    public static final String  OC_IP = "oc_ip";
    public static final String HOST_USER_ID = "host_user_id";
    public static final String USER_DISTANCE = "user_distance";
    public static final String USER_IP_ADDRESS = "user_ip";

    /**
     * Values often differ from the constant names: VIDEO_PACK_LOST is sent as packet_lost, and the
     * GOOG_ keys drop that prefix in their values, so search by value when tracing a field.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String BITRATE = "bit_rate";
    public static final String VIDEO_PACK_LOST = "packet_lost";
    public static final String VIDEO_PACK_RECV = "packet_received";
    public static final String BYTES_RECV = "bytes_received";
    public static final String AUDIO_PACKET_LOST = "audio_packet_lost";
    public static final String AUDIO_PACKET_RECV = "audio_packet_received";
    public static final String AUDIO_PACKET_SENT = "audio_packet_sent";
    public static final String FPS = "fps";
    /**
     * FPS2 and JITTER_BUFFER2 are separate keys with their own values, not aliases of FPS and
     * JITTER_BUFFER.
     */
    public static final String FPS2 = "fps2";
    public static final String GOOG_TARGET_DELAY = "target_delay";
    public static final String DELAY = "delay";
    public static final String GOOG_DECODE_MS = "decode_ms";
    public static final String GOOG_MAX_DECODE_MS = "max_decode_ms";
    public static final String GOOG_RENDER_DELAY = "render_delay_ms";
    public static final String GOOG_MIN_PLAYOUT_DELAY = "min_playout_delay_ms";
    public static final String GOOG_FIRST_FRAME_TO_DECODED = "first_frame_to_decoded_ms";
    public static final String GOOG_INTERFRAME_DELAY_MAX = "interfame_delay_max_ms";
    public static final String NACK = "nack";
    public static final String CPU = "cpu";
    public static final String GPU = "gpu";
    public static final String LOAD_COST = "load_cost_time";
    public static final String JITTER_BUFFER = "jitter_buffer";
    public static final String JITTER_BUFFER2 = "jitter_buffer_delay";
    public static final String INPUT_DELAY = "input_delay";
    public static final String RTT = "rtt";
    public static final String RAW_RTT = "raw_rtt";
    public static final String GATE_RTT = "gate_rtt";
    public static final String BAIDU_RTT = "baidu_rtt";
    public static final String SIGNAL_STRENGTH = "signal_strength";

    public static final String RENDER_FRAME_RATE = "render_frame_rate";
    public static final String RECEIVE_FRAME_RATE = "receive_frame_rate";
    public static final String DECODED_FRAME_RATE = "decoded_frame_rate";
    public static final String FREEZE_COUNT = "freeze_count";
    public static final String FREEZE_DURATION = "freeze_duration";
    public static final String FREEZE_DURATION_LAST_10_SECONDS = "freeze_duration_last_10seconds";
    public static final String FRAME_DECODED = "frame_decoded";
    public static final String FRAME_DROPPED = "frame_dropped";
    public static final String FRAME_RECEIVED = "frame_received";

    public static final String FIRST_FRAME = "first_frame"; //首帧渲染时间
    public static final String FIRST_AUDIO_PACKET_RECEIVED = "1st_audio_pkt_received";
    public static final String FIRST_VIDEO_PACKET_RECEIVED = "1st_video_pkt_received";
    public static final String STUN_PING_REQ = "stun_ping_req";
    public static final String STUN_PING_RESP = "stun_ping_resp";
    public static final String TOTAL_TRANS_DURATION = "total_trans"; //网关通知 到 首帧渲染时间

    //CLIENT CONFIG
    public static final String VERSION = "version";
    public static final String PLATFORM = "platform";
    /**
     * Unlike its neighbours, this is a Long value rather than a field name; by its name it pairs
     * with PLATFORM.
     */
    public static final Long PLATFORM_ANDROID = 1L;
    public static final String BUILD_TIME = "build_time";
    public static final String APP_ID = "app_id";
    public static final String PACKAGE_NAME = "pkg_name";
    public static final String COMMIT_HASH = "commit_hash";
    public static final String LOCAL_CPU = "client_cpu";
    public static final String CPU_CORE = "client_cpu_core";
    public static final String MEMORY = "memory";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    /**
     * Also written by LogReporter into every log entry, with the id taken from
     * SystemUtil.getDeviceId during init.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String NETWORK_TYPE = "network_type";
    public static final String NETWORK_OPERATOR = "network_operator";
    public static final String GAME_ID = "game_id";
    public static final String REGION = "region";
    public static final String INSTANCE_TYPE = "instance_type";

    //SERVER EVENT
    public static final String SERVER_VERSION = "server_version";
    public static final String PLAYED_TIME = "played_time";
    /**
     * Event keys; ReportValue holds long codes whose names match STOP_GAME, DISCONNECTION,
     * RECONNECTION and FOREGROUND_CHANGED.
     */
    public static final String STOP_GAME = "game_stop";
    public static final String START_GAME = "game_start";
    public static final String DISCONNECTION = "disconnection";
    public static final String RECONNECTION = "reconnection";
    public static final String FOREGROUND_CHANGED = "foreground_chg";
    public static final String SET_REMOTE_SDP_FAILED = "remote_sdp_failed";
    public static final String SET_LOCAL_SDP_FAILED = "local_sdp_failed";

    //OTHER
    public static final String USER_LOGOUT = "user_logout";
    public static final String USER_DUPLICATE = "user_dup";
    public static final String REMOTE_CLOSE = "remote_close  ";
}
