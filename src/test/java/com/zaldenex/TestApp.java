package com.zaldenex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.TestHosts;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's test host: the stand-in backend in-process, easydev pointed at it, and a token got
 * the way the splash screen gets it.
 */
public class TestApp {

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.reset();
        if (AppHelper.getComponent() == null || AppHelper.getComponent().application() != app) {
            AppHelper.init(app);
            AppHelper.getHttpConfig().setBaseUrl(app.getString(R.string.base_url)).setConnectTimeout(10);
            AppHelper.initHttpManager();
        }
        return app;
    }

    /** Asks the server for a token and stores it as the splash screen does. */
    public static String token() {
        String token = AppHelper.getHttpManager().getService(MainService.class).getInitToken("test-device", "1")
                .blockingFirst().getData().getToken();
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        if (!TestHosts.waitFor(condition)) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until a toast with this text shows. */
    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start the given screen, then starts it. */
    public static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        assertNotNull(activity);
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; toasts shown before the tap are forgotten. */
    public static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    /** The activity and the texts of its visible views, as a launcher prints the screen. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
