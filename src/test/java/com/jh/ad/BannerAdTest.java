/*
 * Tests banner adapters through DAUBannerController for each banner platform id, including the
 * re-request after a close and the refresh after a show. It then drives the adapters directly for
 * request timeouts, malformed adIdVals and a native ad without an image. The tests that load real
 * creatives start the creative server first and stop it in finally; the others run without it.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.nativeAd.NoImageNativeAd;
import com.jh.config.BidConfig;
import com.jh.dau.DAUBannerController;
import com.usbx.kxfbt.standin.CreativeServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class BannerAdTest extends AdTestSupport {

    /** The banner zone's controller makes the adapter its platform names; an unknown platform makes none. */
    @Test
    public void eachBannerGoesIntoTheRootViewAndReportsFillShowClickAndClose() throws Exception {
        CreativeServer server = CreativeServer.start(CreativeServer.PORT);
        try {
            BidConfig unknown = zone(0);
            // Platform id 999 has no adapter, so the controller adds nothing to root.
            unknown.adPlatDistribConfigs.add(plat(999, "app,slot"));
            new DAUBannerController(activity, unknown, root, events).load();
            idle();
            assertEquals(0, root.getChildCount());
            for (int id : new int[]{679, 729, 781, 731, 732}) {
                // The log is cleared for each platform so every id's fill, show, click and close
                // are checked on their own.
                events.log.clear();
                BidConfig zone = zone(0);
                zone.adPlatDistribConfigs.add(plat(id, "app" + id + ",slot" + id));
                new DAUBannerController(activity, zone, root, events).load();
                waitFor(() -> events.log.contains("fill") && events.log.contains("show"));
                // Every earlier banner in the loop was closed and removed, and 732 comes last, so
                // exactly one child must be the new banner.
                assertEquals(1, root.getChildCount());
                View banner = root.getChildAt(0);
                clickable(banner).performClick();
                assertTrue(id + " " + events.log, events.log.contains("click"));
                if (id == 732) {
                    continue; // the native banner has no close
                }
                // The 679 banner keeps its close as its first child view; for the others the
                // "close" tag is looked up anywhere under root.
                View close = id == 679 ? ((ViewGroup) banner).getChildAt(0) : root.findViewWithTag("close");
                close.performClick();
                idle();
                assertTrue(id + " " + events.log, events.log.contains("close"));
                // A close must also detach the banner view from its container.
                assertNull(id + " is still in its container", banner.getParent());
            }
        } finally {
            server.stop();
        }
    }

    /** A closed 729 banner (a failure) is requested again after its 30 s; a 679 banner is refreshed after the zone's reqInterTime. */
    @Test
    public void theControllerRequestsAgainAfterAFailureAndRefreshesAfterAShow() throws Exception {
        CreativeServer server = CreativeServer.start(CreativeServer.PORT);
        try {
            BidConfig tt = zone(0);
            tt.adPlatDistribConfigs.add(plat(729, "app,slot"));
            new DAUBannerController(activity, tt, root, events).load();
            waitFor(() -> root.getChildCount() == 1);
            root.findViewWithTag("close").performClick();
            idle();
            assertEquals(0, root.getChildCount());
            // After 29 s the controller has still not requested again. The extra second completes
            // the 30 s and brings the new banner.
            shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
            assertEquals(0, root.getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            waitFor(() -> root.getChildCount() == 1);

            // A separate container keeps the 729 banner already in root out of this controller's
            // count.
            FrameLayout other = new FrameLayout(activity);
            root.addView(other);
            BidConfig gdt = zone(0);
            // With reqInterTime at 10, the shown 679 banner should be replaced once 10 s have
            // passed.
            gdt.reqInterTime = 10;
            gdt.adPlatDistribConfigs.add(plat(679, "app,slot"));
            new DAUBannerController(activity, gdt, other, events).load();
            waitFor(() -> other.getChildCount() == 1);
            View first = other.getChildAt(0);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            // The child must be a different view, not the first banner still in place.
            waitFor(() -> other.getChildCount() == 1 && other.getChildAt(0) != first);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRequestAfterItsTimeoutAddsNothing() throws Exception {
        for (BaseAdAdapter ad : allAdapters("app,slot")) {
            events.log.clear();
            // A reqOutTime of 1 makes the timeout fire quickly; the loop below waits up to about 5
            // s for isTimeOut.
            ad.reqOutTime = 1;
            ad.handle(0);
            for (int i = 0; i < 500 && !ad.isTimeOut; i++) {
                Thread.sleep(10);
            }
            // Twenty idle rounds let the callbacks the timeout posted reach the listener.
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(5);
            }
            ad.notifyRequestAdFail("late"); // the timeout has told the listener already
            // Exactly one fail, from the timeout: the late failure adds nothing, and no view
            // reaches root.
            assertEquals(ad.getClass().getSimpleName(), Collections.singletonList("fail"), events.log);
            assertEquals(0, root.getChildCount());
        }
    }

    @Test
    public void everyAdapterRefusesIdsWithoutAppIdOrSlotId() {
        // "app" has no second part and ",slot" has an empty first part; every adapter must refuse
        // both.
        for (String ids : Arrays.asList("app", ",slot")) {
            for (BaseAdAdapter ad : allAdapters(ids)) {
                events.log.clear();
                assertEquals(ad.getClass().getSimpleName() + " " + ids, false, ad.handle(0));
                idle();
                // The refusal is reported as one fail once the looper has idled.
                assertEquals(Collections.singletonList("fail"), events.log);
            }
        }
        events.log.clear();
        assertEquals(false, inters(732, null, 0).handle(0)); // no ad id value at all
        assertEquals(Collections.singletonList("fail"), events.log);
    }

    @Test
    public void aNativeBannerWhoseAdHasNoImageFailsAtOnce() {
        TTNativeBannerAd ad = (TTNativeBannerAd) banner(732, "app,slot");
        // The load callback is called by hand with one NoImageNativeAd, so no SDK request or
        // server is needed, and the fail is logged without any idle.
        ad.nativeAdLoadCallback.onAdLoaded(Collections.singletonList(new NoImageNativeAd(activity)));
        assertEquals(Collections.singletonList("fail"), events.log);
    }
}
