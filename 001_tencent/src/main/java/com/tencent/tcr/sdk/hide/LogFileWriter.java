/*
 * Writes log lines to .log files in a folder of the app's external files directory, opening a new
 * file when the current one reaches 20 MB and deleting the oldest files. init stores the names and
 * starts one HandlerThread. writeLogToFile and flushLogs only post work to that thread, so file
 * access and the writer run on it in posting order. doWriteFile formats each line, prunes files
 * when free space is low, rotates full files, and opens the writer on demand through createWriter.
 * init must run before either posting method, since mHandler stays null until then.
 */
package com.tencent.tcr.sdk.hide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.StorageUtils;
import com.tencent.tcr.sdk.hide.utils.SystemUtil;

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

public class LogFileWriter {

    private static final String TAG = "LogFileWriter";

    private static final int MEGABYTE = 1024 * 1024;
    /**
     * When free external space falls below this, each line written first deletes every log file
     * but the newest.
     */
    private static final int MAX_REMAINS_BYTES = MEGABYTE * 300; // 300M
    private static final long MAX_FILE_SIZE = 20 * MEGABYTE; // 20M
    private static final String FILE_SUFFIX = ".log";
    /**
     * SimpleDateFormat is not thread-safe; this one is used only in doWriteFile, which runs on the
     * single writer thread.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat sFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private Context mContext;
    private String mParentDirName;
    private String mLogFileName;
    private String mLogTag;
    private Handler mHandler;

    /**
     * Null until createWriter succeeds, after a rotation closes it, and after any failed reopen; a
     * line written while it is null is dropped.
     */
    @Nullable private volatile PrintWriter mWriter;
    /**
     * The file mWriter appends to; doWriteFile checks its length before each line to decide on
     * rotation.
     */
    private File mLogFile;

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so there is one instance, created lazily.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final LogFileWriter sInstance = new LogFileWriter();

