/*
 * Static logging front end: debug sends JSON-looking text to JsonPrinter, angle-bracketed text to
 * ObjectPrinter and everything else to LogPrinter. info, warn and error go straight to LogPrinter
 * at their own level. Every path checks isShowLog first.
 */
package com.calsalia.easydev.other;

import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.other.log.JsonPrinter;
import com.calsalia.easydev.other.log.LogPrinter;
import com.calsalia.easydev.other.log.ObjectPrinter;

/**
 * 日志：JSON和XML加框美化输出，其余按4000字分段输出；AppHelper.getLogConfig().setShowLog(false)后不输出
 */
public class AppLogger {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String TAG = "AppLogger";
    /**
     * Level codes passed to LogPrinter.logChunked; their meaning is decided there.
     */
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    public static void debug(Object msg) {
        // String.valueOf turns null into "null", so a null message still logs.
        debug(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (!isShowLog()) {
            return;
        }
        String text = String.valueOf(msg).trim();
        String head = "Thread: " + Thread.currentThread().getName();
        // Tests the trimmed text: " {"a":1} " goes to JsonPrinter and "<a/>" goes to
        // ObjectPrinter, while the fallback prints the original, untrimmed msg.
        if (text.startsWith("{") && text.endsWith("}") || text.startsWith("[") && text.endsWith("]")) {
            JsonPrinter.printJson(tag, text, head);
        } else if (text.startsWith("<") && text.endsWith(">")) {
            ObjectPrinter.printObject(tag, text, head);
        } else {
            print(DEBUG, tag, msg);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        print(INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(WARN, tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(ERROR, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        if (isShowLog()) {
            LogPrinter.logChunked(level, tag, String.valueOf(msg));
        }
    }

    private static boolean isShowLog() {
        // Before the component exists, logging stays on; after that, the log config decides.
        return AppHelper.getComponent() == null || AppHelper.getLogConfig().isShowLog();
    }
}
