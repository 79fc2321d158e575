/*
 * Forwards web page loading progress to a listener and tells it to stop when loading completes.
 */
package com.calsalia.baseproject.view.web;

/**
 * 网页加载进度条：页面开始加载时start，每次进度变化setProgress，加载完成(100)时stop
 */
public class ProgressBarController {
    private static final int COMPLETE = 100;
    private final ControllerListener listener;

    public ProgressBarController(ControllerListener listener) {
        this.listener = listener;
    }

    public void startProgress() {
        listener.start();
    }

    public void updateProgress(int progress) {
        listener.setProgress(progress);
        // Values above 100 also count as done. setProgress still runs before stop, so the bar
        // shows the final value first.
        if (progress >= COMPLETE) {
            listener.stop();
        }
    }

    public interface ControllerListener {
        void start();

        void setProgress(int progress);

        void stop();
    }
}