        private Holder() {
        }
    }

    private LogFileWriter() {
    }

    /**
     * @return instance
     */
    @NonNull
    public static LogFileWriter getInstance() {
        return Holder.sInstance;
    }

    /**
     * @return log parent dir
     */
    @Nullable
    private File getParentDir() {
        // Returns null before init has stored a context, when external storage is not mounted, or
        // when the folder cannot be made. mkdir creates only the last path level, under the app's
        // external files directory.
        if (mContext == null) {
            Log.e(TAG, "Context is null!!");
            return null;
        }
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e(TAG, "SDCard unavailable!!");
            return null;
        }
        String parentDirStr = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + mParentDirName;
        Log.d(TAG, "parentDir is " + parentDirStr);
        File parentDir = new File(parentDirStr);

        if (parentDir.exists()) {
            return parentDir;
        } else {
            if (parentDir.mkdir()) {
                return parentDir;
            }
        }
        return null;
    }

    /**
     * create Writer
     */
    private void createWriter() throws IOException {
        // Without a parent folder it returns with mWriter still null, so the line is dropped and
        // the open is retried on the next line.
        File parentDir = getParentDir();
        if (parentDir == null) {
            Log.e(TAG, "parent dir is not exists.");
            return;
        }
        // Keeps at most 10 files when mLogTag is loggable at DEBUG, else 2. Pruning to one fewer
        // leaves room for a new file: with 2, one old file survives and a new one may join it.
        int logFileNum = Log.isLoggable(mLogTag, Log.DEBUG) ? 10 : 2;
        removeOldLogs(parentDir, logFileNum - 1);

        String[] logFiles = parentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, @NonNull String name) {
                return name.endsWith(FILE_SUFFIX);
            }
        });

        boolean shouldCreateNewFile = true;
        // File names begin with a yyyyMMdd_HHmmss stamp, so sorting by name puts them in time
        // order. The newest file is reused only while it is under 20 MB.
        if (logFiles != null && logFiles.length >= 1) {
            // Names start with a yyyyMMdd_HHmmss stamp, so once sorted the last one is the newest.
            Arrays.sort(logFiles);
            String lastLogFile = logFiles[logFiles.length - 1];
            mLogFile = new File(parentDir, lastLogFile);
            if (mLogFile.length() < MAX_FILE_SIZE) {
                shouldCreateNewFile = false;
            }
        }

        // A new name looks like "<yyyyMMdd_HHmmss>_<mLogFileName>.log". createNewFile returns
        // false if that name already exists, such as after two rotations within one second, and
        // then no writer is opened.
        if (logFiles == null || logFiles.length < 1 || shouldCreateNewFile) {
            String logFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) +
                    "_" + mLogFileName + FILE_SUFFIX;
            mLogFile = new File(parentDir, logFileName);
            if (!mLogFile.createNewFile()) {
                Log.e(TAG, "create log file failed，" +
                        " cannot create writer.");
                return;
            }
        }
        // The FileWriter appends, so a reused file keeps its old lines. The system-info header is
        // written each time a file is opened, including on reuse.
        mWriter = new PrintWriter(new BufferedWriter(new FileWriter(mLogFile, true)));
        mWriter.write(SystemUtil.sysInfo());
    }

    /**
     * write log to file
     *
     * @param priority log priority
     * @param tag log tag
     * @param msg log message
     */
    private void doWriteFile(int priority, String tag, String msg) {
        // Priorities outside VERBOSE..ERROR, such as ASSERT, keep the "\0" placeholder as their
        // level.
        String level = "\0";
        switch (priority) {
            case android.util.Log.VERBOSE:
                level = "V";
                break;
            case android.util.Log.DEBUG:
                level = "D";
                break;
            case android.util.Log.INFO:
                level = "I";
                break;
            case android.util.Log.WARN:
                level = "W";
                break;
            case android.util.Log.ERROR:
                level = "E";
                break;
            default:
                break;
        }
        StringBuilder sb = new StringBuilder();
        // One line per call: "<time> <level> <pid> <tid> <tag> <msg>". msg is trimmed, so trailing
        // newlines do not produce blank lines.
        sb.append(sFORMAT.format(System.currentTimeMillis())).append(" ")
                .append(level).append(" ")
                .append(android.os.Process.myPid()).append(" ")
                .append(android.os.Process.myTid()).append(" ")
                .append(tag).append(" ")
                .append(msg.trim()).append('\n');

        // While space stays low this check runs on every line, each time leaving only the newest
        // file.
        if (StorageUtils.getExternalRemaining() < MAX_REMAINS_BYTES) {
            removeOldLogs(getParentDir(), 1);
        }
        if (mWriter != null) {
            // When the file reaches 20 MB the writer is closed here. createWriter then finds the
            // newest file at or over the limit and starts a new one.
            if (mLogFile.length() >= MAX_FILE_SIZE) {
                mWriter.flush();
                mWriter.close();
                mWriter = null;
            }
        }

        // An IOException while opening is logged and the line is lost; the next line tries again.
        try {
            if (mWriter == null) {
                createWriter();
            }
        } catch (IOException e) {
            Log.e(TAG, "createWriter failed： " + e);
        }
        if (mWriter != null) {
            mWriter.write(sb.toString());
        }
    }


    /**
     * remove overmuch log files
     *
     * @param parentDir log directory
     * @param expectNum number of newest log files to keep
     */
    private void removeOldLogs(File parentDir, int expectNum) {
        // Names are sorted in time order and the first length - expectNum are deleted. Example: 5
        // files with expectNum 1 deletes the 4 oldest. A failed delete is only logged.
        if (parentDir == null) {
            Log.e(TAG, "failed to remote log files, parent dir is not exists.");
            return;
        }
        String[] logFiles = parentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, @NonNull String name) {
                return name.endsWith(FILE_SUFFIX);
            }
        });

        if (logFiles != null && logFiles.length > expectNum) {
            Arrays.sort(logFiles);
            for (int i = 0; i < logFiles.length - expectNum; i++) {
                File logFile = new File(parentDir.getAbsolutePath() + File.separator + logFiles[i]);
                if (!logFile.delete()) {
                    Log.d(TAG, "delete file:" + logFile + " failed!");
                } else {
                    Log.d(TAG, "delete file:" + logFile + "success!");
                }
            }
        }
    }

    /**
     * The application context is stored so the singleton does not hold a shorter-lived context.
     * Each call starts another HandlerThread and sends later posts to it.
     */
    public void init(Context context, String parentDirName, String logFileName, String logTag) {
        mContext = context.getApplicationContext();
        mParentDirName = parentDirName;
        mLogFileName = logFileName;
        mLogTag = logTag;
        HandlerThread writerThread = new HandlerThread("LogWriter-Thread");
        writerThread.start();
        mHandler = new Handler(writerThread.getLooper());
    }

    /**
     * Queues a log line to be written on the writer thread.
     */
    public void writeLogToFile(int priority, String tag, String content) {
        // The arguments are captured, and the write happens later on the writer thread, never on
        // the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doWriteFile(priority, tag, content);
            }
        });
    }


    /**
     * Lines stay in the BufferedWriter until this runs or the file rotates. It is posted to the
     * same thread, so every write queued before it is flushed.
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

}
