/*
 * Carries one role-change request: the applying user, the wanted role, and a seat index, which is
 * stored even for the viewer role.
 */
package com.tencent.tcr.sdk.api.data;

/**
 * <h3>本类的主要功能：多人模式切换角色申请时，角色切换的信息。</h3>
 */
public class RoleApplyInfo {
    /** 用户ID */
    public String userID;
    /** 申请加入的多人模式身份 */
    public MultiUser.Role role;
    /** 如果切换身份为游戏者角色，需要指定座位序号。 */
    public int seatIndex;

    public RoleApplyInfo(String userID, MultiUser.Role role, int seatIndex) {
        this.userID = userID;
        this.role = role;
        this.seatIndex = seatIndex;
    }
}
