package com.zaldenex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.baseproject.utils.EncryptUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.TestHosts;
import com.luojilab.router.facade.annotation.RouteNode;
import com.zaldenex.baseservicemodel.SaveUtil;
import com.zaldenex.baseservicemodel.login.LoginService;
import com.zaldenex.baseservicemodel.login.bean.UserBean;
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

    /** Waits until a token other than the old one is stored, as a screen stores it, and gives it. */
    public static String awaitNewToken(final String old) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !old.equals(SPUtils.getString(RuntimeEnvironment.getApplication(), "token"));
            }
        });
        return SPUtils.getString(RuntimeEnvironment.getApplication(), "token");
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
        return Robolectric.buildActivity(screen, started[0]).setup().windowFocusChanged(true).get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().windowFocusChanged(true).get();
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

    /** Logs in through the server and stores the user as the login screens do. */
    public static void login(String phone, String password) {
        UserBean user = AppHelper.getHttpManager().getService(LoginService.class)
                .login(SPUtils.getString(RuntimeEnvironment.getApplication(), "token"), phone, EncryptUtils.encrypt(password))
                .blockingFirst().getData();
        SaveUtil.saveUser2SP(RuntimeEnvironment.getApplication(), user);
    }

    /** Stores a logged-in user as the login screens do (the token comes from token()). */
    public static void loginAs(String userId) {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "user_ID", userId);
    }

    /** A pull on a refresh layout: down refreshes, up (after scrolling its list to the end) loads more. */
    public static void pull(View refreshLayout, boolean up) {
        View content = ((ViewGroup) refreshLayout).getChildAt(0);
        if (up && content instanceof RecyclerView) {
            ((RecyclerView) content).scrollToPosition(((RecyclerView) content).getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        long t = android.os.SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        float from = refreshLayout.getHeight() / 2f;
        float to = up ? from - 1000 : from + 1000;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The fragment of this type that the activity holds. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the row at this adapter position of a list. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowToast.reset();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits until the activity opens the screen of this route (the target's @RouteNode path). */
    public static Intent routed(final Activity from, String path) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Class<?> target = Class.forName(started[0].getComponent().getClassName());
        assertEquals(path, target.getAnnotation(RouteNode.class).path());
        return started[0];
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
