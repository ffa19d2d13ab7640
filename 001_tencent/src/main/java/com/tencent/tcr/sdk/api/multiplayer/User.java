/*
 * Holds one multiplayer user's name, zero-based seat index and microphone state, filled from JSON
 * through the Gson field names.
 */
package com.tencent.tcr.sdk.api.multiplayer;

import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * 麦克风关闭状态。
     */
    public static final int MIC_STATUS_DISABLE = 0;

    /**
     * 麦克风未打开。
     */
    public static final int MIC_STATUS_OFF = 1;

    /**
     * 麦克风打开。
     */
    public static final int MIC_STATUS_ON = 2;
    /**
     * 用户名。
     */
    @SerializedName("name")
    public String userName;

    /**
     * 用户拥有的座位信息，座位索引从零开始。
     */
    @SerializedName("seat_index")
    public int seatIndex;

    /**
     * 用户拥有的麦克风状态。
     */
    @SerializedName("mic_status")
    public int micStatus;

    @Override
    public String toString() {
        // A user a on seat 0 with the mic on prints as "user:a seat:0 mic:2", and a null name
        // prints as "null".
        return "user:" + userName + " seat:" + seatIndex + " mic:" + micStatus;
    }
}
