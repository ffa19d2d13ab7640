/*
 * Declares seat, microphone, volume and room-sync calls for a multiplayer session, with seat
 * changes answered through an AsyncCallback and room updates sent to a MultiUserListener.
 */
package com.tencent.tcrsdk.api.multiplayer;

import com.tencent.tcrsdk.api.AsyncCallback;

/**
 * Multiplayer SDK Call Interface
 */
public interface IMultiUserManager {

    void changeSeat(String userId, String seat, int index, AsyncCallback callback);

    void switchSeat(String userId1, String userId2, int index, AsyncCallback callback);

    void setMicMute(boolean isMute);

    void setVolume(String userId, float volume);

    void syncRoomInfo();

    void setMultiUserListener(MultiUserListener listener);
}
