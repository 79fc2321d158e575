/*
 * Keeps the in-memory queue of video downloads, split into an active list and a finished list, and
 * mirrors changes into DownloadInfoDao records. init must run first, because it builds the store
 * and DAO that the other calls use. loadTasks then rebuilds both lists from the stored records.
 * refreshTasks is the scheduling step: it moves finished tasks across, starts at most one waiting
 * task when fewer than two are downloading, recomputes each task's position and offset, and then
 * calls the registered observers. Some methods lock on activeTasks, while others read or change
 * the lists without that lock.
 */
package com.zaldenex.ccdownloadlib.downloadutil;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sdk.mobile.download.Downloader;
import com.zaldenex.ccdownloadlib.DownloadInfo;
import com.calsalia.easydev.util.NetworkUtils;
import com.zaldenex.ccdownloadlib.MyObjectBox;
import com.zaldenex.ccdownloadlib.db.DownloadInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import io.objectbox.BoxStore;

// Task states: 100 waiting, 200 downloading, 300 paused, 400 finished
public class DownloadController {

    private static final String TAG = "DownloadController";
    private static Context context;
    /**
     * Read by refreshTasks. While this is false, a mobile connection makes refreshTasks only
     * re-enqueue tasks and skip scheduling.
     */
    private static boolean allowMobileDownload = false;
    private static ArrayList<DownloadTask> activeTasks = new ArrayList<>();
    private static ArrayList<DownloadTask> finishedTasks = new ArrayList<>();
    /**
     * Only setLoaded changes this flag. While it is false, every loadTasks call rebuilds the lists
     * from the store.
     */
    private static boolean loaded = false;
    private static BoxStore store;
    private static DownloadInfoDao downloadInfoDao;
    /**
     * refreshTasks sends one broadcast for each task it moves into the finished list.
     */
    public static final String ACTION_FINISH = "com.onedownload.finish.action";

    public static void setAllowMobileDownload(boolean allowMobileDownload) {
        DownloadController.allowMobileDownload = allowMobileDownload;
    }

    /**
     * The stored Context is what refreshTasks later uses for its network checks and for sending
     * broadcasts.
     */
    public static void init(Context c) {
        store = MyObjectBox.builder().androidContext(c).build();
        downloadInfoDao = new DownloadInfoDao(store);
        context = c;
    }

