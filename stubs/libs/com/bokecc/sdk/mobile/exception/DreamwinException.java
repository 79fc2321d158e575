// Stand-in for the CC video cloud SDK's DreamwinException: the error a CC player or downloader
// reports.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

    public DreamwinException(String message) {
        super(message);
    }

    public DreamwinException(String message, Throwable cause) {
        super(message, cause);
    }
}
