package com.calsalia.easydev;

import com.calsalia.easydev.cache.CacheManager;
import com.calsalia.easydev.cache.support.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void diskAndSharedPreferencesCachesStoreAndReturnValues() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        CacheManager cacheManager = AppHelper.getComponent().cacheManager();

        CacheStore disk = cacheManager.getDiskCache("course");
        assertSame(disk, cacheManager.getDiskCache("course"));
        disk.put("c1", "数学");
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "course");
        assertEquals("数学", new CacheStore(RuntimeEnvironment.getApplication(), dir, Long.MAX_VALUE, 10).getString("c1"));
        disk.remove("c1");
        assertNull(disk.getString("c1"));

        cacheManager.getSpCache("prefs").put("user", "li");
        assertEquals("li", RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).getString("user", null));
        assertEquals("li", cacheManager.getSpCache("prefs").getString("user", ""));
        assertEquals("", cacheManager.getDefaultSpCache().getString("user", ""));
    }
}
