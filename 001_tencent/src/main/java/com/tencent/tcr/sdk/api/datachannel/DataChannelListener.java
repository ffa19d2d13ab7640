package com.tencent.tcr.sdk.api.datachannel;

import java.nio.ByteBuffer;

/**
 * DataChannel 生命周期回调
 */
public interface DataChannelListener {

    /**
     * Passed only to onError; tells whether the channel failed before it was created or was closed
     * afterwards.
     */
    enum State {
        CLOSED,            // 连接被关闭
        CREATE_FAILURE,   // 创建通道失败，SCTP未连接成功;
    }

    /**
     * DataChannel创建成功回调
     *
     * @param channelId DataChannel的Id
     */
    void onCreateSuccess(int channelId);

    /**
     * 收到对端发过来的数据
     *
     * @param channelId 收到的消息所属通道
     * @param buffer    收到的数据
     */
    void onMessage(int channelId, ByteBuffer buffer);

    /**
     * DataChannel创建失败回调,DataChannel还未创建成功就调用了CloseChannel才会出现创建失败，一般情况下分发通道已关闭
     *
     * @param dataChannel 出错的通道Id
     * @param state       出错时的通道状态
     * @param errMsg      错误信息
     */
    void onError(int dataChannel, State state, String errMsg);

}
