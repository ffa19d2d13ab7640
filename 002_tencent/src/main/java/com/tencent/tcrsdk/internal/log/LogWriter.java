/*
 * Takes log calls from any thread as LogData messages posted to one HandlerThread, which queues
 * them, renders them into a text buffer and writes them in batches to .tcrlog files in a "tcrlogs"
 * folder in external or internal app storage. start must run first: it registers this writer with
 * TLog, keeps a weak Context and creates the handler once the looper is ready, and calls made
 * before that are dropped. A batch is written when 300 records are queued or when a flush message
 * arrives, which stop posts after three seconds and which also closes the file. Files roll over at
 * 200 MB, older files are pruned to nine before each new file, and all but the current file are
 * deleted when free space falls below 300 MB.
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
import com.tencent.tcr.sdk.api.ILogger;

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
    /** 日志文件后缀名，在提取时区分大小写 */
    private static final String FILE_SUFFIX = ".tcrlog";
    /** 日志文件夹名，在提取时区分大小写 */
    private static final String PARENT_PATH = "tcrlogs";
    /** 单个兆字节 */
    private static final int MEGABYTE = 1024 * 1024;
    /** 剩余存储空间低于该字节数时删除旧日志 */
    private static final int MAX_REMAINS_BYTES = 300 * MEGABYTE;
    /** 单个日志文件最大字节数，超过后新建文件 */
    private static final int MAX_FILE_SIZE = 200 * MEGABYTE;
    /** 触发刷新的日志数量阈值 */
    private static final int FLUSH_THRESHOLD = 300;

    private static final int MSG_WRITE_LOG = 2;
    private static final int MSG_FLUSH_LOG = 3;
    /** 最多保存日志数量 */
    private static final int LAST_RESERVED_LOG_COUNT = 10;
    /** SDK版本，可在外部赋值 */
    public static String SDK_VERSION;
    /** 是否将日志写入到SD卡，默认写入 */
    private static boolean sWriteLogToSDCard = true;
    @NonNull
    private final Queue<LogData> mLogs = new ConcurrentLinkedQueue<>();
    @NonNull
    private final StringBuffer mLogsBuffer = new StringBuffer();
    private HandlerThread mLogThread;
    /**
     * Null until onLooperPrepared runs on the log thread; sendMsg silently drops records while it
     * is null.
     */
    private Handler mHandler;
    /**
     * Weak, so the logger does not keep the Context alive; once it is collected, no folder can be
     * found and nothing is written.
     */
    private WeakReference<Context> mContext;
    @Nullable
    private BufferedWriter mWriter;
    /**
     * Current output file; its length decides when to roll over, and it is spared when old logs
     * are removed for low space.
     */
    private File mLogFile;
    /**
     * Written once at the top of the next batch, then cleared.
     */
    private String mLogHead;


    /**
     * The instance is built on the first getInstance call, when the JVM loads this holder class.
     */
    private static class Holder {
        static final LogWriter sInstance = new LogWriter();
    }

    private LogWriter() {

    }

    @NonNull
    public static LogWriter getInstance() {
        return Holder.sInstance;
    }


    public static void setWriteLogToSDCard(boolean writeLogToSDCard) {
        sWriteLogToSDCard = writeLogToSDCard;
    }

    private void sendMsg(String tag, String content, LogData.Level level) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_WRITE_LOG);
            // Time and thread id are taken on the caller's thread, so the record shows when and
            // where it was logged, not when it was written.
            msg.obj = new LogData(content, System.currentTimeMillis(), level, tag, Thread.currentThread().getId());
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void v(String tag, String msg) {
        sendMsg(tag, msg, LogData.Level.V);
    }

    @Override
    public void d(String tag, String msg) {
        sendMsg(tag, msg, LogData.Level.D);
    }

    @Override
    public void i(String tag, String msg) {
        sendMsg(tag, msg, LogData.Level.I);
    }

    @Override
    public void e(String tag, String msg) {
        sendMsg(tag, msg, LogData.Level.E);
    }

    @Override
    public void w(String tag, String msg) {
        sendMsg(tag, msg, LogData.Level.W);
    }


    @Nullable
    private File getParentDir() {
        return sWriteLogToSDCard ? getSDCardParentDir() : getAppInternalParentDir();
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * 获取存放日志的文件夹，如果创建失败则返回空
     *
     * @return 存放日志的文件夹，如果创建失败则返回空
     */
    @Nullable
    private File getSDCardParentDir() {
        // Returns null if start has not run, the Context is gone, storage is not mounted, or the
        // folder cannot be made; mkdir creates only the last folder level.
        if (mContext != null) {
            Context context = mContext.get();
            if (context == null) {
                Log.d(TAG, "Context is null!!");
                return null;
            }

            // 判断SdCard是否存在，并且是可写的
            if (!isExternalStorageWritable()) {
                Log.d(TAG, "SdCard is not writable!!");
                return null;
            }

            // 判断SdCard是否存在，并且是可读的
            if (!isExternalStorageReadable()) {
                Log.d(TAG, "SdCard is not readable!!");
                return null;
            }

            String parentDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + PARENT_PATH;

            Log.d(TAG, "parentDir is " + parentDir);

            File dir = new File(parentDir);
            if (dir.exists()) {
                return dir;
            } else if (dir.mkdir()) {
                return dir;
            }
        }
        return null;
    }

    /**
     * 获取应用内部的存放日志的文件夹，用于 sWriteLogToSDCard 为 false 时使用
     *
     * @return 存放日志的文件夹，如果创建失败则返回空
     */
    @Nullable
    private File getAppInternalParentDir() {
        if (mContext != null) {
            Context context = mContext.get();
            if (context == null) {
                Log.d(TAG, "Context is null!!");
                return null;
            }

            String parentDir = context.getFilesDir().getAbsolutePath() + File.separator + PARENT_PATH;

            Log.d(TAG, "parentDir is " + parentDir);

            File dir = new File(parentDir);
            if (dir.exists()) {
                return dir;
            } else if (dir.mkdir()) {
                return dir;
            }
        }
        return null;
    }


    /**
     * Records are rendered in arrival order and the queue is emptied. The rendered text stays in
     * mLogsBuffer until a write succeeds, up to its newest megabyte.
     */
    private void appendToLogBuffer() {
        for (LogData log : mLogs) {
            mLogsBuffer.append(log.toString());
        }
        mLogs.clear();
    }

    private BufferedWriter createWriter() throws FileNotFoundException, UnsupportedEncodingException {
        // Sets mLogFile as a side effect; a null folder yields a null writer, and nothing is
        // written until a later batch succeeds.
        mLogFile = createLogFile(getParentDir());
        if (mLogFile == null) {
            Log.e(TAG, "cannot create writer.");
            return null;
        }
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mLogFile), "UTF-8"));
    }


    private void doWriteFile() {
        appendToLogBuffer();
        if (mLogsBuffer.length() > 0) {
            if (!TextUtils.isEmpty(mLogHead)) {
                // The head goes ahead of this batch's text only, because it is cleared once it has
                // been inserted.
                mLogsBuffer.insert(0, mLogHead + "\n\n");
                mLogHead = "";
            }
            try {
                final long remaining = sWriteLogToSDCard ? StorageUtils.getExternalRemaining() : StorageUtils.getInternalRemaining();
                // 如果剩余空间少于MAX_REMAINS_BYTES字节，则删除较早的日志
                if (remaining < MAX_REMAINS_BYTES) {
                    // Removes every .tcrlog file except the one being written, since remainCount
                    // is zero.
                    removeOldLogs(getParentDir(), 0 /* remainCount*/, mLogFile /* exceptFile */);
                }
                // mLogFile is only read when mWriter is set, and mLogFile was set when that writer
                // was made. Its length counts only bytes already passed to disk, not text still
                // held by the BufferedWriter.
                if (mWriter == null || mLogFile.length() >= MAX_FILE_SIZE) {
                    closeWriterIfNeeded();
                    mWriter = createWriter();
                }

                if (mWriter != null) {
                    mWriter.write(mLogsBuffer.toString());
                    // Cleared only after write returns, so text from a failed write is tried again
                    // with the next batch.
                    mLogsBuffer.setLength(0);
                }
            } catch (Exception e) {
                Log.d(TAG, "do write file failed: " + e);
                // A writer that failed is dropped, so the next batch opens a new file.
                closeWriterIfNeeded();
            }
            // While nothing can be written, only the newest megabyte of text is kept.
            if (mLogsBuffer.length() > MEGABYTE) {
                // Counts chars: a buffer of 1.5 million chars over MEGABYTE (1,048,576) loses its
                // oldest 451,424 chars.
                mLogsBuffer.delete(0, mLogsBuffer.length() - MEGABYTE);
            }
        }
    }


    public void setLogHead(String msg) {
        this.mLogHead = msg;
    }


    private void addLog(LogData data) {
        mLogs.add(data);
        // With 299 records queued nothing is written; the 300th triggers rendering and writing of
        // all of them.
        if (mLogs.size() >= FLUSH_THRESHOLD) {
            doWriteFile();
        }
    }

    /**
     * 开启日志
     */
    public void start(Context context) {
        TLog.setUploadLogger(this);
        mContext = new WeakReference<>(context);
        // The handler is created in onLooperPrepared on the new thread, so log calls made right
        // after start may arrive before mHandler is set.
        mLogThread = new HandlerThread("LogWriter-Thread") {
            @Override
            protected void onLooperPrepared() {
                final Looper looper = mLogThread.getLooper();
                if (looper != null) {
                    mHandler = new Handler(looper, LogWriter.this);
                }
            }
        };
        mLogThread.start();
    }

    /**
     * 延时3S后刷新并关掉文件流
     */
    public void stop() {
        if (mHandler != null) {
            // Records already posted are handled first, and those posted within the next three
            // seconds are still processed before the flush.
            mHandler.sendEmptyMessageDelayed(MSG_FLUSH_LOG, 3000L);
        }
    }


    private void closeWriterIfNeeded() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException e) {
                Log.d(TAG, "close writer failed:" + e);
            }
            // Dropped even when close throws, so a broken writer is not used again.
            mWriter = null;
        }
    }

    private void flushLogs() {
        doWriteFile();
        // Closing flushes the BufferedWriter to disk; the next batch finds mWriter null and opens
        // a new file.
        closeWriterIfNeeded();
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Any message other than MSG_WRITE_LOG is treated as a flush.
        switch (message.what) {
            case MSG_WRITE_LOG: {
                addLog((LogData) message.obj);
            }
            break;
            case MSG_FLUSH_LOG:
            default: {
                Log.d(TAG, "Msg flush log");
                flushLogs();
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * 获取最新的日志文件
     */
    @Nullable
    private File getLogFile() {
        final File parentDir = getParentDir();
        if (parentDir == null) {
            return null;
        }

        final File[] files = parentDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(@NonNull File pathname) {
                // Matches the suffix anywhere after the first character, not only at the end of
                // the name.
                return (pathname.getName().indexOf(FILE_SUFFIX) > 0);
            }
        });

        if (files == null || files.length == 0) {
            return null;
        } else if (files.length == 1) {
            return files[0];
        } else {
            // Sorting by path picks the greatest name; among files from the same version and pid,
            // that is the one with the latest timestamp.
            Arrays.sort(files);
            Log.w(TAG, "Number of Log file is " + files.length);
            return files[files.length - 1];
        }
    }

    /**
     * 生成Log名字
     *
     * @return Log名字
     */
    @NonNull
    private String logName() {
        int pid = android.os.Process.myPid();
        // The name is the version, pid, local time to the second and suffix; an unset SDK_VERSION
        // appears as "null".
        return SDK_VERSION + "_" + pid + "_" + (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())) + FILE_SUFFIX;
    }

    /**
     * 删除旧日志
     *
     * @param parentDir   存放日志的父文件夹
     * @param remainCount 该方法执行完毕后，该文件夹中剩下的旧日志数
     * @param exceptFile  排除不删除的文件
     */
    private void removeOldLogs(File parentDir, int remainCount, File exceptFile) {
        if (parentDir == null) {
            return;
        }

        final String[] oldFiles = parentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, @NonNull String name) {
                return name.endsWith(FILE_SUFFIX);
            }
        });
        // With 12 files and remainCount 9, the three oldest are visited. A skipped exceptFile
        // still counts toward the three, so one more file may remain.
        if (oldFiles != null && oldFiles.length > remainCount) {
            // Oldest first by modification time, as names begin with the version and pid.
            Arrays.sort(oldFiles, (a, b) -> Long.compare(new File(parentDir, a).lastModified(),
                    new File(parentDir, b).lastModified()));
            for (int i = 0; i < oldFiles.length - remainCount; i++) {
                final File file = new File(parentDir.getAbsolutePath() + File.separator + oldFiles[i]);
                if (!file.equals(exceptFile)) {
                    final boolean isDeleted = file.delete();
                    if (!isDeleted) {
                        Log.d(TAG, "delete file:" + file + " failed!");
                    }
                }
            }
        }
    }

    @Nullable
    private File createLogFile(@Nullable File parentDir) {
        if (parentDir != null && parentDir.exists()) {
            // Keeps nine old files, so with the new one the folder holds ten.
            removeOldLogs(parentDir, LAST_RESERVED_LOG_COUNT - 1 /* remainCount */, null /* exceptFile */);
            final String logFileName = logName();
            File file = new File(parentDir, logFileName);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                Log.e(TAG, "create log file failed:" + e.getMessage());
            }
            Log.w(TAG, "create file " + logFileName + " failed.");
            // If the file already exists or creation throws, the same File is still returned, and
            // createWriter then opens it with a FileOutputStream, which starts it from empty.
            return file;
        } else {
            Log.e(TAG, "parent dir is not exists.");
            return null;
        }
    }

}
