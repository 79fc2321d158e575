/*
 * Receives the cumulative bytes read against contentLength; done is set at end of stream.
 */
package com.calsalia.easydev.http.support.body;

/**
 * 响应体读取进度
 */
public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
