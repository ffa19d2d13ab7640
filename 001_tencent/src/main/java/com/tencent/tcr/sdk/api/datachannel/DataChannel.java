package com.tencent.tcr.sdk.api.datachannel;

import java.nio.ByteBuffer;

/**
 * 创建DataChannel成功后的回调，@see DataChannelListener#onCreateSuccess
 */
public interface DataChannel {

    /**
     * 发送数据成功
     */
    int STATUS_SUCCESS = 0;
    /**
     * 等待发送的数据超出最大限制，发送失败
     */
    int STATUS_REACH_MAXIMUM = -1;
    /**
     * Channel已经关闭，发送失败，需要创建新的channel
     */
    int STATUS_CLOSED = -2;

    /**
     * 发送数据， 需要用户声明为可读的ByteBuffer（即调用wrap获得）,不限制单条数据的大小，1KB以下的数据效果最佳
     * 如果使用的是Direct ByteBuffer,仅限定在发送时有效，发送完成后需要尽快释放。
     * @return 返回{@link DataChannel#STATUS_SUCCESS}表示成功，否则为错误，错误码-n表示错误码为n，失败的情况下需要用户自行释放SendBuffer
     */
    int send(ByteBuffer buffer);

    /**
     * 关闭Channel,如需重新使用需要再创建
     */
    void close();
}
