package com.jh.dau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jh.ad.BaseAdAdapter;
import com.jh.config.AdConfig;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.dbtbid.config.BidSdkConfig;
import com.usbx.kxfbt.standin.BiddingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waterfall rotation and show selection of DauGroupController. */
@RunWith(RobolectricTestRunner.class)
public class DauGroupControllerTest {

    private Activity activity;
    private final List<String> shown = new ArrayList<>();
    /**
     * Logs the outcome of each show() in order: "shown", or "none left" when no loaded ad remains.
     */
    private final DauGroupController.AdShowCallback callback = new DauGroupController.AdShowCallback() {
        public void onAdFailedToShow(String msg) { shown.add("none left"); }
        public void onAdSuccessShow() { shown.add("shown"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static AdPlatConfig plat(int platId, int groupId, int priority, double percent, String adIdVals) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.groupId = groupId;
        plat.priority = priority;
        plat.percent = percent;
        plat.adIdVals = adIdVals;
        // All plats share a price of 0.05; biddingZone overrides it for the waterfall side.
        plat.price = 0.05;
        return plat;
    }

    static BidConfig zone(AdPlatConfig... plats) {
        BidConfig zone = new BidConfig();
        zone.adzType = 4;
        zone.adzId = "video1";
        // watchdogJudgesASilentGroup depends on these timings: the next group is not requested by
        // 61 s, and is by 62 s.
        zone.reqOutTime = 120;
        zone.skipOutTime = 60;
        // After an empty round, the next round starts 10 s later.
        zone.reqInterTime = 10;
        zone.bidTimeOut = 3;
        for (AdPlatConfig plat : plats) {
            zone.adPlatDistribConfigs.add(plat);
        }
        return zone;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An adapter that answers only when the test says so. */
    static class FakeAdapter extends BaseAdAdapter {
        final DauGroupController owner;
        int requests, shows;
        double showNum;
        boolean gone;

        FakeAdapter(DauGroupController owner, AdPlatConfig plat) {
            this.owner = owner;
            this.adzConfig = owner.config;
            this.adPlatConfig = plat;
        }

        void answer(boolean filled) {
            // The state is set before the owner is told, so any check the owner makes inside the
            // callback sees the final state.
            mState = filled ? STATE_SUCCESS : STATE_FAIL;
            if (filled) {
                owner.onAdLoaded(this);
            } else {
                owner.onAdFailedToLoad(this, "no fill");
            }
        }

        @Override public boolean handle(int id) { mState = STATE_REQUEST; requests++; return true; }
        /**
         * gone lets a test make a filled adapter unavailable at show time.
         */
        @Override public boolean isLoaded() { return mState == STATE_SUCCESS && !gone; }
        @Override public void startShowAd() { shows++; mState = STATE_START; }
        /**
         * showNum is the share compared among adapters of the same priority; a lower value is
         * shown first.
         */
        @Override public Double getShowNumPercent() { return showNum; }
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void finish() { }
        @Override public void notifyClickAd() { }
        @Override public void notifyRequestAdFail(String error) { }
        @Override public void notifyRequestAdSuccess() { }
        @Override public void notifyShowAd() { }
        @Override public void notifyShowAdError(int code, String error) { }
        @Override public void requestTimeOut() { }
    }

    static class FakeController extends DauGroupController {
        final Map<Integer, FakeAdapter> adapters = new HashMap<>();

        FakeController(Activity activity, BidConfig zone) {
            // config and the per-platId adapter classes must be in place before init, which
            // creates one adapter per plat through newDAUAdsdapter.
            config = zone;
            for (AdPlatConfig plat : zone.adPlatDistribConfigs) {
                adapterClasses.put(plat.platId, FakeAdapter.class);
            }
            init(activity);
        }

        @Override
        public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig plat) {
            FakeAdapter adapter = new FakeAdapter(this, plat);
            // Keyed by platId, so two plats with the same id would keep only the last adapter.
            adapters.put(plat.platId, adapter);
            return adapter;
        }
    }

    /** A fresh app, two groups, an empty slot id in the first: group 2 fills, ends the round and is shown. */
    @Test
    public void rotationMovesPastAnEmptyGroupAndShowsTheFilledOne() {
        DAUVideoController controller = new DAUVideoController(activity,
                zone(plat(101, 1, 1, 0, "1100000001,"), plat(672, 2, 1, 0, "1100000001,2100000002")));
        controller.load();
        idle();
        // A second idle runs the work that the first one posted for the next group.
        idle();
        BaseAdAdapter first = controller.platIdAdapters.get(101), second = controller.platIdAdapters.get(672);
        assertEquals(BaseAdAdapter.STATE_FAIL, first.getState());
        assertTrue(second.getStateSuccess());
        assertTrue(controller.isCompleteRequest);
        assertTrue(controller.isLoaded());

        controller.show(callback);
        idle();
        // the only loaded ad is shown, then the callback hears nothing is left
        assertEquals(List.of("shown", "none left"), shown);
        assertFalse(controller.isLoaded());
        assertEquals(null, controller.showAdapter);
    }

    /** Every group fills nothing: the round ends and group 1 is requested again after reqInterTime. */
    @Test
    public void anEmptyRoundSchedulesTheNextRound() {
        FakeController controller = new FakeController(activity, zone(plat(1, 1, 1, 0, "a,b"), plat(2, 2, 1, 0, "a,b")));
        controller.load();
        FakeAdapter first = controller.adapters.get(1), second = controller.adapters.get(2);
        assertEquals(1, first.requests);
        // Group 2 is requested only after group 1 has answered.
        assertEquals(0, second.requests);
        first.answer(false);
        assertEquals(1, second.requests);
        second.answer(false);
        assertTrue(controller.isCompleteRequest);
        // No new request by 9 s; at 10 s (reqInterTime) group 1 is asked again.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertEquals(1, first.requests);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, first.requests);

        // this round's group 1 fills: the round ends there, no further round is scheduled
        first.answer(true);
        assertTrue(controller.isCompleteRequest);
        // After a fill, 60 s pass with no further request to either group.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(2, first.requests);
        assertEquals(1, second.requests);
    }

    /** Best priority first, the least shown within one priority, the next when one is gone, then none left. */
    @Test
    public void showPicksBestPriorityLeastShownAndFallsBack() {
        FakeController controller = new FakeController(activity,
                zone(plat(1, 1, 1, 0.5, "a,b"), plat(2, 1, 1, 0.6, "a,b"), plat(3, 1, 2, 0, "a,b")));
        controller.load();
        FakeAdapter a = controller.adapters.get(1), b = controller.adapters.get(2), c = controller.adapters.get(3);
        // a and b share priority 1, and b has the lower share, so b is shown first; c has priority
        // 2 and comes last.
        a.showNum = 2;
        b.showNum = 1;
        a.answer(true);
        b.answer(true);
        c.answer(true);

        controller.show(callback);
        assertEquals(1, b.shows);
        assertSame(b, controller.showAdapter);

        // On the second show, b has already been shown and a is gone, so a is skipped and c is
        // shown.
        a.gone = true;
        controller.show(callback);
        assertEquals(0, a.shows);
        // The gone adapter is asked to load again.
        assertEquals(2, a.requests); // asked to load again
        assertEquals(1, c.shows);
        assertEquals(List.of("shown", "shown", "none left"), shown);
    }

    /** A group whose adapters never answer is judged by the watchdog and the next group is requested. */
    @Test
    public void watchdogJudgesASilentGroup() {
        FakeController controller = new FakeController(activity, zone(plat(1, 1, 1, 0, "a,b"), plat(2, 2, 1, 0, "a,b")));
        controller.load();
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals(0, controller.adapters.get(2).requests);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, controller.adapters.get(2).requests);
    }

    /** Main-looper work until the condition holds (at most 10 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep make about 10 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private DAUVideoController biddingZone(double waterfallPrice) throws InterruptedException {
        AdPlatConfig plat = plat(101, 1, 1, 0, "1100000001,2100000001");
        plat.price = waterfallPrice;
        BidConfig zone = zone(plat);
        AdConfig bid = new AdConfig();
        bid.platformId = 788;
        bid.adzType = 4;
        bid.adIdVals = "1100000001,2100000003";
        bid.rate = "1";
        bid.floorPrice = "0";
        zone.bidPlatVirIds.add(bid);
        final DAUVideoController controller = new DAUVideoController(activity, zone);
        controller.load();
        idle();
        assertTrue(controller.isWaterfallLoaded());
        // the bid goes out 5 s after the round starts and settles after the round has ended
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // AdState stays at -1 until the bid has settled.
        await(() -> controller.AdState != -1);
        return controller;
    }

    /** The prices that the adapter's show report carries. */
    private static Map<?, ?> prices(BaseAdAdapter adapter) throws Exception {
        // winPriceMap is private, so it is read by reflection.
        java.lang.reflect.Field map = BaseAdAdapter.class.getDeclaredField("winPriceMap");
        map.setAccessible(true);
        return (Map<?, ?>) map.get(adapter);
    }

    /**
     * The server bids 1.5: it beats a waterfall ad at 1.0, which is shown after the bid ad closes,
     * and loses to one at 2.0, whose show sends the loss notice.
     */
    @Test
    public void bidInsideTheWaterfall() throws Exception {
        BiddingServer server = BiddingServer.start(18090, 1500, BidSdkConfig.getInstance().getAes());
        try {
            final DAUVideoController won = biddingZone(1.0);
            assertEquals(BaseAdController.STATE_BIDDING_WIN, won.AdState);
            await(won::isLoaded);
            won.show(callback);
            idle();
            assertEquals(List.of("shown"), shown);
            // The bid ad was shown, not a waterfall adapter, so showAdapter stays null.
            assertEquals(null, won.showAdapter); // the waterfall ad stays loaded, unshown
            assertTrue(won.isWaterfallLoaded());
            // the bid ad has closed: the waterfall ad it beat is next, shown at its own price
            assertEquals("1.0", prices(won.platIdAdapters.get(101)).get("winPrice"));
            // The waterfall ad that was beaten is reported later at its own price, with no losing
            // platform.
            assertEquals("-1", prices(won.platIdAdapters.get(101)).get("losePlat"));

            DAUVideoController lost = biddingZone(2.0);
            assertEquals(BaseAdController.STATE_WATERFALL_WIN, lost.AdState);
            BaseAdAdapter waterfall = lost.platIdAdapters.get(101);
            Map<?, ?> prices = prices(waterfall);
            // Prices in the show report carry eight decimals, e.g. 2.0 becomes "2.00000000".
            assertEquals("2.00000000", prices.get("winPrice"));
            assertEquals("1.50000000", prices.get("losePrice"));
            assertEquals("788", prices.get("losePlat"));
            // the loss notice is held until the waterfall ad that beat the bid is shown
            Thread.sleep(300);
            // Checks for a non-empty lurls array; an empty one would still match without its
            // opening quote.
            assertFalse(server.reports.toString().contains("\"lurls\":[\""));
            lost.show(callback);
            assertSame(waterfall, lost.showAdapter);
            await(() -> server.reports.toString().contains("\"lurls\":[\""));
        } finally {
            server.stop();
        }
    }
}
