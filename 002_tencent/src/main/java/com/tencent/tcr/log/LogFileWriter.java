package com.tencent.tcr.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.StorageUtils;
import com.tencent.tcr.utils.SystemUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * <p>{@link LogFileWriter} write the logcat to file system in android device, simply call the function
 * <code>LogFileWriter#writeLogToFile</code> is all you need.
 * <p>The logic of this class including management of log root dir, child dirs and files generating.
 * Also it keeps at most <b>TEN</b> newest log files. Old log files will be delete to control the
 * size for each folder.
 */
public class LogFileWriter {
    private static final String TAG = "LogFileWriter";
    private static final String FILE_SUFFIX = ".log";
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat sFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * MAX_REMAINS_BYTES is 300 * 1024 * 1024 = 314572800 bytes and MAX_FILE_SIZE is 20 * 1024 *
     * 1024 = 20971520 bytes; both fit in an int.
     */
    private static final int MEGABYTE = 1024 * 1024;
    private static final int MAX_REMAINS_BYTES = 300 * MEGABYTE;
    private static final long MAX_FILE_SIZE = 20 * MEGABYTE;

    /**
     * Created in init(); writeLogToFile and flushLogs throw NullPointerException if called before
     * init().
     */
    private Handler mHandler;
    private Context mContext;
    private String mParentDirName;
    private String mLogFileName;
    /**
     * Only touched on the handler thread, so writes, flushes and rotation are serialized without
     * locks.
     */
    @Nullable private volatile PrintWriter mWriter;
    private File mLogFile;
    private String mLogTag;

    private LogFileWriter() {

    }

    /**
     * Get the global unique instance.
     *
     * @return The global unique instance.
     */
    @NonNull
    public static LogFileWriter getInstance() {
        return Holder.sInstance;
    }

