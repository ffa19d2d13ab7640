package com.tencent.tcr.sdk.api.multiplayer;

import com.tencent.tcr.sdk.api.data.MultiUser.Role;

import java.util.List;

/**
 * 多人协作时用户角色状态变化监听器
 *
 */
public interface SeatsListener {
    /**
     * 多人协作座位状态
     *
     * @param error         错误信息
     * @param seatUsers     在座位上的用户
     * @param audienceUsers 观众用户
     * @param prevSeatIndex 之前的座位索引
     * @param nextSeatIndex 新的座位索引
     */
    void onSeatChanged(String error, List<User> seatUsers, List<User> audienceUsers, int prevSeatIndex, int nextSeatIndex);

    /**
     * 多人协作申请上麦座位状态
     *
     * @param error         错误信息
     * @param role          申请的角色
     * @param nextSeatIndex 申请的座位索引
     */
    void onRoleApplied(String error, Role role, int nextSeatIndex);
}
