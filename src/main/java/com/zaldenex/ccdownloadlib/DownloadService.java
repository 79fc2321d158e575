/*
 * Foreground service whose onCreate posts a Runnable on the main thread. Each run calls
 * DownloadController.refreshTasks, broadcasts ACTION_REFRESH and posts itself again one second
 * later. onDestroy removes the Runnable so the runs stop, and no client can bind to the service.
 */
package com.zaldenex.ccdownloadlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;

/**
 * Keeps the downloads going while the app runs: a foreground service that, once a second, lets
 * DownloadController start waiting tasks and move finished ones, then sends "com.service.action"
 * so that open screens show the new states.
 */
public class DownloadService extends Service {
    public static final String ACTION_REFRESH = "com.service.action";
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 0x444c;
    private static final long REFRESH_INTERVAL_MS = 1000;

    /**
     * The handler uses the main looper, so refreshTasks and the broadcast both run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            DownloadController.refreshTasks();
            sendBroadcast(new Intent(ACTION_REFRESH));
            // Rescheduling comes last, so a slow refreshTasks pushes the next run later instead of
            // letting runs pile up.
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android 8 (O); on older versions the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("课程下载")
                .setContentText("正在后台下载课程视频")
                .build();
        // Shows the notification and marks the service foreground, which lets it keep running
        // while the app is in the background.
        startForeground(NOTIFICATION_ID, notification);
        handler.post(refresh);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: if the system kills the process, it recreates the service with a null
        // intent, and onCreate starts the runs again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the Runnable would keep posting itself and hold on to the destroyed
        // service.
        handler.removeCallbacks(refresh);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }
}
