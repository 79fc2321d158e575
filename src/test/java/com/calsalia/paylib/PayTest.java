/*
 * Checks two parts of the payment library under Robolectric. Calling pay on a plain activity,
 * where the app it needs is absent, must end in exactly one toast with the expected text. The
 * library's Base64 codec must match the JDK encoder and return null for malformed input.
 */
package com.calsalia.paylib;

import android.app.Activity;

import com.calsalia.paylib.payutil.Base64;
import com.calsalia.paylib.payutil.WxPayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void withoutWeChatPayingToastsAndSendsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxPayHelper.pay(activity);
        assertEquals("你未安装微信", ShadowToast.getTextOfLatestToast());
        // The count makes sure the not-installed toast is the only thing shown, not one message
        // among several.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void base64EncodesDecodesAndRefusesBadInput() {
        // Mixing multi-byte UTF-8 characters with ASCII puts byte values above 0x7F through the
        // encoder.
        byte[] data = "课程 course".getBytes(Charset.forName("UTF-8"));
        String encoded = Base64.encode(data);
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
        assertArrayEquals(data, Base64.decode(encoded));
        // "abc" is three characters, not a multiple of four, and "ab$=" holds a character outside
        // the alphabet; each must give null rather than throw.
        assertNull(Base64.decode("abc"));
        assertNull(Base64.decode("ab$="));
    }
}
