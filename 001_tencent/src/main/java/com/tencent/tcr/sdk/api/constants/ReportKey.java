/*
 * Defines the string keys used to name fields and events in reported data, plus one value
 * constant, PLATFORM_ANDROID, which is a Long. The keys fall into user and server identifiers,
 * stream and decode statistics, first-packet and STUN timings, client device and build details,
 * game allocation details, and event names such as game_start or disconnection. Several statistics
 * keys line up by name with PerfValue fields. ReportValue keeps numeric codes under headings that
 * match several of these events. The string values are the names consumers see, so changing one
 * changes the reported data, not just the Java name.
 */
package com.tencent.tcr.sdk.api.constants;

/**
 * 上报参数key
 */
public class ReportKey {

    /**
     * The wire name can differ from the constant name; for example, USER_IP_ADDRESS maps to
     * "user_ip".
     */
    public static final String USER_ID = "user_id";
    public static final String REQUEST_ID = "request_id";
    public static final String SERVER_IP = "server_ip";
    public static final String OC_IP = "oc_ip";
    public static final String HOST_USER_ID = "host_user_id";
    public static final String USER_DISTANCE = "user_distance";
    public static final String USER_IP_ADDRESS = "user_ip";

    /**
     * 时间戳
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * 码率
     */
    public static final String BITRATE = "bit_rate";
    /**
     * The video packet keys for lost and received carry no "video" prefix in their values, while
     * VIDEO_PACK_SENT and the audio keys do.
     */
    public static final String VIDEO_PACK_LOST = "packet_lost";
    public static final String VIDEO_PACK_RECV = "packet_received";
    public static final String VIDEO_PACK_SENT = "video_packet_sent";
    public static final String BYTES_RECV = "bytes_received";

    /**
     * 音频
     */
    public static final String AUDIO_PACKET_LOST = "audio_packet_lost";
    public static final String AUDIO_PACKET_RECV = "audio_packet_received";
    public static final String AUDIO_PACKET_SENT = "audio_packet_sent";

    /**
     * FPS
     */
    public static final String FPS = "fps";

    /**
     * The GOOG_* constants drop that prefix and any "Ms" suffix in their values; their names
     * follow the goog-prefixed String fields of PerfValue.
     */
    public static final String GOOG_TARGET_DELAY = "target_delay";
    public static final String DELAY = "delay";

    public static final String GOOG_DECODE_MS = "decode_ms";
    public static final String GOOG_MAX_DECODE_MS = "max_decode_ms";
    public static final String GOOG_RENDER_DELAY = "render_delay_ms";
    public static final String GOOG_MIN_PLAYOUT_DELAY = "min_playout_delay_ms";
    public static final String GOOG_FIRST_FRAME_TO_DECODED = "first_frame_to_decoded_ms";
    public static final String GOOG_INTERFRAME_DELAY_MAX = "interfame_delay_max_ms";

    /**
     * These keys carry NACK count, remote CPU and GPU readings, load time and jitter buffer;
     * LOCAL_CPU below is a separate key for the client's own CPU.
     */
    public static final String NACK = "nack";
    public static final String CPU = "cpu";
    public static final String GPU = "gpu";
    public static final String LOAD_COST = "load_cost_time";
    public static final String JITTER_BUFFER = "jitter_buffer";


    /**
     * rtt 上报两个值，一个是矫正前的，一个是矫正后的
     */
    public static final String INPUT_DELAY = "input_delay";
    public static final String RTT = "rtt";
    /**
     * The key for the value before correction, kept apart from RTT so that both can be reported
     * side by side.
     */
    public static final String RAW_RTT = "raw_rtt";
    public static final String GATE_RTT = "gate_rtt";
    public static final String BAIDU_RTT = "baidu_rtt";
    public static final String SIGNAL_STRENGTH = "signal_strength";

