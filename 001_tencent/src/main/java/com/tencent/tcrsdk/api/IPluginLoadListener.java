package com.tencent.tcrsdk.api;

/**
 * 插件加载回调
 */
public interface IPluginLoadListener {
    /**
     * 加载插件成功
     */
    void onLoadSuccess();

    /**
     * 加载插件失败
     */
    void onLoadFailed();
}
