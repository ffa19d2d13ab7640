/*
 * Collects log records from any thread and writes them to rotating UTF-8 files under a tcrlogs
 * directory, all on one dedicated handler thread. start registers the writer with TLog and starts
 * that thread, but the handler exists only once its looper is ready, and records sent before then
 * are dropped. Each record becomes a message handled on the thread. The thread queues it and, at
 * 300 records, renders the queue into a shared buffer and writes it out; stop schedules a final
 * flush. A write also trims old files when free space runs low, starts a new file past the size
 * cap, and keeps at most the newest megabyte of unwritten text.
 */
package com.tencent.tcrsdk.internal.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.StorageUtils;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.api.ILogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogWriter implements ILogger, Handler.Callback {

    private static final String TAG = "LogWriter";
    private static final String FILE_SUFFIX = ".tcrlog";
    private static final String PARENT_PATH = "tcrlogs";
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * When free space on the chosen storage falls below this, every log file except the one in use
     * is deleted.
     */
    private static final int MAX_REMAINS_BYTES = 300 * MEGABYTE;
    /**
     * Once the current file reaches this length on disk, the next batch is written to a new file.
     */
    private static final int MAX_FILE_SIZE = 200 * MEGABYTE; //  日志分段

    private static final int FLUSH_THRESHOLD = 300;  //条日志后日志写文件

    /**
     * Not assigned in this class. It starts every file name, and a null value is printed as
     * "null".
     */
    public static String SDK_VERSION;

    private static final int MSG_WRITE_LOG = 2;
    private static final int MSG_FLUSH_LOG = 3;
    /**
     * createLogFile keeps one fewer than this many old files, leaving room for the file it is
     * about to create.
     */
    private static final int LAST_RESERVED_LOG_COUNT = 10; // 保留日志的个数
    /**
     * Static and read at every directory lookup, so a change affects the next file created, not a
     * file already open.
     */
    private static boolean sWriteLogToSDCard = true;

    /**
     * sInstance is built when Holder is first used, and class initialization guarantees it is
     * built only once.
     */
    public static class Holder {
        public static final LogWriter sInstance = new LogWriter();

        private Holder() {
        }
    }

    @NonNull
    public static LogWriter getInstance() {
        return Holder.sInstance;
    }

    public static void setWriteLogToSDCard(boolean writeLogToSDCard) {
        sWriteLogToSDCard = writeLogToSDCard;
    }

    /**
     * Filled by addLog and drained by appendToLogBuffer, both on the log thread.
     */
    @NonNull
    private final Queue<LogData> mLogs = new ConcurrentLinkedQueue<>();
    /**
     * Rendered text not yet written. It survives failed writes and is capped at one megabyte of
     * characters in doWriteFile.
     */
    @NonNull
    private final StringBuffer mLogsBuffer = new StringBuffer();

    @Nullable
    private BufferedWriter mWriter;

    private HandlerThread mLogThread;

    private WeakReference<Context> mContext;
    /**
     * Null until the looper is prepared. sendMsg and stop do nothing while it is null.
     */
    private Handler mHandler;
    private File mLogFile;
    /**
     * Written once, at the top of the next batch that has content, then cleared.
     */
    private String mLogHead;

    private LogWriter() {

    }

    @Override
    public void v(String tag, String message) {
        sendMsg(tag, message, LogData.Level.V);
    }

    @Override
    public void d(String tag, String message) {
        sendMsg(tag, message, LogData.Level.D);

    }

    @Override
    public void i(String tag, String message) {
        sendMsg(tag, message, LogData.Level.I);

    }

    @Override
    public void e(String tag, String message) {
        sendMsg(tag, message, LogData.Level.E);

    }

    @Override
    public void w(String tag, String message) {
        sendMsg(tag, message, LogData.Level.W);

    }

    /**
     * Time and thread id are captured here on the caller's thread, so they record when and where
     * the log call was made, not when it reaches the file.
     */
    private void sendMsg(String tag, String message, LogData.Level level) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_WRITE_LOG);
            msg.obj = new LogData(message, System.currentTimeMillis(), level, tag,
                    Thread.currentThread().getId());
            mHandler.sendMessage(msg);
        }
    }


    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    public void setLogHead(String logHead) {
        this.mLogHead = logHead;
    }

    public void start(Context context) {
        // Registration comes before the handler exists, so logs sent through TLog in that gap are
        // dropped by sendMsg.
        TLog.setUploadLogger(this);
        mContext = new WeakReference<>(context);

        mLogThread = new HandlerThread("LogWriter-Thread") {
            @Override
            public void onLooperPrepared() {
                Looper looper = mLogThread.getLooper();
                if (looper != null) {
                    // The handler uses this object as its callback, so all queueing, rendering and
                    // file I/O runs on this one thread.
                    mHandler = new Handler(looper, LogWriter.this);
                }
            }
        };
        mLogThread.start();
    }

    /**
     * Flushes after 3000 ms, then closes the writer; before the looper is ready there is nothing
     * to flush.
     */
    public void stop() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_FLUSH_LOG, 3000);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Any message code other than a write request flushes and closes the writer, including the
        // delayed MSG_FLUSH_LOG sent by stop.
        if (msg.what != MSG_WRITE_LOG) {
            Log.d(TAG, "Msg flush log");
            flushLogs();
        } else {
            addLog((LogData) msg.obj);
        }
        // Returning false lets the Handler's own handleMessage run too; a plain Handler does
        // nothing there.
        return false;
    }

    @Nullable
    private File getParentDir() {
        if (sWriteLogToSDCard) {
            return getSDCardParentDir();
        }

        return getAppInternalParentDir();
    }

    @Nullable
    private File getSDCardParentDir() {
        if (null == mContext) {
            return null;
        }

        Context context = mContext.get();
        if (null == context) {
            Log.d(TAG, "Context is null!!");
            return null;
        }

        if (!isExternalStorageWritable()) {
            Log.d(TAG, "SdCard is not writable!!");
            return null;
        }

        if (!isExternalStorageReadable()) {
            Log.d(TAG, "SdCard is not readable!!");
            return null;
        }

        String parentPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + PARENT_PATH;
        Log.d(TAG, "parentDir is " + parentPath);

        File parent = new File(parentPath);
        // An existing directory is reused. Otherwise a single mkdir must succeed, or the method
        // returns null.
        if (parent.exists() || parent.mkdir()) {
            return parent;
        }

        return null;
    }

    @Nullable
    private File getAppInternalParentDir() {
        if (null == mContext) {
            return null;
        }

        Context context = mContext.get();
        if (null == context) {
            Log.d(TAG, "Context is null!!");
            return null;
        }

        String parentPath = context.getFilesDir().getAbsolutePath() + File.separator + PARENT_PATH;
        Log.d(TAG, "parentDir is " + parentPath);

        File parent = new File(parentPath);
        if (parent.exists() || parent.mkdir()) {
            return parent;
        }

        return null;
    }

    private void doWriteFile() {
        appendToLogBuffer();
        if (mLogsBuffer.length() > 0) {
            if (!TextUtils.isEmpty(mLogHead)) {
                // The head is prepended only here, so it starts the first batch that has content,
                // and later batches go without it.
                mLogsBuffer.insert(0, mLogHead + "\n\n");
                mLogHead = "";
            }

            try {
                long remaining = 0;
                if (sWriteLogToSDCard) {
                    remaining = StorageUtils.getExternalRemaining();
                } else {
                    remaining = StorageUtils.getInternalRemaining();
                }

                if (remaining < MAX_REMAINS_BYTES) {
                    // With remainCount 0, every other .tcrlog file is deleted and only the file in
                    // use is kept.
                    removeOldLogs(getParentDir(), 0, mLogFile);
                }

                // When mWriter is null the check stops there, so mLogFile is read only while a
                // file is open. length() counts bytes already on disk, so rotation happens at the
                // first batch after 200 MB is reached.
                if (mWriter == null || mLogFile.length() >= MAX_FILE_SIZE) {
                    closeWriterIfNeeded();
                    mWriter = createWriter();
                }

                BufferedWriter writer = mWriter;
                // When no writer could be created, the buffer is kept until a later write
                // succeeds, up to its newest megabyte.
                if (writer != null) {
                    writer.write(mLogsBuffer.toString());
                    // Cleared only after write returns, so a write that throws leaves the text for
                    // the next attempt.
                    mLogsBuffer.setLength(0);
                }

            } catch (Exception e) {
                Log.d(TAG, "do write file failed: " + e.toString());
                // A writer that failed is dropped, so the next batch opens a new file.
                closeWriterIfNeeded();
            }
            // Keeps the newest text. A buffer of 1,500,000 characters loses its first 451,424,
            // leaving 1,048,576.
            if (mLogsBuffer.length() > MEGABYTE) {
                mLogsBuffer.delete(0, mLogsBuffer.length() - MEGABYTE);
            }

        }
    }

    private void appendToLogBuffer() {
        // Rendering happens here, so LogData sequence numbers are assigned in queue order at write
        // time. Only the log thread adds to mLogs, so no record can arrive between this loop and
        // clear.
        for (LogData log : mLogs) {
            mLogsBuffer.append(log.toString());
        }
        mLogs.clear();
    }

    private BufferedWriter createWriter()
            throws FileNotFoundException, UnsupportedEncodingException {
        // mLogFile is replaced even when the new value is null.
        mLogFile = createLogFile(getParentDir());
        if (mLogFile == null) {
            Log.e(TAG, "cannot create writer.");
            return null;
        }
        // FileOutputStream is opened without append, so the file starts empty.
        return new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(mLogFile), "UTF-8"));
    }

    private void addLog(LogData logData) {
        mLogs.add(logData);
        // Fewer than 300 records stay queued until a later record reaches the threshold or a flush
        // arrives.
        if (mLogs.size() >= FLUSH_THRESHOLD) {
            doWriteFile();
        }
    }

    private void closeWriterIfNeeded() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException e) {
                Log.d(TAG, "close writer failed:" + e.toString());
            }
            // Dropped even when close throws, so a broken writer is not used again.
            mWriter = null;
        }
    }

    private void flushLogs() {
        // Writes whatever is queued, even below the threshold, then closes the writer so the next
        // batch opens a new file.
        doWriteFile();
        closeWriterIfNeeded();
    }

    /**
     * Takes files whose name contains the suffix after its first character, then returns the last
     * one by name. Names sort by version, then pid as text, then timestamp.
     */
    @Nullable
    private File getLogFile() {
        File parent = getParentDir();
        if (parent == null) {
            return null;
        }
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(@NonNull File pathname) {
                return pathname.getName().indexOf(FILE_SUFFIX) > 0;
            }
        };
        File[] logFiles = parent.listFiles(filter);
        if (logFiles == null || logFiles.length == 0) {
            return null;
        }
        if (logFiles.length == 1) {
            return logFiles[0];
        }
        Arrays.sort(logFiles);
        Log.w(TAG, "Number of Log file is " + logFiles.length);
        return logFiles[logFiles.length - 1];
    }

    @NonNull
    private String logName() {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder
                .append(SDK_VERSION)
                .append("_")
                .append(android.os.Process.myPid())
                .append("_")
                .append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()))
                .append(FILE_SUFFIX);
        return nameBuilder.toString();
    }

    /**
     * Deletes all but the newest remainCount files, by modification time, sparing currentFile. With
     * 12 files and remainCount = 9, the three oldest are removed.
     */
    private void removeOldLogs(File rootDir, int remainCount, File currentFile) {
        if (rootDir == null) {
            return;
        }

        String[] fileNames = rootDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, @NonNull String name) {
                return name.endsWith(FILE_SUFFIX);
            }
        });

        // Nothing is deleted when remainCount or fewer files exist.
        if (fileNames == null || fileNames.length <= remainCount) {
            return;
        }

        // Sorted by modification time, as names begin with the version and pid.
        Arrays.sort(fileNames, (a, b) -> Long.compare(new File(rootDir, a).lastModified(),
                new File(rootDir, b).lastModified()));
        // If currentFile falls among the oldest it is skipped, not swapped for a newer file, so
        // one more file than remainCount can remain.
        for (int i = 0; i < fileNames.length - remainCount; i++) {
            File file = new File(rootDir.getAbsolutePath() + File.separator + fileNames[i]);
            if (!file.equals(currentFile) && !file.delete()) {
                Log.d(TAG, "delete file:" + file + " failed!");
            }
        }

    }

    @Nullable
    private File createLogFile(@Nullable File parent) {
        if (parent == null || !parent.exists()) {
            Log.e(TAG, "parent dir is not exists.");
            return null;
        }

        // Keeps the nine newest files so that, with the one created next, ten remain.
        removeOldLogs(parent, LAST_RESERVED_LOG_COUNT - 1, null);

        String name = logName();
        File log = new File(parent, name);
        try {
            // When createNewFile returns false the File is still returned, so createWriter still
            // tries to open it. Null comes only from a missing parent directory.
            boolean ret = log.createNewFile();
            if (ret) {
                return log;
            }
        } catch (IOException e) {
            Log.e(TAG, "create log file failed:" + e.getMessage());
        }
        Log.w(TAG, "create file " + name + " failed.");
        return log;
    }
}
