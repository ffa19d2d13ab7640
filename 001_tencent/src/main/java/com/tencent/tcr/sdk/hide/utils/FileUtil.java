/*
 * Extracts the entries of a zip archive into a target directory, and opens files from the app's
 * asset bundle. unZipFolder walks the archive's entries in order. It resolves each entry name
 * against the output path and checks it with isInsideFolder before creating any directory or file.
 * Directory entries are created directly; file entries get their parent directories, then a target
 * file, then the entry's stream copied in. The first failure logs a warning, stops the walk and
 * yields false, and files already extracted stay on disk.
 */
package com.tencent.tcr.sdk.hide.utils;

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
     * Returns true only when every entry was written. A missing or unreadable archive returns
     * false before anything is created, and an archive with no entries returns true. The ZipFile
     * is closed once the loop ends, whether it finished or broke out.
     */
    public static boolean unZipFolder(String zipFileString,
                                      String outPathString) {

        final File originFile = new File(zipFileString);
        if (!originFile.exists()) {
            LogUtils.w(TAG, "zip file not exists:"
                    + originFile.getAbsolutePath());
            return false;
        }
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(originFile);
        } catch (IOException e) {
            LogUtils.w(TAG,
                    "unZipFolder() originFile:" + originFile.getAbsolutePath()
                            + ", e:" + e.getMessage());
            return false;
        }
        boolean result = true;
        Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
        ZipEntry zipEntry;
        File fileToSave;
        InputStream inputStream;
        while (zipEnum.hasMoreElements()) {

            zipEntry = zipEnum.nextElement();

            if (zipEntry.isDirectory()) {
                File file = new File(outPathString + File.separator
                        + zipEntry.getName());
                // Entry names come straight from the archive, so a name like "../x" would resolve
                // outside outPathString; such an entry aborts the whole extraction, not just that
                // entry.
                if (!isInsideFolder(outPathString, file)) {
                    LogUtils.w(TAG, "zipEntry outside target folder:" + zipEntry.getName());
                    result = false;
                    break;
                }
                // mkdirs returns false when the directory already exists, so isDirectory is
                // checked before treating it as a failure.
                if (!file.mkdirs() && !file.isDirectory()) {
                    LogUtils.w(TAG, "mkdir failed:" + file.getAbsolutePath());
                    result = false;
                    break;
                }
            } else {
                fileToSave = new File(outPathString + File.separator
                        + zipEntry.getName());
                if (!isInsideFolder(outPathString, fileToSave)) {
                    LogUtils.w(TAG, "zipEntry outside target folder:" + zipEntry.getName());
                    result = false;
                    break;
                }

                // File entries may arrive before, or without, their directory entries, so the
                // parent chain is created here for each file.
                boolean isMkdir = FileUtils.mkdirs(Objects
                        .requireNonNull(fileToSave.getParentFile()));
                if (!isMkdir) {
                    LogUtils.w(TAG,
                            "mkdir failed:"
                                    + fileToSave.getParentFile()
                                    .getAbsolutePath());
                    result = false;
                    break;
                }

                boolean isNewFileCreated = FileUtils.touch(fileToSave);
                if (!isNewFileCreated) {
                    LogUtils.w(TAG, "createNewFile failed:"
                            + fileToSave.getAbsolutePath());
                    result = false;
                    break;
                }

                try {
                    // Streams are handed to FileUtils.copyFile and not closed in this loop; the
                    // ZipFile is closed once the loop ends.
                    inputStream = zipFile.getInputStream(zipEntry);
                } catch (IOException e) {
                    LogUtils.w(TAG, "unZipFolder() e:" + e.getMessage());
                    result = false;
                    break;
                }

                boolean isSuccess = FileUtils.copyFile(inputStream,
                        fileToSave, true);
                if (!isSuccess) {
                    LogUtils.w(TAG, "copy zipEntry failed targetFile:" +
                            fileToSave.getAbsolutePath());
                    result = false;
                    break;
                }
            }
        }

        IOUtils.closeSilently(zipFile);
        return result;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. For example,
     * base "/data/out" and entry "../x" give target "/data/x", which lacks the "/data/out/" prefix
     * and is rejected. A canonicalisation error counts as outside.
     */
    private static boolean isInsideFolder(String outPathString, File file) {
        try {
            String base = new File(outPathString + File.separator).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is added to the prefix so that a sibling such as "/data/outer" does
            // not pass as being inside "/data/out".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            LogUtils.w(TAG, "isInsideFolder() e:" + e.getMessage());
            return false;
        }
    }

    /**
     * Returns null when the asset can't be opened, so callers must check the result. The caller
     * owns the returned stream and must close it.
     */
    public static InputStream openFileFromAssets(Context context, String assetName) {
        AssetManager assetManager = context.getAssets();
        InputStream input = null;
        try {
            input = assetManager.open(assetName);  //获得输入流
        } catch (IOException e) {
            LogUtils.e(TAG, "open plugin from Assets error:" + e.getMessage());
        }
        return input;
    }
}
