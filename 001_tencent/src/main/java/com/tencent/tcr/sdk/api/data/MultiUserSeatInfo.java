/*
 * Snapshot of a multi-user room's seats: player and viewer lists, total player seats and how many
 * remain, plus a user ID.
 */
package com.tencent.tcr.sdk.api.data;

import java.util.List;

/**
 * <h3>本类的主要功能：多人模式房间内的座位信息。</h3>
 */
public class MultiUserSeatInfo {
    /** 用户ID */
    public String userID;
    /** 房间中的游戏者（本类中的userID也有可能既是游戏者也是观众） */
    public List<MultiUser> players;
    /** 房间中的观众（本类中的userID也有可能既是游戏者也是观众） */
    public List<MultiUser> viewers;
    /** 房间最大游戏者座位数 */
    public int maxPlayerSeats;
    /** 房间剩余位置数 */
    public int playerSeatLeft;

    /**
     * The lists are stored by reference with no copy or null check, so later changes to them show
     * through here.
     */
    public MultiUserSeatInfo(String userID, List<MultiUser> players, List<MultiUser> viewers, int maxPlayerSeats, int playerSeatLeft) {
        this.userID = userID;
        this.players = players;
        this.viewers = viewers;
        this.maxPlayerSeats = maxPlayerSeats;
        this.playerSeatLeft = playerSeatLeft;
    }
}
