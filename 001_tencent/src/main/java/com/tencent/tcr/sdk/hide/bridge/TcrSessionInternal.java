package com.tencent.tcr.sdk.hide.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;

/**
 * Session interface for SDK internals; getTouchScreen and getMouse never return null, while the
 * other two may.
 */
public interface TcrSessionInternal extends TcrSession {
    @NonNull
    TouchScreenInternal getTouchScreen();

    @NonNull
    MouseInternal getMouse();

    /**
     * 获取当前生效的渲染视图
     *
     * @return 当前生效的 TcrRenderView 实体
     */
    @Nullable
    TcrRenderView getCurrentRenderView();

    /**
     * 获取远程桌面信息
     *
     * @return 远程桌面信息，失败时返回 null
     */
    @Nullable
    RemoteDesktopInfo getRemoteDesktopInfo();
}
