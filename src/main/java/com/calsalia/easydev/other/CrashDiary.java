/*
 * Installs itself as the default uncaught-exception handler and writes each crash's thread name
 * and stack trace to a timestamped file. It then hands the crash to whatever handler was installed
 * before.
 */
package com.calsalia.easydev.other;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 崩溃日志：未捕获的异常写入files/crash/下的文件，再交给原来的处理器
 */
public class CrashDiary implements Thread.UncaughtExceptionHandler {
    private File crashDir;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Must run before any crash, because uncaughtException uses crashDir, which stays null until
     * this method sets it.
     */
    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        crashDir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(crashDir, "crash_" + System.currentTimeMillis() + ".log")))) {
            writer.println("Thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            AppLogger.error("CrashDiary", e.toString());
        }
        // Chaining keeps the platform's normal crash handling; a failed write is only logged, not
        // rethrown.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
