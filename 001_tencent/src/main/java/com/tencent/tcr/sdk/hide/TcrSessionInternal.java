package com.tencent.tcr.sdk.hide;

import androidx.annotation.NonNull;

import com.tencent.tcr.sdk.api.TcrSession;

import java.nio.ByteBuffer;

/**
 * Session interface that the 3.18.3 view classes use; it adds the TcrJ protocol and session
 * observers to the internal session that the 2.x classes use, so one session serves both.
 */
public interface TcrSessionInternal extends com.tencent.tcr.sdk.hide.bridge.TcrSessionInternal {
    /**
     * @return true when the session speaks the TcrJ protocol, whose touches go as packets
     */
    boolean isTcrJ();

    /**
     * Sends one TcrJ touch packet.
     */
    void touch(@NonNull ByteBuffer packet);

    void addSessionObserver(@NonNull TcrSession.Observer observer);

    /**
     * Takes the same instance that was passed to addSessionObserver.
     */
    void deleteSessionObserver(@NonNull TcrSession.Observer observer);
}
