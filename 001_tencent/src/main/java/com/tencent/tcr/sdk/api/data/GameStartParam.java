/*
 * Builds the JSON body of a session start request. The app key is fixed at construction, the game
 * code, user, host user and role come from setters, and Gson writes each field under the name
 * given by its SerializedName.
 */
package com.tencent.tcr.sdk.api.data;

import com.google.gson.annotations.SerializedName;
import com.tencent.tcr.utils.GsonUtils;

import java.util.UUID;

/**
 * Body of the CreateExperienceSession request; fields left unset are left out of the JSON.
 */
public class GameStartParam {
    @SerializedName("AppKey")
    private final String appKey;
    /**
     * The game code is sent under the ExperienceCode key, not under its field name.
     */
    @SerializedName("ExperienceCode")
    private String gameCode;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("HostUserId")
    private String hostUserId;
    @SerializedName("Role")
    private String role;
    /**
     * A new random UUID for each instance, so every GameStartParam is a separate request, and
     * sending the same object twice repeats its id.
     */
    @SerializedName("RequestId")
    private final String requestId = UUID.randomUUID().toString();

    public GameStartParam(String appKey) {
        this.appKey = appKey;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * @return the request as a JSON object
     */
    public String toJson() {
        return GsonUtils.getGson().toJson(this);
    }
}
