/*
 * Drives a GdtRewardVideoAd through request, load, show, clicks, timer and bid-price reports
 * against a local report server, then checks each report's fixed fields, its MD5 sign, and that
 * each expected upType arrives exactly once.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jh.report.ReportHelper;
import com.usbx.kxfbt.standin.ReportServer;

import org.junit.After;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An adapter's reports reach the report server stand-in, one per event. */
public class AdReportTest extends AdTestSupport {

    private ReportServer server;

    @After
    public void stopServer() {
        // Stops the server after each test so the port is free for the next start.
        server.stop();
    }

    @Test
    public void requestFillShowClickCompleteTimeoutAndBidReportsReachTheReportServerOnceEach() throws Exception {
        server = ReportServer.start(ReportHelper.Reprot_Server_Port);
        GdtRewardVideoAd ad = new GdtRewardVideoAd(activity, zone(4), plat(101, "app,slot101"), events);
        assertTrue(ad.handle(0));                          // 1
        waitFor(ad::isLoaded);                             // 2
        ad.notifyClickAd();                                // before the show: no report
        ad.startShowAd();                                  // 3, then 16
        idle();
        ad.notifyClickAd();                                // 4
        ad.notifyClickAd();                                // second click of the show: no report
        ad.startTimer(0);                                  // 10
        ad.reportBidPriceRequest();                        // 17
        ad.reportBidPriceRequestSuccess();                 // 18
        ad.reportBidPriceRequestFail("timeout");           // 19
        ad.reportBidPriceHeigh();                          // 15
        // Waits for ten reports, then sleeps 300 ms so any extra or duplicate report would also
        // arrive and make the upType check fail.
        waitFor(() -> server.reports.size() >= 10);
        Thread.sleep(300);

        List<String> upTypes = new ArrayList<>();
        for (Map<String, String> r : server.reports) {
            upTypes.add(r.get("upType"));
            assertEquals("zone4", r.get("adzId"));
            assertEquals("4", r.get("adzType"));
            assertEquals("101", r.get("platformId"));
            assertEquals("100001", r.get("appId"));
            // The sign is removed first so it is not hashed; the rest is joined in the map's
            // iteration order as key=value pairs separated by &.
            String sign = r.remove("sign");
            StringBuilder params = new StringBuilder();
            for (Map.Entry<String, String> e : r.entrySet()) {
                params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(params.toString().getBytes(StandardCharsets.UTF_8));
            // Expects lower-case, zero-padded 32-digit hex of that MD5.
            assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        }
        // Sorted as strings, so "10" to "19" fall between "1" and "2" in the expected list.
        Collections.sort(upTypes);
        assertEquals(Arrays.asList("1", "10", "15", "16", "17", "18", "19", "2", "3", "4"), upTypes);
    }
}