    /**
     * movie perf
     */
    public static final String RENDER_FRAME_RATE = "render_frame_rate";
    public static final String RECEIVE_FRAME_RATE = "receive_frame_rate";
    public static final String DECODED_FRAME_RATE = "decoded_frame_rate";
    public static final String FREEZE_COUNT = "freeze_count";
    public static final String FREEZE_DURATION = "freeze_duration";
    public static final String FREEZE_DURATION_LAST_10_SECONDS = "freeze_duration_last_10seconds";
    public static final String FRAME_DECODED = "frame_decoded";
    public static final String FRAME_DROPPED = "frame_dropped";
    public static final String FRAME_RECEIVED = "frame_received";

    /**
     * 客户端判断游戏推流开始渲染第一帧耗时
     */
    public static final String FIRST_FRAME = "first_frame";

    /**
     * 客户端判断游戏推流第一个音频包接收的时间戳
     */
    public static final String FIRST_AUDIO_PACKET_RECEIVED = "1st_audio_pkt_received";

    /**
     * 客户端判断游戏推流第一个视频包接收的时间戳
     */
    public static final String FIRST_VIDEO_PACKET_RECEIVED = "1st_video_pkt_received";

    /**
     * STUN信令ping包RTT
     */
    public static final String STUN_PING_REQ = "stun_ping_req";
    public static final String STUN_PING_RESP = "stun_ping_resp";

    /**
     * 总共耗时
     */
    public static final String TOTAL_TRANS_DURATION = "total_trans";

    /**
     * 版本号
     */
    public static final String VERSION = "version";

    /**
     * 平台，1是安卓
     */
    public static final String PLATFORM = "platform";
    public static final Long PLATFORM_ANDROID = 1L;

    /**
     * Client build and device detail keys; unlike the statistics above, these are fixed for the
     * device and build.
     */
    public static final String BUILD_TIME = "build_time";
    public static final String APP_ID = "app_id";
    public static final String PACKAGE_NAME = "pkg_name";
    public static final String COMMIT_HASH = "commit_hash";
    public static final String LOCAL_CPU = "client_cpu";
    public static final String CPU_CORE = "client_cpu_core";
    public static final String MEMORY = "memory";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String DEVICE_ID = "device_id";

    /**
     * 网络类型
     */
    public static final String NETWORK_TYPE = "network_type";

    /**
     * 运营商
     */
    public static final String NETWORK_OPERATOR = "network_operator";

    /**
     * 线上游戏分配信息
     */
    public static final String GAME_ID = "game_id";
    /**
     * Together with GAME_ID, these describe the allocated game instance and how long it was
     * played.
     */
    public static final String REGION = "region";
    public static final String INSTANCE_TYPE = "instance_type";
    public static final String SERVER_VERSION = "server_version";
    public static final String PLAYED_TIME = "played_time";

    /**
     * 游戏结束
     */
    public static final String STOP_GAME = "game_stop";

    /**
     * 游戏开始
     */
    public static final String START_GAME = "game_start";

    /**
     * 断链或者发生异常
     */
    public static final String DISCONNECTION = "disconnection";

    /**
     * 重连
     */
    public static final String RECONNECTION = "reconnection";

    /**
     * 前后台切换
     */
    public static final String FOREGROUND_CHANGED = "foreground_chg";

    /**
     * 设置远端 SDP 失败
     */
    public static final String SET_REMOTE_SDP_FAILED = "remote_sdp_failed";

    /**
     * 设置本地 SDP 失败
     */
    public static final String SET_LOCAL_SDP_FAILED = "local_sdp_failed";

    /**
     * 用户注销
     */
    public static final String USER_LOGOUT = "user_logout";

    /**
     * 用户重复登录
     */
    public static final String USER_DUPLICATE = "user_dup";

    /**
     * 远端关闭 datachannel
     */
    public static final String REMOTE_CLOSE = "remote_close";

    /**
     * 解码失败
     */
    public static final String DECODE_FAILED = "decode_failed";
}
