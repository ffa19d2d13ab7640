package com.tencent.tcr.sdk.api;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public interface CustomDataChannel {



    /**
     * Sends one buffer on this channel; the return value tells whether the send was accepted.
     */
    boolean send(ByteBuffer data);

    void close();

    interface Observer {
        /**
         * Channel 数据到达平台，可以发送数据
         *
         * @param id Channel ID
         */
        void onConnected(int id);



        /**
         * Delivers a received message for the channel with the given ID.
         */
        void onMessage(int id, ByteBuffer buffer);

        /**
         * Channel 出现错误，已经关闭。
         *
         * @param id      Channel ID
         * @param errCode 错误码
         * @param desc    错误描述
         */
        void onError(int id, int errCode, String desc);
    }
}
