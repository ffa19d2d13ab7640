/*
 * Describes an unpacked plugin directory that holds classes.dex, an ABI-specific native library
 * folder under lib, and an odx folder for optimized dex output. The constructor resolves these
 * paths once. checkComplete verifies the dex and the native WebRTC library against fixed digests,
 * the getters expose the paths for loading, and delete removes the whole directory.
 */
package com.tencent.tcr.sdk.hide.loader;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.SecurityUtils;

import java.io.File;
import java.io.FileFilter;

public class Plugin {

    private static final String TAG = "Plugin";

    private final File mPluginsDir;
    private final File mDexPath;
    // 优化后的.odex 目录
    private final File mOptimizedDir;
    /* arm, arm64 so所在目录 */
    private final String mSoDir;

    public Plugin(File pluginsDir) {
        this.mPluginsDir = pluginsDir;
        this.mDexPath = new File(pluginsDir, "classes.dex");
        this.mSoDir = findSoDir(pluginsDir);
        this.mOptimizedDir = new File(pluginsDir, "odx");
        // mkdir also returns false when odx already exists, so this log line alone does not mean
        // the folder is missing.
        if (!mOptimizedDir.mkdir()) {
            LogUtils.d(TAG, "create dir failed:" + mOptimizedDir.getAbsolutePath());
        }
    }

    /**
     * 对应so的哈希值
     * 如果arch so变更，这几个值需要重新生成
     */
    private String getCurrentArchWebRtcLibHash() {
        // Any ABI other than the three listed gets an empty string, which makes checkComplete
        // return false.
        String currentAbi = Build.CPU_ABI;
        String webrtcHash = "";
        if ("arm64-v8a".equals(currentAbi)) {
            webrtcHash = "494a44cd947b68e6817fc46381afe8e5";
        } else if ("armeabi-v7a".equals(currentAbi)) {
            webrtcHash = "37910c0feed8c5bf37835a6bd64e3b53";
        } else if ("armeabi".equals(currentAbi)) {
            webrtcHash = "a7804ab5d0404b4af2c4ad89f4aefe9e";
        }
        return webrtcHash;
    }

    /**
     * Picks the folder under lib whose name contains the device's primary ABI. It returns null
     * when the plugin directory or a matching subfolder is absent, and also when lib itself is
     * missing, because listFiles then yields null.
     */
    public static String findSoDir(File pluginDir) {
        String currentAbi = Build.CPU_ABI;
        LogUtils.d(TAG, "current abi:" + currentAbi);
        if (pluginDir == null || !pluginDir.exists()) {
            LogUtils.d(TAG, "pluginDir not exists:" + pluginDir);
            return null;
        }

        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Matching uses contains, so when the ABI is armeabi a folder named armeabi-v7a
                // also matches, and the first entry listFiles returns is used.
                return pathname.isDirectory() && pathname.getName().contains(Build.CPU_ABI);
            }
        };
        File libDir = new File(pluginDir, "lib");
        File[] soDirs = libDir.listFiles(fileFilter);
        if (soDirs == null || soDirs.length < 1) {
            LogUtils.d(TAG, "not arch dir for current abi:" + currentAbi);
            return null;
        }
        return soDirs[0].getAbsolutePath();
    }


    /**
     * The checks run in order and stop at the first failure: the dex exists with the expected
     * digest, this ABI has a known hash, the library file exists, its digest is non-empty, and
     * that digest equals the expected hash.
     */
    public boolean checkComplete() {
        if (!mDexPath.exists() || !"09582cc0508c269acc6bc60b9dbf5068".equals(SecurityUtils.digest(mDexPath))) {
            LogUtils.d(TAG, mDexPath + " not complete");
            return false;
        }
        String webrtcHash = getCurrentArchWebRtcLibHash();
        if (TextUtils.isEmpty(webrtcHash)) {
            LogUtils.d(TAG, "webrtcHash is empty.");
            return false;
        }
        File soFile = new File(this.mSoDir + "/libtwebrtc_so.so");
        if (!soFile.exists()) {
            LogUtils.d(TAG, "file not exists:" + soFile.getAbsolutePath());
            return false;
        }

        String soHash = SecurityUtils.digest(soFile);
        if (TextUtils.isEmpty(soHash)) {
            LogUtils.d(TAG, "soHash is empty.");
            return false;
        }
        if (!webrtcHash.equals(soHash)) {
            LogUtils.d(TAG, soFile + " not complete.");
            return false;
        }
        return true;
    }

    public void delete() {
        FileUtils.delete(this.mPluginsDir);
    }

    /**
     * @return so文件所在目录
     */
    public String getSoPath() {
        return this.mSoDir;
    }

    /**
     * @return 优化后的odex所在目录
     */
    public String getOptimizedDir() {
        return this.mOptimizedDir.getAbsolutePath();
    }

    /**
     * @return 业务插件dex路径
     */
    public String getDexPath() {
        return this.mDexPath.getAbsolutePath();
    }
}
