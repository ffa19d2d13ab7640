package com.tencent.tcrsdk.api.datachannel;

import java.nio.ByteBuffer;

public interface IDataChannel {

    /**
     * Return codes of send(). Only 0 means the data was accepted, and negative values are
     * failures.
     */
    int STATUS_SUCCESS = 0;
    // Sending failed because the data is too big, or the send queue is maximum
    int STATUS_REACH_MAXIMUM = -1;
    // The DataChannel has been closed.
    int STATUS_CLOSED = -2;

    /**
     * Send data to the peer of the data channel.
     * @param data the data you want to send
     * @return {@link #STATUS_SUCCESS} The data was handed over for sending.
     * @return {@link #STATUS_CLOSED} The DataChannel has been closed.
     * @return {@link #STATUS_REACH_MAXIMUM} Sending failed because the data is too big, or the send queue is maximum
     */
    int send(ByteBuffer data);

    /**
     * Closes the data channel.
     */
    void close();
}
