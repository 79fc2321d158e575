// Stand-in for the CC video cloud SDK's Downloader: fetches one video's bytes from the video cloud
// (GET {cc.server}/media/{videoId}) into a file on a background thread. A paused download resumes
// with an HTTP Range request for the missing bytes (or starts over when the server sends the whole
// body); it always ends with the complete file. Progress and status changes go to the
// DownloadListener on the main thread.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.util.VideoCloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Downloader {

    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private static final int TIMEOUT_MS = 15000;
    private static final long UNKNOWN_STEP = 256 * 1024;

    private final File file;
    private final String videoId;
    private final String userId;
    private final String apiKey;
    // One worker thread at a time per downloader, so transfers and file deletion never overlap.
    private final ExecutorService worker;

    private volatile DownloadListener listener;
    private int status = WAIT;
    private long start;
    private long end;
    // Bumped by every start/pause/enqueue/cancel; a transfer whose run is no longer current stops.
    private int run;
    private HttpURLConnection connection;

    /**
     * A download of the video with this id into this file. Bytes already in the file are kept and
     * the download continues after them. The stand-in cloud needs no account, so userId and apiKey
     * are only kept.
     */
    public Downloader(File file, String videoId, String userId, String apiKey) {
        if (file == null || videoId == null || videoId.length() == 0) {
            throw new IllegalArgumentException("a file and a video id are needed");
        }
        this.file = file;
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
        this.start = file.isFile() ? file.length() : 0;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "Downloader-" + Downloader.this.videoId);
                        t.setDaemon(true);
                        return t;
                    }
                });
        this.worker = executor;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getVideoId() {
        return videoId;
    }

    public File getFile() {
        return file;
    }

    /** WAIT, DOWNLOAD, PAUSE or FINISH. */
    public synchronized int getStatus() {
        return status;
    }

    /** Bytes in the file so far. */
    public synchronized long getStart() {
        return start;
    }

    /** The video's whole size in bytes, 0 until the cloud has told it. */
    public synchronized long getEnd() {
        return end;
    }

    /** Starts (or continues) the transfer of a waiting or paused download. */
    public void start() {
        final int myRun;
        synchronized (this) {
            if (status != WAIT && status != PAUSE) {
                return;
            }
            status = DOWNLOAD;
            myRun = ++run;
        }
        postStatus(DOWNLOAD);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                transfer(myRun);
            }
        });
    }

    /** Same as start(): continues a paused download. */
    public void resume() {
        start();
    }

    /** Stops the transfer of a running or waiting download; the bytes so far stay in the file. */
    public void pause() {
        HttpURLConnection open;
        synchronized (this) {
            if (status != DOWNLOAD && status != WAIT) {
                return;
            }
            status = PAUSE;
            run++;
            open = connection;
        }
        disconnect(open);
        postStatus(PAUSE);
    }

    /** Puts an unfinished download back to WAIT (stopping its transfer), to be started later. */
    public void enqueue() {
        HttpURLConnection open;
        synchronized (this) {
            if (status == FINISH || status == WAIT) {
                return;
            }
            status = WAIT;
            run++;
            open = connection;
        }
        disconnect(open);
        postStatus(WAIT);
    }

    /**
     * Stops the transfer. An unfinished download's file is deleted and the download goes back to
     * WAIT with nothing done; a finished file is left alone.
     */
    public void cancel() {
        HttpURLConnection open;
        final boolean deleteFile;
        synchronized (this) {
            run++;
            open = connection;
            deleteFile = status != FINISH;
            if (deleteFile) {
                status = WAIT;
                start = 0;
                end = 0;
            }
        }
        disconnect(open);
        if (deleteFile) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listener;
                if (l != null) {
                    l.handleCancel(videoId);
                }
            }
        });
    }

    // ---------------------------------------------------------------- transfer (worker thread)

    private void transfer(int myRun) {
        try {
            boolean done = download(myRun, true);
            if (!done && isCurrent(myRun)) {
                // The server refused the range (the file held more than the video): start over.
                download(myRun, false);
            }
        } catch (IOException | RuntimeException e) {
            // A connection that pause() or cancel() disconnects from another thread can also fail
            // with an unchecked exception from HttpURLConnection.
            synchronized (this) {
                if (run != myRun) {
                    return;
                }
                status = PAUSE;
                run++;
                connection = null;
            }
            final DreamwinException error = new DreamwinException("download of " + videoId + " failed: " + e.getMessage(), e);
            post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener l = listener;
                    if (l != null) {
                        l.handleException(error, PAUSE);
                        l.handleStatus(videoId, PAUSE);
                    }
                }
            });
        }
    }

    /**
     * One request. Returns false only when a Range request was refused with 416 (nothing written);
     * true when the run finished the file or is no longer current.
     */
    private boolean download(int myRun, boolean useRange) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        long have = useRange && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(VideoCloud.mediaUrl(videoId)).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        synchronized (this) {
            if (run != myRun) {
                return true;
            }
            connection = conn;
        }
        try {
            int code = conn.getResponseCode();
            boolean append;
            long total;
            if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                append = true;
                total = totalFromContentRange(conn.getHeaderField("Content-Range"));
                if (total < 0 && conn.getContentLengthLong() >= 0) {
                    total = have + conn.getContentLengthLong();
                }
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
                have = 0;
                total = conn.getContentLengthLong();
            } else if (code == 416 && have > 0) {
                return false;
            } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException("the video cloud has no video " + videoId);
            } else {
                throw new IOException("HTTP " + code + " from the video cloud");
            }
            if (!setProgress(myRun, have, total)) {
                return true;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            long lastStep = -1;
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (!isCurrent(myRun)) {
                        return true;
                    }
                    out.write(buffer, 0, n);
                    have += n;
                    long step = total > 0 ? have * 100 / total : have / UNKNOWN_STEP;
                    if (!setProgress(myRun, have, total)) {
                        return true;
                    }
                    if (step != lastStep) {
                        lastStep = step;
                        postProgress(have, total);
                    }
                }
                out.flush();
            } catch (IOException e) {
                if (!isCurrent(myRun)) {
                    return true;
                }
                throw e;
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && have != total) {
                throw new IOException("connection ended after " + have + " of " + total + " bytes");
            }
            synchronized (this) {
                if (run != myRun) {
                    return true;
                }
                status = FINISH;
                end = have;
                connection = null;
            }
            postProgress(have, have);
            postStatus(FINISH);
            return true;
        } finally {
            conn.disconnect();
            synchronized (this) {
                if (connection == conn) {
                    connection = null;
                }
            }
        }
    }

    private static long totalFromContentRange(String contentRange) {
        // "bytes <first>-<last>/<total>"
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private synchronized boolean setProgress(int myRun, long bytes, long total) {
        if (run != myRun) {
            return false;
        }
        start = bytes;
        end = total > 0 ? total : 0;
        return true;
    }

    private synchronized boolean isCurrent(int myRun) {
        return run == myRun;
    }

    private static void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    // ---------------------------------------------------------------- listener (main thread)

    private void postProgress(final long bytes, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listener;
                if (l != null) {
                    l.handleProcess(bytes, total > 0 ? total : 0, videoId);
                }
            }
        });
    }

    private void postStatus(final int newStatus) {
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listener;
                if (l != null) {
                    l.handleStatus(videoId, newStatus);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
