package com.zaldenex.baseservicemodel;

import android.content.Context;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.zaldenex.baseservicemodel.login.bean.UserBean;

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
    public void aSavedUserIsReadBackAndClearedOnLogout() {
        UserBean user = new UserBean();
        user.setUserId(10001);
        user.setUserName("李雷");
        user.setNickName("lilei");
        user.setUserPhoto("http://127.0.0.1:18765/files/tx/1.png");
        user.setUserTel(13800000001L);
        user.setUserPwd("viewer-1");
        SaveUtil.saveUser2SP(context, user);

        assertEquals("10001", SPUtils.getString2(context, "user_ID"));
        assertEquals(13800000001L, SPUtils.getLong2(context, "user_tel"));
        UserBean read = SaveUtil.getUserBeanFromSP(context);
        assertEquals(10001, read.getUserId());
        assertEquals("李雷", read.getUserName());
        assertEquals("lilei", read.getNickName());
        assertEquals("http://127.0.0.1:18765/files/tx/1.png", read.getUserPhoto());
        assertEquals(13800000001L, read.getUserTel());
        assertEquals("viewer-1", read.getUserPwd());

        BaseActivity.clearUserInfo(context);
        assertEquals(0, SaveUtil.getUserBeanFromSP(context).getUserId());
    }

    @Test
    public void searchHistoryAndDownloadClassIdsAreListsThatStartEmpty() {
        SPUtils.putString(context, "search_record", "");
        assertTrue(CrashDataSaveUtil.getSearchRecord(context).isEmpty());
        CrashDataSaveUtil.saveSearchRecord(context, "数学");
        CrashDataSaveUtil.saveSearchRecord(context, "英语");
        CrashDataSaveUtil.saveSearchRecord(context, "数学");
        assertEquals("[数学, 英语]", CrashDataSaveUtil.getSearchRecord(context).toString());

        assertTrue(CrashDataSaveUtil.getDownloadClassId(context).isEmpty());
        CrashDataSaveUtil.saveDownloadClassId(context, "201");
        CrashDataSaveUtil.saveDownloadClassId(context, "202");
        assertEquals("[202, 201]", CrashDataSaveUtil.getDownloadClassId(context).toString());
        CrashDataSaveUtil.clearDownloadClassId(context);
        assertTrue(CrashDataSaveUtil.getDownloadClassId(context).isEmpty());
    }
}
