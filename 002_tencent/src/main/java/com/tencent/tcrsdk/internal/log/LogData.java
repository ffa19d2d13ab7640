/*
 * Holds one log record (time, thread id, level, tag and message) and renders it as text for the
 * file writer. toString splits the message into lines and drops the blank ones. It gives each
 * remaining line a header of formatted time, level, thread id and tag, followed by a number from a
 * counter shared by all records. Each call to toString therefore takes fresh sequence numbers.
 */
package com.tencent.tcrsdk.internal.log;

import androidx.annotation.NonNull;

import com.tencent.tcrsdk.TLog;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicLong;

public class LogData {

    private static final String TAG = "LogData";
    /**
     * Shared by every record, so the numbers rise across records in the order they are rendered,
     * not the order they were logged.
     */
    private static final AtomicLong LOG_SEQ = new AtomicLong(0);

    final long mTime;
    final long mTid;
    final Level mLevel;
    final String mTag;

    /**
     * Single-letter names that appear in the rendered header.
     */
    public enum Level {
        V {
            @NonNull
            @Override
            public String toString() {
                return "V";
            }
        }, D {
            @NonNull
            @Override
            public String toString() {
                return "D";
            }
        }, I {
            @NonNull
            @Override
            public String toString() {
                return "I";
            }
        }, W {
            @NonNull
            @Override
            public String toString() {
                return "W";
            }
        }, E {
            @NonNull
            @Override
            public String toString() {
                return "E";
            }
        }
    }

    /**
     * Each record has its own formatter, so records rendered on different threads share no
     * formatter state.
     */
    private final SimpleDateFormat sFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private final String mLogMsg;

    LogData(String msg, long time, Level level, String tag, long tid) {
        this.mTime = time;
        this.mTid = tid;
        this.mLevel = level;
        this.mTag = tag;
        this.mLogMsg = msg;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder head = new StringBuilder();
        String logTime = sFORMAT.format(mTime);
        head.append(logTime).append(" ")
                .append(mLevel).append(" ")
                .append(mTid).append(" ")
                .append(mTag).append(" ");

        StringBuilder content = new StringBuilder();
        try {
            // For "a\n\n  \nb" only "a" and "b" are written, with consecutive numbers such as n
            // and n+1. A null message throws here, is caught, and yields an empty string.
            String[] logs = mLogMsg.split("\\n");
            for (String l : logs) {
                if (l != null && l.trim().length() > 0) {
                    content.append(head).append(LOG_SEQ.getAndIncrement()).append("\t").append(l).append("\n");
                }
            }
        } catch (Throwable e) {
            TLog.e(TAG, "getPrintableText: " + e);
        }

        return content.toString();
    }

}
