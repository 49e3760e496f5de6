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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * The start: MainActivity under Robolectric with every server a loopback stand-in. It prints the
 * app's log; the README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every log message so far, one per line.
     */
    private static String log() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void startShowsPrivacySdkStartsLoadsOneFullScreenAdTheBannerBidAndTheNativeAd() throws Exception {
        // Print the app's log to stdout while the test runs.
        ShadowLog.stream = System.out;
        SdkLogger.debugEnabled = true;
        ReportServer report = ReportServer.start(7001);
        BiddingServer bidding = BiddingServer.start(18090, 1500, BidSdkConfig.getInstance().getAes());
        CreativeServer creative = CreativeServer.start(CreativeServer.PORT);
        try {
            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class)
                    .create().start().postCreate(null).resume();
            // paused and resumed while the rewarded video shows: GdtRewardVideoAd.onResume closes it
            for (int i = 0; i < 200 && !log().contains("GDT Video  展示广告"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            start.pause().resume().visible();
            // 20 s of app time over about 4 s: the loads, the shows and the bids 5 s after the loads
            for (int i = 0; i < 40; i++) {
                // Real sleeps let the servers and background pools answer between steps of app
                // time.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            }
            String text = log();
            assertTrue(text.contains("privacy complete"));
            assertTrue(text.contains("Uye initApp appid : 5100000001"));
            assertTrue(text.contains("requestAdaptersByGroup startload platid 101"));
            assertTrue(text.contains("requestAdaptersByGroup startload platid 729"));
            // split with limit -1 keeps trailing empties, so the piece count minus one counts
            // matches exactly: one show, one auto close.
            assertEquals(1, text.split("full screen onAdSuccessShow", -1).length - 1);
            assertEquals(1, text.split("GDT Video  自动关闭广告", -1).length - 1);
            assertTrue(text.contains("banner shown in the content view"));
            // The content view's first child holds the banner container at index 0 and the native
            // container at index 1.
            ViewGroup page = (ViewGroup) ((ViewGroup) start.get().findViewById(android.R.id.content)).getChildAt(0);
            // the banner zone's bid beat its platform's price and shows in the banner's container
            assertTrue(text.contains("DAU-Bidding-GdtBanner --- onADExposure"));
            assertEquals(1, ((ViewGroup) page.getChildAt(0)).getChildCount());
            // the native ad and the close button its adapter adds
            assertTrue(text.contains("native ad shown"));
            assertTrue(text.contains("Native  setReqOutTime ReqOutTime : 10000"));
            // 2 is the native ad view and the close button.
            assertEquals(2, ((ViewGroup) page.getChildAt(1)).getChildCount());
        } finally {
            // Reset so later tests in the run do not print the log.
            ShadowLog.stream = null;
            creative.stop();
            bidding.stop();
            report.stop();
        }
    }
}