    /**
     * Clears both lists and the observer list, then builds one task per stored record. FINISH
     * records go into finishedTasks and all others into activeTasks. A null record ends the loop,
     * so any records after it get no task.
     */
    public static void loadTasks() {
        if (!loaded) {
            List<DownloadInfo> infos = downloadInfoDao.getAll();
            activeTasks.clear();
            finishedTasks.clear();
            observers.clear();
            for (DownloadInfo info : infos) {
                if (info != null) {
                    DownloadTask task = new DownloadTask(info);
                    if (info.getStatus() == Downloader.FINISH) {
                        finishedTasks.add(task);
                    } else {
                        activeTasks.add(task);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * An empty id or title returns false; otherwise the task is added with 0 as the third
     * argument.
     */
    public static boolean addTask(String videoId, String title) {
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(title)) {
            return false;
        }
        return addTaskWithPriority(videoId, title, 0);
    }

    /**
     * A videoId that already has a stored record is rejected with false. A new record starts at
     * status 100 with zero progress and zero start. It is appended to activeTasks and saved. This
     * method itself makes no empty check.
     */
    public static boolean addTaskWithPriority(String videoId, String title, int definition) {
        if (!downloadInfoDao.exists(videoId)) {
            long progress = 0;
            long start = 0;
            DownloadInfo info = new DownloadInfo(videoId, title, 100, progress, start, new Date());
            info.setDefinition(definition);
            DownloadTask task = new DownloadTask(info);
            activeTasks.add(task);
            downloadInfoDao.save(info);
            return true;
        }
        return false;
    }

    /**
     * The position indexes activeTasks. An out-of-range value makes ArrayList.remove throw before
     * anything is cancelled or deleted. Otherwise the task is cancelled before its record is
     * deleted.
     */
    public static void removeActiveTask(int position) {
        DownloadTask task = activeTasks.remove(position);
        task.cancel();
        downloadInfoDao.delete(task.getDownloadInfo());
    }

    public static void removeFinishedTask(int position) {
        DownloadTask task = finishedTasks.remove(position);
        task.cancel();
        downloadInfoDao.delete(task.getDownloadInfo());
    }

    /**
     * Asks only the store, so this answers true for finished tasks as well as active ones.
     */
    public static boolean hasTask(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }

        return downloadInfoDao.exists(videoId);
    }

    /**
     * The stored record is checked first, so a task that is in a list but has no record yields
     * null. A record with no matching task also yields null. Active tasks are searched before
     * finished ones.
     */
    public static DownloadTask findTask(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        if (!downloadInfoDao.exists(videoId)) {
            return null;
        }

        for (int i = 0; i < activeTasks.size(); ++i) {
            if (activeTasks.get(i).getDownloadInfo().getVideoId().equals(videoId)) {
                return activeTasks.get(i);
            }
        }

        for (int i = 0; i < finishedTasks.size(); ++i) {
            if (finishedTasks.get(i).getDownloadInfo().getVideoId().equals(videoId)) {
                return finishedTasks.get(i);
            }
        }

        return null;
    }

    /**
     * Returns -1 for an empty id, for an id with no stored record, or for one not in activeTasks.
     * The index refers to the live list and goes stale once that list changes.
     */
    public static int indexOfActiveTask(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return -1;
        }
        if (!downloadInfoDao.exists(videoId)) {
            return -1;
        }
        for (int i = 0; i < activeTasks.size(); ++i) {
            if (activeTasks.get(i).getDownloadInfo().getVideoId().equals(videoId)) {
                return i;
            }
        }

        return -1;
    }

    public static int indexOfFinishedTask(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return -1;
        }
        if (!downloadInfoDao.exists(videoId)) {
            return -1;
        }
        for (int i = 0; i < finishedTasks.size(); ++i) {
            if (finishedTasks.get(i).getDownloadInfo().getVideoId().equals(videoId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With no connection, or on a mobile network while mobile downloads are off, every active task
     * is enqueued. The method then returns before any scheduling or observer call.
     */
    public static void refreshTasks() {
        if (!NetworkUtils.isConnected(context)) {
            resumeAll();
            return;
        }
        if (NetworkUtils.isMobileNetwork(context) && !allowMobileDownload) {
            resumeAll();
            return;
        }

        synchronized (activeTasks) {
            // Removing through the iterator lets finished tasks leave activeTasks during the loop
            // without a ConcurrentModificationException.
            Iterator<DownloadTask> iterator = activeTasks.iterator();
            int numExecuting = 0;
            while (iterator.hasNext()) {
                DownloadTask task = iterator.next();
                if (task.getStatus() == Downloader.FINISH) {
                    iterator.remove();
                    finishedTasks.add(task);
                    downloadInfoDao.update(task.getDownloadInfo());
                    Intent intent = new Intent(ACTION_FINISH);
                    context.sendBroadcast(intent);
                } else if (task.getStatus() == Downloader.DOWNLOAD) {
                    numExecuting++;
                }
            }

            // at most two downloads run at the same time
            if (numExecuting < 2) {
                // Because of the break, each call starts at most one task: the first one in WAIT
                // status, in list order.
                for (DownloadTask task : activeTasks) {
                    if (task.getStatus() == Downloader.WAIT) {
                        task.start();
                        downloadInfoDao.update(task.getDownloadInfo());
                        break;
                    }
                }
            }
            for (int i = 0; i < activeTasks.size(); ++i) {
                // Position is the stored start minus the current progress, floored at zero. For
                // example, start 800 and progress 500 give 300, while start 500 and progress 800
                // give -300, which is stored as 0. The offset is then set to the stored start.
                long position = activeTasks.get(i).info.getStart() - activeTasks.get(i).getProgress();
                if (position < 0) {
                    activeTasks.get(i).setPosition(0);
                } else {
                    activeTasks.get(i).setPosition(position);
                }
                activeTasks.get(i).setOffset(activeTasks.get(i).info.getStart());
            }

            // Every finished task gets position 0.
            for (int i = 0; i < finishedTasks.size(); ++i) {
                finishedTasks.get(i).setPosition(0);
            }
            // Observers run on the calling thread while the activeTasks lock is still held.
            notifyObservers();
        }
    }

    /**
     * A downloading task is paused. A paused task resumes if fewer than two are downloading;
     * otherwise it is enqueued. Any other status is left as it is, but the record is still
     * written.
     */
    public static void toggleTask(int position) {
        synchronized (activeTasks) {
            DownloadTask task = activeTasks.get(position);
            if (task.getStatus() == Downloader.DOWNLOAD) {
                task.pause();
            } else if (task.getStatus() == Downloader.PAUSE) {
                if (countDownloading() < 2) {
                    task.resume();
                } else {
                    task.enqueue();
                }
            }
            downloadInfoDao.update(task.getDownloadInfo());
        }
    }

    /**
     * Performs the same toggle as toggleTask, but finds the task by videoId. An id that is not
     * among the active tasks is ignored.
     */
    public static void handleItemClick(String videoId) {
        Log.e(TAG, "click: parseItemClick"+videoId);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        synchronized (activeTasks) {
            int index = indexOfActiveTask(videoId);
            if (index != -1) {
                DownloadTask task = activeTasks.get(index);
                if (task.getStatus() == Downloader.DOWNLOAD) {
                    task.pause();
                } else if (task.getStatus() == Downloader.PAUSE) {
                    if (countDownloading() < 2) {
                        task.resume();
                    } else {
                        task.enqueue();
                    }
                }
                downloadInfoDao.update(task.getDownloadInfo());
            }
        }
    }

    /**
     * Both callers hold the activeTasks lock, so the count matches the list they then act on.
     */
    private static int countDownloading() {
        int count = 0;
        for (DownloadTask task : activeTasks) {
            if (task.getStatus() == Downloader.DOWNLOAD) {
                count++;
            }
        }
        return count;
    }

    public static void setLoaded(boolean loaded) {
        DownloadController.loaded = loaded;
    }

    public interface Observer {
        void update();
    }

    /**
     * A shared public list. loadTasks clears it, which drops any observers registered before a
     * reload.
     */
    public static List<Observer> observers = new ArrayList<>();

    public static void addObserver(Observer observer) {
        observers.add(observer);
    }

    public static void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Observers are called in the order they were registered.
     */
    public static void notifyObservers() {
        if (observers.size() > 0) {
            for (Observer observer : observers) {
                observer.update();
            }
        }
    }

    /**
     * Returns the live list itself, so syncAll and any other caller see, and can change, the
     * controller's state directly.
     */
    public static ArrayList<DownloadTask> getActiveTasks() {
        return activeTasks;
    }

    public static ArrayList<DownloadTask> getFinishedTasks() {
        return finishedTasks;
    }

    //是否有正在下载或排队下载的正在下载
    public static boolean hasRunningTasks() {
        // Answers true as soon as any active task is downloading or waiting. Paused tasks do not
        // count.
        boolean hasRunningTasks = false;
        for (DownloadTask task : activeTasks) {
            if (task.getStatus() == Downloader.DOWNLOAD || task.getStatus() == Downloader.WAIT) {
                hasRunningTasks = true;
                break;
            }
        }
        return hasRunningTasks;
    }

    /**
     * Only pauses the tasks. Unlike toggleTask, it does not write the records to the DAO.
     */
    public static void pauseAll() {
        Log.e(TAG, "pauseAllDownloader");
        for (DownloadTask task : getActiveTasks()) {
            if (task != null) {
                task.pause();
            }
        }
    }

    /**
     * Enqueues every non-null active task whatever its status, and writes nothing to the DAO.
     */
    public static void resumeAll() {
        for (DownloadTask task : getActiveTasks()) {
            if (task != null) {
                task.enqueue();
            }
        }
    }


    public static void closeStore() {
        store.close();
    }

    /**
     * Each task is cancelled and its record removed before the lists are cleared. After that,
     * files in the Boaoclassroom folder on external storage are deleted.
     */
    public static void deleteAllTasks() {
        if (activeTasks != null) {
            // The size is read once. The list is not changed inside the loop, so get(i) stays in
            // range.
            int size = activeTasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTask task = activeTasks.get(i);
                task.cancel();
                downloadInfoDao.delete(task.getDownloadInfo());
            }
            activeTasks.clear();
        }
        if (finishedTasks != null) {
            int size = finishedTasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTask task = finishedTasks.get(i);
                task.cancel();
                downloadInfoDao.delete(task.getDownloadInfo());
            }
            finishedTasks.clear();
        }
        String listDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Boaoclassroom" + File.separator;
        deleteRecursively(new File(listDir));
    }

    public static void deleteTaskFile(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        String fileName = videoId;
        // Path is Boaoclassroom/<videoId>.pcm on external storage.
        String videoDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Boaoclassroom" + File.separator + fileName + ".pcm";
        // If this path is a directory, only the plain files directly inside it are removed.
        deleteRecursively(new File(videoDir));
    }


    /**
     * For a directory, deletes only the plain files directly inside it; subdirectories and the
     * directory itself remain. A null result from listFiles ends the call. A plain file is deleted
     * directly, and a missing path does nothing. The results of delete are not checked.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    f.delete();
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

}
