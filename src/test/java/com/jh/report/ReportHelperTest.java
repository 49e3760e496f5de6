/*
 * Checks ReportHelper's query strings. setReportParams builds base parameters from the
 * application, getReportParams returns them ending in devType=1, and getParam appends zone fields
 * and a new uuid on every call.
 */
package com.jh.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    /**
     * Splits a query string into a map. A pair with no '=' or an empty key is dropped, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> parse(String params) {
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    @Test
    public void baseParamsComeFromDeviceAppAndSettingsAndGetParamAddsZoneAndFreshUuid() {
        ReportHelper helper = ReportHelper.getInstance();
        helper.setReportParams(RuntimeEnvironment.getApplication());
        String base = helper.getReportParams();
        assertTrue(base.endsWith("&devType=1"));
        Map<String, String> p = parse(base);
        assertEquals("100001", p.get("appId"));
        assertEquals("com.usbx.kxfbt", p.get("pkg"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), p.get("osVer"));
        assertEquals("kxfbt_test", p.get("chnl"));
        assertEquals("kxfbt_test", p.get("tchnl"));
        assertEquals("2.8", p.get("upVer"));
        assertEquals(Build.BRAND, p.get("brand")); // add_more_game_data=1 in the shipped online params

        String first = helper.getParam(1, 729, "z9");
        // getParam keeps the base string as an unchanged prefix, then adds adzType, platformId,
        // adzId and uuid in that order.
        assertTrue(first.startsWith(base + "&adzType=1&platformId=729&adzId=z9&uuid="));
        // Two calls with the same arguments must still produce different uuids.
        assertNotEquals(parse(first).get("uuid"), parse(helper.getParam(1, 729, "z9")).get("uuid"));
    }
}
