/*
 * Chainable log switch; showLog starts true, and setShowLog returns this for chaining.
 */
package com.calsalia.easydev.other;

/**
 * 日志配置
 */
public class OtherConfig {
    private boolean showLog = true;

    public OtherConfig setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public boolean isShowLog() {
        return showLog;
    }
}
