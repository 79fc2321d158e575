/*
 * Opens WebCommoActivity with url and title extras and inspects the WebView shadow to see what was
 * loaded. An address is trimmed and loaded as a URL, while other text is passed to the WebView as
 * data. When both Wi-Fi and mobile report disconnected, a no-network view replaces the WebView.
 * After connectivity returns, a touch on that view hides it again and reloads the same address.
 */
package com.calsalia.baseproject;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsalia.baseproject.view.web.WebCommoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebCommoActivityTest {

    private static WebCommoActivity open(String url, String title) {
        // Both extras travel in the launch intent, so they are set before buildActivity; setup()
        // runs the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebCommoActivity.class)
                .putExtra(WebCommoActivity.URL_KEY, url).putExtra(WebCommoActivity.TITLE_KEY, title);
        return Robolectric.buildActivity(WebCommoActivity.class, intent).setup().get();
    }

    @Test
    public void anAddressIsLoadedAndOtherTextIsShownAsHtml() {
        // The spaces around the address check that it is trimmed before loading.
        WebCommoActivity page = open(" http://127.0.0.1/about ", "关于");
        assertEquals("关于", ((TextView) page.findViewById(R.id.base_tv_title)).getText().toString());
        assertEquals("http://127.0.0.1/about", shadowOf((WebView) page.findViewById(R.id.wc_web)).getLastLoadedUrl());

        page = open("<p>课程介绍</p>", "介绍");
        // Non-address text goes through loadData, so the data field is checked instead of the last
        // loaded URL, and it arrives unchanged.
        assertEquals("<p>课程介绍</p>", shadowOf((WebView) page.findViewById(R.id.wc_web)).getLastLoadData().data);
    }

    @Test
    public void offlineShowsTheNoNetViewAndATapReloads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected so that no connected network remains.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        WebCommoActivity page = open("http://127.0.0.1/about", "关于");
        View noNet = page.findViewById(R.id.nonetview);
        WebView web = page.findViewById(R.id.wc_web);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Reconnecting Wi-Fi alone is enough for the reload to go ahead.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 5,5 on the no-network root triggers the retry, which finds the
        // network up and reloads the address.
        page.findViewById(R.id.reloadhtml_root_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://127.0.0.1/about", shadowOf(web).getLastLoadedUrl());
    }
}
