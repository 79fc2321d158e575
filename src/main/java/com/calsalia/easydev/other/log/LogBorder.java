/*
 * Prints the top or bottom border of a boxed log block at debug level, and tests for blank lines.
 */
package com.calsalia.easydev.other.log;

import android.util.Log;

/**
 * 日志方框的上下边线
 */
public class LogBorder {
    private static final String TOP = "╔═══════════════════════════════════════════════════════════════════════════════════════";
    private static final String BOTTOM = "╚═══════════════════════════════════════════════════════════════════════════════════════";

    public static void printLine(String tag, boolean top) {
        Log.d(tag, top ? TOP : BOTTOM);
    }

    /**
     * 空或只有空白字符
     */
    public static boolean isEmpty(String line) {
        // trim drops leading and trailing whitespace, so "  " counts as empty.
        return line == null || line.trim().isEmpty();
    }
}
