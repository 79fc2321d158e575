// Stand-in for the CC video cloud SDK's download listener: what a Downloader reports, always on
// the main thread.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {

    /** Bytes of the video in the file so far (start) out of its whole size (end; 0 while unknown). */
    void handleProcess(long start, long end, String videoId);

    /** The transfer failed; the downloader is now in the given status (Downloader.PAUSE). */
    void handleException(DreamwinException exception, int status);

    /** The downloader moved to this status (Downloader.WAIT, DOWNLOAD, PAUSE or FINISH). */
    void handleStatus(String videoId, int status);

    /** cancel() was called. */
    void handleCancel(String videoId);
}
