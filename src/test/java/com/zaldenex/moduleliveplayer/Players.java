/*
 * Static helpers the player screen tests share. route and next start a screen from an intent and
 * hand its TextureView a surface; network sets the active network on the ConnectivityManager
 * shadow; play advances the main looper's clock and seek drags the progress bar; text, awaitText
 * and awaitTime read the control bar; dialogMessage and dialogButton reach the dialog held by the
 * fragment tagged "SuperDialog".
 */
package com.zaldenex.moduleliveplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;
import com.zaldenex.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the player screens' tests share: starting screens, the network, the player's clock, the
 * control bar and the screens' dialogs.
 */
final class Players {

    /**
     * Only static helpers; no instances.
     */
    private Players() {
    }

    /** Opens a screen of this module by its route, as the router opens it, with its surface. */
    static <T extends Activity> ActivityController<T> route(String path, Bundle extras, Class<T> screen, int videoView) throws Exception {
        // The router starts the activity from the application, and the application shadow records
        // the intent. The check that the target class's RouteNode path equals the route fails the
        // test if the route maps to another screen.
        UIRouter.getInstance().openUri(RuntimeEnvironment.getApplication(), "DDComp://moduleliveplayer" + path, extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(path, Class.forName(intent.getComponent().getClassName()).getAnnotation(RouteNode.class).path());
        return start(screen, intent, videoView);
    }

    /** Waits for the activity to start the screen, then starts it with its surface. */
    static <T extends Activity> ActivityController<T> next(final Activity from, Class<T> screen, int videoView) throws Exception {
        // One-element array so the anonymous Callable can hand the intent it found back out.
        final Intent[] started = new Intent[1];
        TestApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The started intent must name the expected screen class before it is built.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return start(screen, started[0], videoView);
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent, int videoView) {
        // setup() runs create through resume; window focus and a 1080x608 surface handed to the
        // TextureView's listener let the player attach to a surface.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controller.windowFocusChanged(true);
        TextureView video = controller.get().findViewById(videoView);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        return controller;
    }

    /** The active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means no connection; otherwise a connected, available network
        // of the given type with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the player's clock run. */
    static void play(int seconds) {
        // idleFor moves the main looper's clock forward by this many seconds and runs every task
        // that falls due, so the player's timers fire as if the time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A drag of the progress bar to this position. */
    static void seek(Activity screen, int millis) {
        // Start, change with fromUser true, then stop is the order a real drag calls the listener
        // in; the idle runs whatever the screen posts in reply.
        SeekBar bar = screen.findViewById(R.id.replay_progressbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, millis, true);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searching the decor view finds views anywhere in the window, not only in the content view.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits until the view shows this text (a regular expression). */
    static void awaitText(final Activity screen, final int id, final String expected) throws Exception {
        // expected is matched as a regular expression, so callers can pass alternatives; a plain
        // time such as "09:00" matches only itself. On timeout the AssertionError is replaced by
        // one that shows the text actually on screen.
        try {
            TestApp.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text(screen, id).matches(expected);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("shows \"" + text(screen, id) + "\", not \"" + expected + "\"");
        }
    }

    /** Waits until the control bar shows this position, or the second after it. */
    static void awaitTime(Activity screen, int seconds) throws Exception {
        // Minutes and seconds both pad to two digits: 30 gives (00:30|00:31), 59 gives
        // (00:59|01:00), 601 gives (10:01|10:02).
        awaitText(screen, R.id.replay_current_time, String.format("(%1$02d:%2$02d|%3$02d:%4$02d)",
                seconds / 60, seconds % 60, (seconds + 1) / 60, (seconds + 1) % 60));
    }

    /** The message of the screen's SuperDialog, or null when none shows. */
    static String dialogMessage(FragmentActivity screen) {
        // The idle lets a dialog the screen has posted show first; the result is null when the
        // fragment is missing, its dialog is not made yet or it is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SuperDialog");
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing() ? null
                : ((TextView) fragment.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void dialogButton(FragmentActivity screen, int which) {
        // The dialog must be showing: with no fragment under that tag the call throws
        // NullPointerException. The idle afterwards runs the button's handler.
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SuperDialog");
        ((AlertDialog) fragment.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
