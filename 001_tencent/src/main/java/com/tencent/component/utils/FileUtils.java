package com.tencent.component.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers; each reports failure as false instead of throwing.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * @return true when the file exists afterwards
     */
    public static boolean touch(File file) {
        try {
            // An existing file counts as success without being touched. createNewFile throws when
            // a parent folder is missing; that failure is logged and gives false.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LogUtils.w(TAG, "touch " + file + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * @return true when the folder exists afterwards
     */
    public static boolean mkdirs(File dir) {
        // mkdirs returns false for a folder that already exists, so isDirectory lets that case
        // pass. A plain file at this path still gives false.
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Copies the stream into the file and closes the stream; false for a null stream.
     */
    public static boolean copyFile(InputStream in, File dst) {
        return copyFile(in, dst, true);
    }

    /**
     * @param closeInput whether the stream is closed when the copy ends
     */
    public static boolean copyFile(InputStream in, File dst, boolean closeInput) {
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at the end of the stream. A read of 0 bytes keeps the loop
            // going.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            LogUtils.w(TAG, "copy to " + dst + " failed: " + e.getMessage());
            return false;
        } finally {
            // Runs on success and on failure alike. After a failed copy, dst may hold the bytes
            // written so far.
            IOUtils.closeSilently(out);
            if (closeInput) {
                IOUtils.closeSilently(in);
            }
        }
    }

    public static boolean copyFiles(File src, File dst) {
        try {
            // A missing src throws FileNotFoundException here, which is an IOException. Once
            // opened, the stream is closed by copyFile.
            return copyFile(new FileInputStream(src), dst);
        } catch (IOException e) {
            LogUtils.w(TAG, "copy " + src + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so only folders recurse.
        // The children's results are ignored; a child left behind makes this folder's own delete
        // fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
