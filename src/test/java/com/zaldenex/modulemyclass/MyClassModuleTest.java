/*
 * Robolectric test of the module's download test screen, which lists two tasks. It checks the
 * first row's title and the second row's waiting status. It then refreshes the download controller
 * and waits with runUntil until both rows read 已完成, and checks the first row's sizes. setUp and
 * tearDown start and stop the download test app around the test.
 */
package com.zaldenex.modulemyclass;

import android.widget.ListView;
import android.widget.TextView;

import com.zaldenex.ccdownloadlib.DownloadTestSupport;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.modulemyclass.mvp.view.activity.CcdrmDownloadTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /**
     * Builds a fresh row view from the adapter with no view to reuse, so the text reflects the
     * adapter's data at the time of the call rather than what is on screen.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theTestScreenListsItsTwoTasksAndDownloadsThem() throws Exception {
        CcdrmDownloadTestActivity screen = Robolectric.buildActivity(CcdrmDownloadTestActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.ccdrm_test_listview);
        // Before any refresh the screen holds two tasks, the second still 等待中.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("28C892653D1EC5B79C33DC5901307461", rowText(list, 0, R.id.download_title));
        assertEquals("等待中", rowText(list, 1, R.id.download_status));

        DownloadController.refreshTasks();
        DownloadController.refreshTasks();
        assertTrue(DownloadTestSupport.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已完成".equals(rowText(list, 0, R.id.download_status)) && "已完成".equals(rowText(list, 1, R.id.download_status));
            }
        }));
        // A finished row shows its done and total sizes, here 300 kB of 300 kB.
        assertEquals("300 kB/300 kB", rowText(list, 0, R.id.download_progress));
    }
}
