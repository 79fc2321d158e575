/*
 * Formats playback times.
 */
package com.calsalia.baseproject.utils;

import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

    /**
     * 毫秒转为播放时间，不足一小时为"mm:ss"，否则为"h:mm:ss"
     */
    public static String formatTime(long millis) {
        // Negative input counts as zero and partial seconds are dropped. For example, 3725000 ms
        // gives 3725 s and so 1:02:05, while 59999 ms gives 00:59.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
