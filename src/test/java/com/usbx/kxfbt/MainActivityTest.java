package com.usbx.kxfbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.jh.dbtbid.config.BidSdkConfig;
import com.usbx.kxfbt.standin.BiddingServer;
import com.usbx.kxfbt.standin.CreativeServer;
import com.usbx.kxfbt.standin.ReportServer;
import com.weltaria.common.utils.SdkLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * The start: MainActivity under Robolectric with every server a loopback stand-in. It prints the
 * app's log; the README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsPrivacySdkStartsLoadsOneFullScreenAdAndTheBanner() throws Exception {
        ShadowLog.stream = System.out;
        SdkLogger.debugEnabled = true;
        ReportServer report = ReportServer.start(7001);
        BiddingServer bidding = BiddingServer.start(18090, 1500, BidSdkConfig.getInstance().getAes());
        CreativeServer creative = CreativeServer.start(CreativeServer.PORT);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 20 s of app time over about 4 s: the loads, the shows and the bids 5 s after the loads
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            }
            StringBuilder log = new StringBuilder();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                log.append(item.msg).append('\n');
            }
            String text = log.toString();
            assertTrue(text.contains("privacy complete"));
            assertTrue(text.contains("Uye initApp appid : 5100000001"));
            assertTrue(text.contains("requestAdaptersByGroup startload platid 101"));
            assertTrue(text.contains("requestAdaptersByGroup startload platid 729"));
            assertEquals(1, text.split("full screen onAdSuccessShow", -1).length - 1);
            assertTrue(text.contains("banner shown in the content view"));
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup banner = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(1, banner.getChildCount());
        } finally {
            ShadowLog.stream = null;
            creative.stop();
            bidding.stop();
            report.stop();
        }
    }
}
