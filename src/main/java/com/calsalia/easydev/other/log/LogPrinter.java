/*
 * Writes long messages to the Android log in pieces of at most 4000 characters, sending each piece
 * to the log method chosen by a numeric level.
 */
package com.calsalia.easydev.other.log;

import android.util.Log;

/**
 * 日志输出器。
 */
public class LogPrinter {
    /**
     * Splits the message into chunks of 4000 characters and logs each one.
     */
    public static void logChunked(int level, String tag, String msg) {
        // For a 9500-character message chunkCount is 2, so characters 0-3999 and 4000-7999 are
        // logged and then the rest, 8000-9499; an exact multiple such as 8000 ends with an empty
        // piece.
        int chunkCount = msg.length() / 4000;
        int offset;
        String chunk;
        if (chunkCount > 0) {
            int index = 0;

            for(offset = 0; index < chunkCount; ++index) {
                chunk = msg.substring(offset, offset + 4000);
                printByLevel(level, tag, chunk);
                offset += 4000;
            }

            chunk = msg.substring(offset, msg.length());
            printByLevel(level, tag, chunk);
        } else {
            printByLevel(level, tag, msg);
        }

    }

    /**
     * Levels 1 to 6 map to verbose, debug, info, warn, error and wtf; any other level logs
     * nothing.
     */
    private static void printByLevel(int level, String tag, String msg) {
        switch(level) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
        }

    }
}
