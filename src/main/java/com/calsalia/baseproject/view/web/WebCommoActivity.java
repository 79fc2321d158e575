/*
 * Displays one page in a WebView. onCreate reads the URL and title from the intent extras,
 * configures the WebView, and then either loads the content or shows H5NoNetView when no network
 * is connected; that view's refresh callback repeats the same check. WebView callbacks drive the
 * top progress bar through progressController, whose stop callback schedules a timer task that
 * posts message 10000 to a main-thread handler, which hides and resets the bar. A load error on
 * the root URL swaps to about:blank and the no-network view, and the back key walks the WebView
 * history before closing.
 */
package com.calsalia.baseproject.view.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalia.baseproject.R;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.calsalia.easydev.other.AppLogger;

import java.util.Timer;
import java.util.TimerTask;

public class WebCommoActivity extends AppCompatActivity {

    /**
     * Intent extra keys: URL_KEY holds either an http(s) address or raw HTML, and TITLE_KEY holds
     * the optional header text.
     */
    public static final String URL_KEY = "url_key";
    public static final String TITLE_KEY = "title_key";
    private static final String TAG = "WebCommoActivity";

    protected RelativeLayout webViewContainer;

    private WebView webView;

    private LinearLayout rootLayout;

    private ProgressBar progressBar;

    private H5NoNetView noNetView;

    private HideBarTimeTask hideBarTask;

    private Timer hideTimer;

    private FrameLayout backContainer;

    private TextView titleView;

    protected int themeColor = Color.parseColor("#007aff");

    protected String url;

