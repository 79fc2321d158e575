/*
 * Drives app start-up against the in-process StubServer, sharing the Robolectric application and
 * its SPUtils storage across tests. The splash screen fetches a token and a private key and then
 * opens the main screen, with four tabs. With the server stopped, it toasts and stays. An old
 * installed version brings up the update dialog, and back presses exit, or ask first while
 * downloads run. A push registration id is logged at start.
 */
package com.zaldenex.boaoclassroom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;

import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.CustomViewPager;
import com.calsalia.baseproject.view.MenuBar;
import com.zaldenex.TestApp;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSplashGetsATokenThenTheMainScreenShowsFourTabs() throws Exception {
        TestApp.start();
        SplashActivity splash = TestApp.open(SplashActivity.class, new Intent());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The splash stores both values from the server reply; the wait ends only when
                // neither is empty.
                return !SPUtils.getString(context, "token").isEmpty() && !SPUtils.getString(context, "private_key").isEmpty();
            }
        });
        // next polls until the splash starts an activity, asserts it is MainActivity, then builds
        // and focuses that screen.
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        String stored = SPUtils.getString(context, "token");
        // Four menu bar children and four pager pages must match one to one.
        assertEquals(4, ((MenuBar) main.findViewById(R.id.mu_main_menubar)).getChildCount());
        assertEquals(4, ((CustomViewPager) main.findViewById(R.id.vp_main_viewpager)).getAdapter().getCount());

        // a second launch, the token stored: the timer opens the main screen before the token's answer comes,
        // which then opens nothing
        final TestScheduler clock = new TestScheduler();
        // The io and computation schedulers both go to one TestScheduler, so the splash's request
        // and its 2 s timer run only when the clock is advanced.
        Function<Scheduler, Scheduler> onClock = new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return clock;
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(onClock);
        RxJavaPlugins.setComputationSchedulerHandler(onClock);
        SplashActivity again;
        try {
            again = TestApp.open(SplashActivity.class, new Intent());
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
        } finally {
            // The scheduler hooks are global, so they are reset in finally; otherwise later code
            // in the JVM would run on a clock nobody advances.
            RxJavaPlugins.reset();
        }
        // Idling the main looper runs what the advanced work posted there, including storing the
        // reply's token.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A token different from the first launch's shows the second launch fetched its own.
        assertFalse(SPUtils.getString(context, "token").equals(stored));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A second read giving null proves only one screen was started, so the late token answer
        // opened nothing more.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheSplashToastsAndStays() throws Exception {
        TestApp.start();
        // The server is restarted in finally so later tests in the same process can reach it
        // again.
        StubServer.stop();
        try {
            final SplashActivity splash = TestApp.open(SplashActivity.class, new Intent());
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() > 0;
                }
            });
            // Sleeping 2.5 s runs past the splash's 2 s timer, so the checks below would see a
            // start the timer had made.
            Thread.sleep(2500);
            TestApp.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return true;
                }
            });
            // No started activity and no finishing means the failed token request left the user on
            // the splash.
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            StubServer.start();
        }
    }

    /**
     * Skips the splash by storing a token as it does and opening MainActivity directly.
     */
    private MainActivity main() throws Exception {
        TestApp.start();
        TestApp.token();
        return TestApp.open(MainActivity.class, new Intent());
    }

    @Test
    public void aNewerVersionPromptsTheUpdateAndBackTwiceExits() throws Exception {
        // The version code is lowered before main() opens the screen, so the check run on opening
        // finds a newer version.
        PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        installed.versionCode = 1;
        MainActivity main = main();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The first back shows the press-again toast and keeps the activity; the second finishes
        // it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withRunningDownloadsBackTwiceAsksAndBackgroundKeepsThem() throws Exception {
        MainActivity main = main();
        // DownloadController is driven through static calls, so this task stays until
        // deleteAllTasks at the end.
        DownloadController.addTask("v1001a", "会计概念");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling runs the pending fragment transaction so the dialog tagged SuperDialog can be
        // found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SuperDialog");
        assertFalse(main.isFinishing());
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button starts a home-category intent, sending the app to the background
        // while the activity stays and the task keeps running.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(DownloadController.hasRunningTasks());
        assertFalse(main.isFinishing());
        DownloadController.deleteAllTasks();
    }

    @Test
    public void thePushReceiverTakesTheRegistrationThePushServiceSendsAtStart() {
        // Idling lets the registration broadcast queued at application start reach the receiver
        // before its log is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean registered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-JPushBroadcastReceiver")) {
            // With |=, any one log line that matches passes; the id must be exactly 18 word
            // characters.
            registered |= item.msg.matches("\\[JPushBroadcastReceiver\\] 接收Registration Id : \\w{18}");
        }
        assertTrue(registered);
    }
}
