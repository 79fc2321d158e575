/*
 * Checks which strings StringUtils accepts as mobile numbers and how it groups digits, that
 * StorageUtils reports a total data size at least as large as the available size, and that
 * ScreenUtils can override the display density and later restore it.
 */
package com.calsalia.baseproject;

import android.app.Activity;

import com.calsalia.baseproject.utils.ScreenUtils;
import com.calsalia.baseproject.utils.StorageUtils;
import com.calsalia.baseproject.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void mobileNumbersAndSeparators() {
        assertTrue(StringUtils.isMobileNumber("13812345678"));
        assertTrue(StringUtils.isMobileNumber("14712345678"));
        // A leading 1 and eleven digits are not enough: prefixes 154 and 120 are rejected while
        // 138 and 147 pass.
        assertFalse(StringUtils.isMobileNumber("15412345678"));
        assertFalse(StringUtils.isMobileNumber("15a12345678"));
        assertFalse(StringUtils.isMobileNumber("1381234567"));
        assertFalse(StringUtils.isMobileNumber("12012345678"));
        assertFalse(StringUtils.isMobileNumber(""));
        assertEquals("156 1122 3344", StringUtils.formatWithSeparator("15611223344", 3, 4, ' '));
        // Existing separators are stripped before regrouping: "1561 12233 44" becomes 15611223344
        // and then 3, 4 and 4 digits, the same as the unspaced input.
        assertEquals("156 1122 3344", StringUtils.formatWithSeparator("1561 12233 44", 3, 4, ' '));
    }

    @Test
    public void storageSizesAndDensityRestore() {
        assertTrue(StorageUtils.getDataTotalSize() >= StorageUtils.getDataAvailableSize());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system density is saved first so restoreDensity can be compared against it.
        float system = activity.getResources().getDisplayMetrics().density;
        ScreenUtils.setWidthDensity(activity, 360);
        // After the call, density equals widthPixels / 360, so a 360-unit design spans the screen;
        // for example, 1080 pixels gives 3.0.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 360f, activity.getResources().getDisplayMetrics().density, 0.001f);
        ScreenUtils.restoreDensity(activity);
        assertEquals(system, activity.getResources().getDisplayMetrics().density, 0.001f);
    }
}