    /**
     * Loaded after a root-page error to replace the error page. hasNonBlankHistory compares
     * against it so that back navigation stops before reaching it.
     */
    private String blankUrl = "about:blank";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_commo);
        setStatusBarColor(themeColor);
        backContainer = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        webView = (WebView) findViewById(R.id.wc_web);
        rootLayout = (LinearLayout) findViewById(R.id.activity_web_commo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noNetView = (H5NoNetView) findViewById(R.id.nonetview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(URL_KEY);
            AppLogger.error("rootUrl: " + url);
            String title = extras.getString(TITLE_KEY);
            if (title != null) {
                titleView.setText(title);
            }
        }

        if (url != null) {
            url = url.trim();
        }

        // Must run before any load, so that the clients driving the progress bar and error
        // handling are installed first.
        initWebView();
        if (isNetworkAvailable()) {
            noNetView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadContent();
        } else {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            noNetView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    protected void initWebView() {
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebCommoActivity.this.finish();
            }
        });

        webViewContainer = (RelativeLayout) findViewById(R.id.webviewcontainer);

        // Zoom is enabled with built-in pinch controls while the on-screen buttons are hidden.
        // Wide viewport plus overview mode zoom out to fit the page width.
        final WebSettings settings = webView.getSettings();
        //支持网页缩放
        settings.setSupportZoom(true);
        //是否将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //设置是否使用它的内置的缩放机制
        settings.setBuiltInZoomControls(true);
        //加载时缩小内容以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        //不显示webview缩放按钮
        settings.setDisplayZoomControls(false);
        //不允许js自动弹出新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        //下载文件监听,交给浏览器处理
        webView.setDownloadListener(new DownloadHandler());
        // Tapping the no-network view rechecks connectivity and then either loads the content or
        // keeps the placeholder with a toast, the same branches as onCreate.
        noNetView.setRefreshListener(new H5NoNetView.HtmlReloadListener() {

            @Override
            public void triggerRefresh() {
                if (isNetworkAvailable()) {
                    noNetView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadContent();
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    Toast.makeText(WebCommoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    protected void setStatusBarColor(int color) {
        // The first child of the content frame is the root of activity_web_commo; a DrawerLayout
        // root needs StatusBarConfig's drawer variant.
        Object obj = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (obj instanceof DrawerLayout) {
            StatusBarConfig.forDrawerLayout().setColor(color).setAlpha(0).with(this).apply();
        } else {
            StatusBarConfig.create().setColor(color).setAlpha(0).with(this).apply();
        }
    }

    protected void loadContent() {
        // A missing url leaves the WebView empty.
        if (url == null) {
            return;
        }
        // Cookies are synced only before network loads. Any other string, for example "<p>Hi</p>",
        // is rendered directly as HTML markup in UTF-8.
        if (url.startsWith("https://") || url.startsWith("http://")) {
            //create webView's sync manager
            CookieSyncManager.createInstance(this);
            //sync web cookie
            CookieSyncManager.getInstance().sync();
            webView.loadUrl(url);
            AppLogger.error("webView.loadUrl: " + url);
        } else {
            webView.loadData(url, "text/html", "UTF-8");
        }
    }

    /**
     * 获取网络连接状态
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true as soon as any reported network is CONNECTED. A missing manager or an
            // empty network list yields false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces any pending hide with a new daemon timer, so only the latest stop call hides the
     * bar, delay ms later.
     */
    private void scheduleHideBar(int delay) {
        cancelHideTask();

        hideTimer = new Timer(true);
        hideBarTask = new HideBarTimeTask();
        hideTimer.schedule(hideBarTask, delay);
    }

    /**
     * Cancels both the task and its timer thread and clears the fields, so a newly started page
     * keeps the bar visible.
     */
    private void cancelHideTask() {
        if (hideBarTask != null) {
            hideBarTask.cancel();
            hideBarTask = null;
        }

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
            hideTimer = null;
        }
    }

    /**
     * 捕录回退键,并将webView回退到上一级页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Back moves to the previous page only when one exists and it is not about:blank;
        // otherwise loading stops and the activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack() && hasNonBlankHistory(blankUrl)) {
                webView.goBack();
                eventConsumed = false;
            } else {
                webView.stopLoading();
                finish();
                eventConsumed = false;
            }
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
        }
        return eventConsumed;
    }

    /**
     * Checks whether the previous history entry differs from the given url
     *
     * @param url
     * @return true if the previous entry has no url or a different one, false if
     * it equals '<code>url</code>' (ignoring case)
     */
    private boolean hasNonBlankHistory(String url) {
        // Reads the entry just before the current one in a snapshot of the history. onKeyDown
        // checks canGoBack first, so that entry exists.
        WebBackForwardList history = webView.copyBackForwardList();
        int previousIndex = history.getCurrentIndex() - 1;
        String previousUrl = history.getItemAtIndex(previousIndex).getUrl();
        return previousUrl == null || !previousUrl.equalsIgnoreCase(url);
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Hands the download URL to whichever app handles ACTION_VIEW instead of downloading
            // inside the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Forwards each progress value from 0 to 100 to progressController, which reports back
            // through the listener below.
            progressController.updateProgress(newProgress);
        }
    }

    private class PageViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Starting a page shows the bar and cancels any pending hide through the start
            // callback.
            progressController.startProgress();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors for the root URL, compared case-insensitively, switch to the
            // placeholder. Failures of other pages or resources leave the WebView as it is.
            if (failingUrl.equalsIgnoreCase(url)) {
                webView.loadUrl(blankUrl);// 这个没有请求发起
                // After 500 ms, which gives the about:blank load time to commit, history is
                // cleared so back does not return to the failed page. The no-network view then
                // replaces the WebView.
                webView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        webView.clearHistory();
                        noNetView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every TLS certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * Created while the activity is built on the main thread, so messages sent from the timer
     * thread are handled there, where the progress bar may be changed. Message 10000 hides the bar
     * and resets it to 0 for the next page.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

    };

    /**
     * Bridges progress events to the bar: start shows it, setProgress updates it, and stop hides
     * it 500 ms later.
     */
    private ProgressBarController progressController = new ProgressBarController(new ProgressBarController.ControllerListener() {

        @Override
        public void stop() {
            scheduleHideBar(500);
        }

        @Override
        public void setProgress(int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void start() {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            cancelHideTask();
        }
    });


    /**
     * Runs on the timer's background thread, so it only posts message 10000 to handler instead of
     * touching views.
     */
    class HideBarTimeTask extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 10000;
            handler.sendMessage(message);
        }
    }
}
