package com.tencent.tcrsdk.api.datachannel;

import java.nio.ByteBuffer;

public interface IDataChannelListener {
    /**
     * Failure states reported through onError. CLOSED can follow a successful creation.
     */
    enum State {
        CLOSED /* The DataChannel has been closed. */,
        CREATE_FAILURE /* The DataChannel failed to be created.*/
    }

    /**
     * Callback for successfully creating a DataChannel.
     * @param channelId the data channel id created
     */
    void onCreateSuccess(int channelId);

    /**
     * Callback for receiving messages on DataChannel.
     * @param channelId the id of the data channel
     * @param data the data receive from peer
     */
    void onMessage(int channelId, ByteBuffer data);

    /**
     * Callback for reporting data channel failures.
     * @param channelId the id of the data channel
     * @param state the state of the data channel
     * @param errorMsg if state is {@link State#CREATE_FAILURE}, errorMsg indicates the reason for the failure.
     */
    void onError(int channelId, State state, String errorMsg);
}
