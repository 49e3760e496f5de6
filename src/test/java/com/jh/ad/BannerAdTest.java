package com.jh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.jh.config.BidConfig;
import com.jh.dau.DAUBannerController;
import com.usbx.kxfbt.standin.CreativeServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BannerAdTest extends AdTestSupport {

    /** The banner zone's controller makes the adapter its platform names; an unknown platform makes none. */
    @Test
    public void eachBannerGoesIntoTheRootViewAndReportsFillShowClickAndClose() throws Exception {
        CreativeServer server = CreativeServer.start(CreativeServer.PORT);
        try {
            BidConfig unknown = zone(0);
            unknown.adPlatDistribConfigs.add(plat(999, "app,slot"));
            new DAUBannerController(activity, unknown, root, events).load();
            idle();
            assertEquals(0, root.getChildCount());
            for (int id : new int[]{679, 729, 781, 731, 732}) {
                events.log.clear();
                BidConfig zone = zone(0);
                zone.adPlatDistribConfigs.add(plat(id, "app" + id + ",slot" + id));
                new DAUBannerController(activity, zone, root, events).load();
                waitFor(() -> events.log.contains("fill") && events.log.contains("show"));
                assertEquals(1, root.getChildCount());
                View banner = root.getChildAt(0);
                clickable(banner).performClick();
                assertTrue(id + " " + events.log, events.log.contains("click"));
                if (id == 732) {
                    continue; // the native banner has no close
                }
                View close = id == 679 ? ((ViewGroup) banner).getChildAt(0) : root.findViewWithTag("close");
                close.performClick();
                idle();
                assertTrue(id + " " + events.log, events.log.contains("close"));
                assertNull(id + " is still in its container", banner.getParent());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRequestAfterItsTimeoutAddsNothing() throws Exception {
        for (BaseAdAdapter ad : allAdapters("app,slot")) {
            events.log.clear();
            ad.reqOutTime = 1;
            ad.handle(0);
            for (int i = 0; i < 500 && !ad.isTimeOut; i++) {
                Thread.sleep(10);
            }
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(5);
            }
            ad.notifyRequestAdFail("late"); // the timeout has told the listener already
            assertEquals(ad.getClass().getSimpleName(), Collections.singletonList("fail"), events.log);
            assertEquals(0, root.getChildCount());
        }
    }

    @Test
    public void everyAdapterRefusesIdsWithoutAppIdOrSlotId() {
        for (String ids : Arrays.asList("app", ",slot")) {
            for (BaseAdAdapter ad : allAdapters(ids)) {
                events.log.clear();
                assertEquals(ad.getClass().getSimpleName() + " " + ids, false, ad.handle(0));
                idle();
                assertEquals(Collections.singletonList("fail"), events.log);
            }
        }
    }
}