    /**
     * Init environments
     *
     * @param context        The context, only its application context is kept.
     * @param parentDirName  The parent dir name. In this dir all log files will be contained.
     *                       A Full Path of log root dir will be <code>sdcard://Android/data/<application_name>/files/parentDirName</code>
     * @param logFileName    The name part of log file name. The Full Log File name is a timestamp(YYYYmmdd_HHMMSS)
     *                       followed by "_" and the given name, for example, 20220101_120000_bitrate.log.
     * @param logTag         The tag to judge how many log files should be kept.
     */
    public void init(Context context, String parentDirName, String logFileName, String logTag) {
        mContext = context.getApplicationContext();
        mParentDirName = parentDirName;
        mLogFileName = logFileName;
        mLogTag = logTag;

        // A single background thread keeps file IO off the caller's thread and preserves the order
        // of posted log lines.
        HandlerThread handlerThread = new HandlerThread("LogWriter-Thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Write log to file.
     *
     * @param priority   The priority of log
     * @param tag        The tag of log
     * @param content    The content of log
     */
    public void writeLogToFile(final int priority, final String tag, final String content) {
        // The content is captured at call time, but the timestamp is taken later, when the handler
        // thread runs the task.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doWriteFile(priority, tag, content);
            }
        });
    }

    /**
     * Force flush log
     */
    public void flushLogs() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWriter != null) {
                    mWriter.flush();
                }
            }
        });
    }

    @Nullable
    private File getParentDir() {
        if (mContext == null) {
            Log.e(TAG, "Context is null!!");
            return null;
        }

        String sdcardState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            Log.e(TAG, "SDCard unavailable!!");
            return null;
        }

        // getExternalFilesDir(null) returns an app-specific directory, so no storage permission is
        // needed. Only one level is created with mkdir, so parentDirName must not contain missing
        // intermediate directories.
        String parentDir = mContext.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + mParentDirName;
        Log.d(TAG, "parentDir is " + parentDir);
        File dir = new File(parentDir);
        if (!dir.exists() && !dir.mkdir()) {
            return null;
        }
        return dir;
    }

    private void createWriter() throws IOException {
        File parentDir = getParentDir();
        if (parentDir == null) {
            Log.e(TAG, "parent dir is not exists.");
            return;
        }

        // Two files are kept normally, or ten when the tag is loggable at VERBOSE or DEBUG.
        int remainLogs = 2;
        if (Log.isLoggable(mLogTag, Log.VERBOSE) || Log.isLoggable(mLogTag, Log.DEBUG)) {
            remainLogs = 10;
        }
        // One slot is left free because a new file may be created below; for example, remainLogs
        // 10 keeps 9 old files plus the new one.
        removeOldLogs(parentDir, remainLogs - 1);// Leave room so that at most <code>remainLogs</code> log files exist

        // The names start with a yyyyMMdd_HHmmss stamp, so once sorted the last one is the newest.
        String[] oldFiles = parentDir.list(new FilenameFilter() {
            public boolean accept(File directory, @NonNull String fileName) {
                return fileName.endsWith(FILE_SUFFIX);
            }
        });

        if (null != oldFiles && oldFiles.length >= 1) {
            Arrays.sort(oldFiles);
            String lastFileName = oldFiles[oldFiles.length - 1];
            mLogFile = new File(parentDir, lastFileName);
        }

        // An existing file is reused unless it has already reached 20 MB; otherwise a new
        // timestamped file is started.
        if (oldFiles == null || oldFiles.length < 1 || mLogFile.length() >= MAX_FILE_SIZE) {
            String logFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())
                    + "_" + mLogFileName + FILE_SUFFIX;
            mLogFile = new File(parentDir, logFileName);
            boolean success = mLogFile.createNewFile();
            if (!success) {
                Log.e(TAG, "create log file failed\uff0c cannot create writer.");
                return;
            }
        }

        // The file is opened in append mode, so a reused file keeps its earlier content. The
        // system info header is written each time a writer is opened.
        mWriter = new PrintWriter(new BufferedWriter(new FileWriter(mLogFile, true)));
        mWriter.write(SystemUtil.sysInfo());
    }

    private void doWriteFile(int priority, String tag, String content) {
        // An unknown priority leaves level as the NUL character, so the field is still present,
        // just blank.
        char level = 0;
        switch (priority) {
            case Log.VERBOSE:
                level = 'V';
                break;
            case Log.DEBUG:
                level = 'D';
                break;
            case Log.INFO:
                level = 'I';
                break;
            case Log.WARN:
                level = 'W';
                break;
            case Log.ERROR:
                level = 'E';
                break;
            default:
                break;
        }

        StringBuilder log = new StringBuilder();
        // The shared SimpleDateFormat is not thread-safe; it is only used on the single handler
        // thread.
        String logTime = sFORMAT.format(System.currentTimeMillis());
        log.append(logTime).append(" ").append(level).append(" ").append(android.os.Process.myPid()).append(" ")
                .append(android.os.Process.myTid()).append(" ").append(tag).append(" ")
                .append(content.trim()).append('\n');

        long remaining = StorageUtils.getExternalRemaining();
        // With less than 300 MB free, only one log file is kept. getParentDir() may return null,
        // which removeOldLogs ignores.
        if (remaining < MAX_REMAINS_BYTES) {// There is not enough space, keep only the newest log file
            removeOldLogs(getParentDir(), 1);
        }

        // The file is rotated once it reaches 20 MB. The size check happens before this entry is
        // written, so a file can go a little over the limit.
        if (mWriter != null && mLogFile.length() >= MAX_FILE_SIZE) {
            mWriter.flush();
            mWriter.close();
            mWriter = null;
        }

        try {
            // If creating the writer fails, this entry is dropped, and creation is tried again on
            // the next write.
            if (mWriter == null) {
                createWriter();
            }
        } catch (IOException e) {
            Log.e(TAG, "createWriter failed\uff1a " + e);
        }

        if (mWriter != null) {
            mWriter.write(log.toString());
        }
    }

    /**
     * Deletes the oldest .log files until at most remainsCount are left. Names sort by their
     * leading timestamp, oldest first.
     */
    private void removeOldLogs(File parentDir, int remainsCount) {
        if (parentDir == null) {
            Log.e(TAG, "failed to remote log files, parent dir is not exists.");
            return;
        }

        String[] oldFiles = parentDir.list(new FilenameFilter() {
            public boolean accept(File directory, @NonNull String fileName) {
                return fileName.endsWith(FILE_SUFFIX);
            }
        });

        if (oldFiles != null && oldFiles.length > remainsCount) {
            // There were more than remainsCount log files，delete the oldest ones
            // Time sequence is made into the name of the files,
            // old log files comes first after sorted
            Arrays.sort(oldFiles);

            for (int i = 0; i < oldFiles.length - remainsCount; i++) {
                File file = new File(parentDir.getAbsolutePath() + File.separator + oldFiles[i]);
                if (!file.delete()) {
                    Log.d(TAG, "delete file:" + file + " failed!");
                } else {
                    Log.d(TAG, "delete file:" + file + "success!");
                }
            }
        }
    }

    /**
     * Holder-class idiom: the instance is created lazily and thread-safely on the first
     * getInstance().
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final LogFileWriter sInstance = new LogFileWriter();
    }
}
