/*
 * Persists download records in an ObjectBox box and looks them up by video id. Single-record
 * writes lock on the box. syncAll gathers the records held by both of DownloadController's task
 * lists and writes them back in one put.
 */
package com.zaldenex.ccdownloadlib.db;

import com.zaldenex.ccdownloadlib.DownloadInfo;
import com.zaldenex.ccdownloadlib.DownloadInfo_;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadTask;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao {
    Box<DownloadInfo> box;

    public DownloadInfoDao(BoxStore boxStore) {
        this.box = boxStore.boxFor(DownloadInfo.class);
    }

    /**
     * Active records come first, then finished ones. put inserts or overwrites each record by its
     * id, so a record that is in neither list is left untouched rather than removed.
     */
    public void syncAll() {
        ArrayList<DownloadInfo> infos = new ArrayList<>();
        ArrayList<DownloadTask> activeTasks = DownloadController.getActiveTasks();
        for (DownloadTask task : activeTasks) {
            infos.add(task.getDownloadInfo());
        }
        ArrayList<DownloadTask> finishedTasks = DownloadController.getFinishedTasks();
        for (DownloadTask task : finishedTasks) {
            infos.add(task.getDownloadInfo());
        }

        box.put(infos);
    }

    public List<DownloadInfo> getAll() {
        return box.getAll();
    }

    public boolean exists(String url) {
        return queryByUrl(url) != null;
    }

    public DownloadInfo findByUrl(String url) {
        return queryByUrl(url);
    }

    /**
     * The argument is matched against the videoId property. findFirst gives null when nothing
     * matches, which is how exists answers false.
     */
    private DownloadInfo queryByUrl(String videoId) {
        return box.query()
                .equal(DownloadInfo_.videoId, videoId)
                .build()
                .findFirst();
    }

    /**
     * save, update and delete lock on the box, but getAll and the queries do not take this lock.
     */
    public void save(DownloadInfo info) {
        synchronized (box) {
            box.put(info);
        }
    }

    public void delete(DownloadInfo info) {
        synchronized (box) {
            box.remove(info);
        }
    }

    public void update(DownloadInfo info) {
        synchronized (box) {
            box.put(info);
        }
    }
}
