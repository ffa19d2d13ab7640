/*
 * Holds one log record (time, level, thread id, tag and message) and renders it into file-ready
 * text. Formatting is deferred to toString. toString splits a multi-line message and emits one
 * output line per non-blank line. Each line gets a header of timestamp, level, thread id and tag,
 * plus a number taken from a process-wide counter. Because that counter advances each time text is
 * rendered, the numbers follow rendering order, not creation order, and rendering the same record
 * twice gives new numbers.
 */
package com.tencent.tcrsdk.internal.log;

import androidx.annotation.NonNull;

import com.tencent.tcrsdk.TLog;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicLong;

public class LogData {

    private static final String TAG = "LogData";

    /**
     * Each constant's toString returns its one-letter name, which is what the rendered header
     * prints for the level.
     */
    public enum Level {
        V() {
            @NonNull
            @Override
            public String toString() {
                return "V";
            }
        },

        D() {
            @NonNull
            @Override
            public String toString() {
                return "D";
            }
        },

        I() {
            @NonNull
            @Override
            public String toString() {
                return "I";
            }
        },

        W() {
            @NonNull
            @Override
            public String toString() {
                return "W";
            }
        },

        E() {
            @NonNull
            @Override
            public String toString() {
                return "E";
            }
        }

    }

    /**
     * Static and never reset, so the numbers keep rising across every record rendered in the
     * process.
     */
    private static final AtomicLong LOG_SEQ = new AtomicLong(0);
    /**
     * One formatter per instance, so no SimpleDateFormat is shared between threads. It uses the
     * default locale and time zone.
     */
    private final SimpleDateFormat sFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Epoch milliseconds, rendered by the pattern above.
     */
    public final long mTime;
    public final long mTid;
    public final Level mLevel;
    public final String mTag;
    private final String mLogMsg;

    public LogData(String log, long time, Level level, String tag, long tid) {
        mTime = time;
        mTid = tid;
        mLevel = level;
        mTag = tag;
        mLogMsg = log;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder logHeadbuilder = new StringBuilder();
        logHeadbuilder
                .append(sFORMAT.format(mTime))
                .append(" ")
                .append(mLevel)
                .append(" ")
                .append(mTid)
                .append(" ")
                .append(mTag)
                .append(" ");


        StringBuilder logBody = new StringBuilder();
        try {
            // Each piece gets the same header and its own counter value. For the message "a",
            // empty line, "b", the empty middle piece is skipped and uses no number, so the output
            // is two lines numbered n and n+1.
            for (String line : mLogMsg.split("\\n")) {
                if (line == null || line.trim().length() <= 0) {
                    continue;
                }
                logBody.append(logHeadbuilder)
                        .append(LOG_SEQ.getAndIncrement())
                        .append("\t")
                        .append(line)
                        .append("\n");
            }
        } catch (Throwable t) {
            // A null message fails at split before anything is appended, so toString then returns
            // the empty string.
            TLog.e(TAG, "getPrintableText: " + t.toString());
        }
        return logBody.toString();
    }
}
