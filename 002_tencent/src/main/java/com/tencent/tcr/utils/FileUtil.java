/*
 * Extracts a zip archive into a target directory, and opens files from the app's assets.
 * Extraction walks the entries in archive order and rejects any entry whose resolved path would
 * leave the target directory. It creates the needed directories and copies each file's bytes,
 * returning false at the first failure. Files already written by then stay on disk.
 */
package com.tencent.tcr.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.IOUtils;
import com.tencent.component.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * 解压 zipFilePath 文件到 existPath 路径下面.
     *
     * @param zipFilePath zip 文件地址
     * @param existPath   解压目标路径
     */
    public static boolean unZipFolder(String zipFilePath, String existPath) {
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            LogUtils.w(TAG, "zip file not exists:" + zipFile.getAbsolutePath());
            return false;
        }
        ZipFile originFile;

        try {
            originFile = new ZipFile(zipFile);
        } catch (IOException e) {
            LogUtils.w(TAG, "unZipFolder() originFile:" + zipFile.getAbsolutePath() + ", e:" + e.getMessage());
            return false;
        }
        // The archive is closed on every way out.
        try {
            Enumeration<? extends ZipEntry> entries = originFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // A directory entry only needs its folder; mkdirs returning false is accepted when
                // the folder already exists.
                if (entry.isDirectory()) {
                    File dir = new File(existPath + File.separator + entry.getName());
                    if (!isInsideDir(existPath, dir)) {
                        LogUtils.w(TAG, "zip entry outside target dir:" + entry.getName());
                        return false;
                    }
                    if (!dir.mkdirs() && !dir.isDirectory()) {
                        LogUtils.w(TAG, "mkdir failed:" + dir.getAbsolutePath());
                        return false;
                    }
                    continue;
                }

                // Entry names are appended as given, so a name holding '..' is only caught by the
                // canonical-path check below.
                File targetFile = new File(existPath + File.separator + entry.getName());
                if (!isInsideDir(existPath, targetFile)) {
                    LogUtils.w(TAG, "zip entry outside target dir:" + entry.getName());
                    return false;
                }
                // Parent folders are created for every file, because an archive may list a file
                // before its directory entry, or without one.
                if (!FileUtils.mkdirs(Objects.requireNonNull(targetFile.getParentFile()))) {
                    LogUtils.w(TAG, "mkdir failed:" + targetFile.getParentFile().getAbsolutePath());
                    return false;
                }
                if (!FileUtils.touch(targetFile)) {
                    LogUtils.w(TAG, "createNewFile failed:" + targetFile.getAbsolutePath());
                    return false;
                }

                InputStream in;//得到每一项的输入流
                try {
                    in = originFile.getInputStream(entry);

                } catch (IOException e) {
                    LogUtils.w(TAG, "unZipFolder() e:" + e.getMessage());
                    return false;
                }
                if (!FileUtils.copyFile(in, targetFile, true)) {
                    LogUtils.w(TAG, "copy zipEntry failed targetFile:" + targetFile.getAbsolutePath());
                    return false;
                }
            }
            return true;
        } finally {
            IOUtils.closeSilently(originFile);
        }
    }

    /**
     * Resolves both paths canonically, so '..' segments and symbolic links are followed before
     * comparing. Example: base /data/out with entry ../x resolves to /data/x, which fails.
     * /data/outside also fails, because the prefix checked is /data/out/ with the separator, not
     * /data/out.
     */
    private static boolean isInsideDir(String basePath, File target) {
        try {
            String base = new File(basePath + File.separator).getCanonicalPath();
            String path = target.getCanonicalPath();
            // Canonical paths drop a trailing separator except at the root, so a separator is
            // added back only when it is missing.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            LogUtils.w(TAG, "resolve path failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * 从 Assets 中打开文件
     */
    public static InputStream openFileFromAssets(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            LogUtils.e(TAG, "open plugin from Assets error:" + e.getMessage());
        }
        // Null when the asset cannot be opened; otherwise the caller owns the stream and must
        // close it.
        return is;
    }
}
