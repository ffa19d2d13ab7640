/*
 * Verifies a plugin archive, unpacks it and finds the native-library folder that matches the
 * device ABI. The constructor only records paths and creates the plugins directory. install must
 * run first, because it sets the so path and the optimized directory that the getters return.
 * install checks the archive digest, unzips into an unpack subfolder, searches its lib folder and
 * then creates an odx folder.
 */
package com.tencent.tcrsdk.hide.loader;

import android.os.Build;

import com.tencent.component.utils.SecurityUtils;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcr.utils.FileUtil;

import java.io.File;

public class Plugin {
    private static final String TAG = "Plugin";

    private final File mPluginsDir;
    private File mApk;
    private File mOptimizedDir;
    private String mSoPath;

    public Plugin(File pluginsDir, String apkPath) {
        mApk = new File(apkPath);
        mPluginsDir = pluginsDir;
        if (!mPluginsDir.exists())
            mPluginsDir.mkdir();
    }

    private boolean checkApk() {
        if (!mApk.exists()) {
            TLog.e(TAG, mApk.getAbsolutePath() + " not exits.");
            return false;
        }
        final String digest = SecurityUtils.digest(mApk);
        // An archive whose digest differs from this fixed value is rejected, so install returns
        // false before anything is unpacked.
        return digest.equals("de37c3f6f1c439089c6635d0db047e58");
    }

    private void findSoPath(String unPackPath) {
        String abi = null;
        try {
            abi = new File(unPackPath + File.separator + "lib").getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (abi == null) {
            TLog.d(TAG, "lib path not found:" + unPackPath);
            return;
        }

        // 根据 cpu 信息选择 so 的路径
        File soFile = null;
        // listFiles returns null when the lib folder is missing or unreadable; in that case
        // mSoPath stays unset.
        File[] files = new File(abi).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null && file.exists() && file.isDirectory()) {
                final String deviceAbi = Build.CPU_ABI;
                final String fileName = file.getName();
                // Matching checks whether the folder name contains Build.CPU_ABI as a substring,
                // and the first match in listing order wins.
                final boolean abiHit = fileName.contains(deviceAbi);
                if (abiHit) {
                    soFile = file;
                    break;
                }
            }
        }
        if (soFile == null) {
            TLog.e(TAG, "cannot find so path!!");
            return;
        }
        mSoPath = soFile.getAbsolutePath();
    }

    public boolean install() {
        TLog.d(TAG, "install " + mApk);

        if (!checkApk()) {
            TLog.w(TAG, "plugin is invalid.");
            return false;
        }

        File unpackedDir = new File(mPluginsDir, "unpack");
        if (unpackedDir.exists()) {
            unpackedDir.delete();
        }
        FileUtil.unZipFolder(mApk.getAbsolutePath(), unpackedDir.getAbsolutePath());

        // A missing lib folder or a failed ABI match is only logged; install still returns true
        // and getSoPath stays null.
        findSoPath(unpackedDir.getAbsolutePath());

        mOptimizedDir = new File(mPluginsDir, "odx");
        mOptimizedDir.mkdirs();
        return true;
    }

    public String getSoPath() {
        return mSoPath;
    }

    public String getOptimizedDir() {
        // Throws NullPointerException until install has reached the line that sets mOptimizedDir,
        // which includes the case where install returned false early.
        return mOptimizedDir.getAbsolutePath();
    }

    public String getApkPath() {
        return mApk.getAbsolutePath();
    }
}
