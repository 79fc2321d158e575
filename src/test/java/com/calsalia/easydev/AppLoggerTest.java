package com.calsalia.easydev;

import com.calsalia.easydev.other.AppLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
    }

    private static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void jsonAndXmlArePrintedInABox() {
        AppLogger.debug("json", "{\"name\":\"li\"}");
        List<String> json = lines("json");
        assertTrue(json.get(0).startsWith("╔"));
        assertEquals("║ {", json.get(2));
        assertEquals("║     \"name\": \"li\"", json.get(3));
        assertEquals("║ }", json.get(4));
        assertTrue(json.get(5).startsWith("╚"));

        AppLogger.debug("xml", "<a><b>1</b></a>");
        List<String> xml = lines("xml");
        assertTrue(xml.get(0).startsWith("╔"));
        assertTrue(xml.contains("║   <b>1</b>"));
        assertTrue(xml.get(xml.size() - 1).startsWith("╚"));
    }

    @Test
    public void longMessagesAreSplitIn4000CharacterChunks() {
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 9500; i++) {
            msg.append('x');
        }
        AppLogger.error("long", msg.toString());
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("long");
        assertEquals(3, items.size());
        assertEquals(4000, items.get(1).msg.length());
        assertEquals(1500, items.get(2).msg.length());
        assertEquals(android.util.Log.ERROR, items.get(0).type);
    }

    @Test
    public void nothingIsPrintedWhenLogsAreOff() {
        AppHelper.getLogConfig().setShowLog(false);
        AppLogger.debug("off", "{\"a\":1}");
        AppLogger.error("off", "x");
        assertTrue(ShadowLog.getLogsForTag("off").isEmpty());
    }
}
