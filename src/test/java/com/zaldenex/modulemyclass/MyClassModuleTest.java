package com.zaldenex.modulemyclass;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.easydev.TestHosts;
import com.zaldenex.ccdownloadlib.DownloadTestSupport;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.modulemyclass.mvp.presenter.MyClassPresenter;
import com.zaldenex.modulemyclass.mvp.view.activity.CcdrmDownloadTestActivity;
import com.zaldenex.modulemyclass.mvp.view.fragment.MyClassFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyClassModuleTest {

    @Before
    public void setUp() {
        DownloadTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        DownloadTestSupport.stopApp();
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theTestScreenListsItsTwoTasksAndATapPausesTheRunningOne() throws Exception {
        DownloadTestSupport.useSlowVideoCloud();
        CcdrmDownloadTestActivity screen = Robolectric.buildActivity(CcdrmDownloadTestActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.ccdrm_test_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("28C892653D1EC5B79C33DC5901307461", rowText(list, 0, R.id.download_title));
        assertEquals("等待中", rowText(list, 1, R.id.download_status));

        DownloadController.refreshTasks();
        assertEquals("下载中", rowText(list, 0, R.id.download_status));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("已暂停", rowText(list, 0, R.id.download_status));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("下载中", rowText(list, 0, R.id.download_status));
    }

    @Test
    public void theServiceGivesTheModulesMyClassPageWhichStarts() throws Exception {
        BaseFragment fragment = new MyClassServiceImpl().getMyClassFragment();
        assertTrue(fragment instanceof MyClassFragment);
        TestHosts.HostActivity host = Robolectric.buildActivity(TestHosts.HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isResumed());
        assertNotNull(fragment.getView());
        Field presenter = BaseFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        assertTrue(presenter.get(fragment) instanceof MyClassPresenter);
    }
}
