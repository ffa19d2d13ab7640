/*
 * Callback that receives room updates as a list of user ids and a list of room info strings.
 */
package com.tencent.tcrsdk.api.multiplayer;

import java.util.List;

public interface MultiUserListener {
    void onUpdateRoomInfo(List<String> userIdList, List<String> roomInfoList);
}
