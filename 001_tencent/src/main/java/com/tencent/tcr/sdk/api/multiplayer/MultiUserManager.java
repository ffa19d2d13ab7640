package com.tencent.tcr.sdk.api.multiplayer;

import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.data.MultiUser.Role;

/**
 * Manager，无需主动构建，已经存放到session中，开始会话后使用TcrSession#getMultiUserManager()获得
 */
public interface MultiUserManager {

    /**
     * 无效座位索引值。
     */
    int MULTI_PLAYER_INVALID_SEAT_INDEX = 101001;

    /**
     * 未获得操作授权，无权限操作。
     */
    int MULTI_PLAYER_NO_AUTHORIZED = 101002;

    /**
     * 无效角色。
     */
    int MULTI_PLAYER_NO_SUCH_ROLE = 101003;

    /**
     * 无效用户。
     */
    int MULTI_PLAYER_NO_SUCH_USER = 101004;

    /**
     * 分配座位失败。
     */
    int MULTI_PLAYER_ASSIGN_SEAT_FAILED = 101005;

    /**
     * 解析房间信息失败。
     */
    int MULTI_PLAYER_JSON_PARSE_FAILED = 101006;

    /**
     * 本次更新房间信息被主播拒绝。
     */
    int MULTI_PLAYER_IGNORED_HOST_SUBMIT = 101007;

    /**
     * 切换到指定座位索引，座位号从0开始
     *
     * @param userId       用户Id
     * @param role         目标角色
     * @param newSeatIndex 目标座位索引
     * @param callback     结果回调
     */
    void changeSeat(String userId, Role role, int newSeatIndex, AsyncCallback<Void> callback);

    /**
     * 向主播申请上麦
     *
     * @param userId       用户Id
     * @param role         申请的角色
     * @param newSeatIndex 申请的座位索引
     * @param callback     结果回调
     */
    void applyChangeSeat(String userId, Role role, int newSeatIndex, AsyncCallback<Void> callback);

    /**
     * 设置麦克风开关状态
     *
     * @param userId    用户Id
     * @param micStatus 麦克风开关状态 @see User#MIC_STATUS_OFF @see User#MIC_STATUS_ON
     * @param callback  设置麦克风开关状态结果回调
     */
    void setMicMute(String userId, int micStatus, AsyncCallback<Void> callback);

    /**
     * 设置音频播放音量
     *
     * @param userId 用户Id
     * @param volume 最小值为0，最大值为100，对应SeekBar布局中，默认值为50
     * @return 执行结果，true成功，false失败
     */
    boolean setVolume(String userId, float volume);

    /**
     * 房间信息需要更新时调用此接口
     */
    void syncRoomInfo();

    /**
     * 初始化监听
     */
    void setMultiUserListener(SeatsListener multiUserListener);
}
