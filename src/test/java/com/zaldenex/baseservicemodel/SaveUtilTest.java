/*
 * Checks the two list-valued records that CrashDataSaveUtil keeps through SPUtils in the
 * Robolectric application's preferences. Search terms must not repeat. Download class ids read
 * back newest first and can be cleared as a whole.
 */
package com.zaldenex.baseservicemodel;

import android.content.Context;

import com.calsalia.baseproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchHistoryAndDownloadClassIdsAreListsThatStartEmpty() {
        // Writing an empty string first drops any record left by earlier writes in this process,
        // and shows that an empty stored value reads as an empty list.
        SPUtils.putString(context, "search_record", "");
        assertTrue(CrashDataSaveUtil.getSearchRecord(context).isEmpty());
        CrashDataSaveUtil.saveSearchRecord(context, "数学");
        CrashDataSaveUtil.saveSearchRecord(context, "英语");
        // Saving an existing term again must not add a second entry, so three saves give two
        // entries.
        CrashDataSaveUtil.saveSearchRecord(context, "数学");
        assertEquals("[数学, 英语]", CrashDataSaveUtil.getSearchRecord(context).toString());

        assertTrue(CrashDataSaveUtil.getDownloadClassId(context).isEmpty());
        CrashDataSaveUtil.saveDownloadClassId(context, "201");
        CrashDataSaveUtil.saveDownloadClassId(context, "202");
        // 202 was saved after 201 and is listed first.
        assertEquals("[202, 201]", CrashDataSaveUtil.getDownloadClassId(context).toString());
        CrashDataSaveUtil.clearDownloadClassId(context);
        assertTrue(CrashDataSaveUtil.getDownloadClassId(context).isEmpty());
    }
}
