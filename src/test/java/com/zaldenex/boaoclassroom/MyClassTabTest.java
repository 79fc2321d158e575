/*
 * Checks the My Class tab, page 2 of the main pager, for a logged-out user, a user with classes
 * and a user with none. setUp only starts the app and stores a token, and each test sets the user
 * with loginAs before open so the tab's first load sees it. ExitLoginEvent and LoginSuccessEvent
 * posted on the default EventBus make the tab reload.
 */
package com.zaldenex.boaoclassroom;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.zaldenex.TestApp;
import com.zaldenex.baseservicemodel.ExitLoginEvent;
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassFragment;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.routed;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyClassTabTest {
    private MainActivity main;
    private MyClassFragment tab;

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.token();
    }

    /**
     * The pager is moved to the tab before the fragment is looked up.
     */
    private void open() {
        main = TestApp.open(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_main_viewpager)).setCurrentItem(2);
        tab = TestApp.fragment(main, MyClassFragment.class);
    }

    private String text(int id) {
        return ((TextView) tab.rootView.findViewById(id)).getText().toString();
    }

    /**
     * Matches only while the empty-state container is visible and its description equals the given
     * prompt.
     */
    private Callable<Boolean> shows(final String prompt) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab.rootView.findViewById(R.id.myclass_no_data_container).getVisibility() == View.VISIBLE
                        && prompt.equals(text(R.id.myclass_no_data_desc));
            }
        };
    }

    @Test
    public void loggedOutThePromptOpensTheLoginScreen() throws Exception {
        open();
        // The logged-out prompt's button routes to /login_checkphone, whose class must be
        // CheckPhoneActivity.
        await(shows("你还未登陆哦"));
        TestApp.click(main, R.id.myclass_no_data_btn);
        assertEquals(CheckPhoneActivity.class.getName(), routed(main, "/login_checkphone").getComponent().getClassName());
    }

    @Test
    public void loggedInTheClassesAndStudyTimeShowAndAClassOpens() throws Exception {
        TestApp.loginAs("10001");
        open();
        final RecyclerView list = tab.rootView.findViewById(R.id.myclass_rv_recyclerview);
        // More than one row is awaited because row 0 is a header with study time and rank; the
        // classes follow it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 1;
            }
        });
        View header = list.getLayoutManager().findViewByPosition(0);
        // User 10001's listened time reads "90", and the rank text ends in a percent sign.
        assertEquals("90", ((TextView) header.findViewById(R.id.myclass_tv_listen_calss_time)).getText().toString());
        assertEquals(true, ((TextView) header.findViewById(R.id.myclass_tv_rank)).getText().toString().endsWith("%"));
        TestApp.tapRow(list, 1);
        assertEquals(true, routed(main, "/live_class_detail").hasExtra("shop_detail_act_start_param_class_id_key"));

        // Clearing the stored user and then posting ExitLoginEvent puts the tab back on the
        // logged-out prompt.
        BaseActivity.clearUserInfo(RuntimeEnvironment.getApplication());
        EventBus.getDefault().post(new ExitLoginEvent());
        await(shows("你还未登陆哦"));
    }

    @Test
    public void withoutClassesTheButtonSwitchesToSelectAndALoginReloads() throws Exception {
        TestApp.loginAs("10003");
        open();
        // User 10003 has no classes; the button then moves the pager to page 1, the select-class
        // tab.
        await(shows("你还没有课程哦"));
        TestApp.click(main, R.id.myclass_no_data_btn);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) main.findViewById(R.id.vp_main_viewpager)).getCurrentItem() == 1;
            }
        });

        // Switching to user 10002 and posting LoginSuccessEvent reloads the tab, which must show
        // its data container.
        TestApp.loginAs("10002");
        EventBus.getDefault().post(new LoginSuccessEvent());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab.rootView.findViewById(R.id.myclass_data_container).getVisibility() == View.VISIBLE;
            }
        });
    }
}
