// Stand-in for the CC live SDK's DWLiveException (the package is spelled "Exception" as in the
// SDK): a refused login or a live/replay that cannot be played.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }

    public DWLiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
