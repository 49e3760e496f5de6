/*
 * Exercises BidController's header bidding for a video zone against a bidding server started on
 * port 18090 with the SDK's AES key. Each test builds a zone of bid platforms and runs an auction
 * through startGitBid. It then checks isBidWon against waterfall prices, the win and loss URLs the
 * server records, and the listener's callbacks. Events queues callbacks from any thread, and next
 * pumps the main looper while it polls, so delayed work and background work both get to run.
 */
package com.jh.dau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.jh.config.AdConfig;
import com.jh.adapters.DAUBidAdapter;
import com.jh.config.BidConfig;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.core.BidAdListener;
import com.usbx.kxfbt.standin.BiddingServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BidControllerTest {

    private BiddingServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test gets a new server. tearDown stops it unless the test has already stopped it
        // and set the field to null.
        server = BiddingServer.start(18090, 1500, BidSdkConfig.getInstance().getAes());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Records the listener's callbacks, from any thread, in order. */
    static class Events implements BidAdListener {
        /**
         * A blocking queue lets SDK threads add callbacks while the test thread polls.
         */
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        /** The next callback, running main-looper work while waiting (at most 10 s). */
        String next() throws InterruptedException {
            // 200 rounds of idle and a 50 ms poll give about 10 s; null means no callback came in
            // that time.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                String e = queue.poll(50, TimeUnit.MILLISECONDS);
                if (e != null) {
                    return e;
                }
            }
            return null;
        }

        public void onAdRequest() { queue.add("request"); }
        public void onAdLoaded() { queue.add("loaded"); }
        public void onAdLoadFailed() { queue.add("loadFailed"); }
        public void onAdShow(String ecpm) { queue.add("show:" + ecpm); }
        public void onAdClick() { queue.add("click"); }
        public void onAdCompleted() { queue.add("completed"); }
        public void onAdShowFailed(String s) { queue.add("showFailed"); }
        public void onAdClosed() { queue.add("closed"); }
        public void onAdRewarded(String s) { queue.add("rewarded"); }
        public void onAdBidAuction() { queue.add("auction"); }
        public void onAdBidPrice(int platId) { queue.add("price:" + platId); }
    }

    /**
     * Every bid platform is for zone type 4, with rate "1" and floor "0". Tests raise the floor by
     * changing floorPrice on the returned object.
     */
    private static AdConfig plat(int platformId, String adIdVals) {
        AdConfig plat = new AdConfig();
        plat.platformId = platformId;
        plat.adzType = 4;
        plat.adIdVals = adIdVals;
        plat.rate = "1";
        plat.floorPrice = "0";
        return plat;
    }

    private BidController controller(Events events, AdConfig... plats) {
        BidConfig zone = new BidConfig();
        zone.AdType = "video";
        zone.adzType = 4;
        // bidTimeOut is 3, the same span the no-server test idles after its auction.
        zone.bidTimeOut = 3;
        // Passing no plats gives a zone with no bid platforms, which isBidOpen reports as closed.
        zone.bidPlatVirIds.addAll(Arrays.asList(plats));
        BidController controller = new BidController(activity);
        controller.setBidAdListener(events);
        controller.setAdType("video");
        controller.setBidConifig(zone);
        return controller;
    }

    /** startGitBid waits 5 s before the auction. */
    private static String auction(BidController controller, Events events) throws InterruptedException {
        controller.startGitBid();
        // The 5 s pass on the paused looper's clock, not in real time. The auction callback must
        // come first, and the price callback after it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("auction", events.next());
        return events.next();
    }

    /** The n-th report's first URL of the given list (nurls for a win, lurls for a loss). */
    private String report(int n, String list) throws Exception {
        // Reports arrive from the server's thread, so this polls for up to about 5 s until n have
        // come.
        for (int i = 0; i < 100 && server.reports.size() < n; i++) {
            Thread.sleep(50);
        }
        // Reports are counted from 1 in arrival order. Each is a JSON object whose named array
        // holds the notice URLs.
        return new JSONObject(server.reports.get(n - 1)).getJSONArray(list).getString(0);
    }

    /** loadBid and showBid; the click lands on the ad's view between its show and its close. */
    private void loadAndShow(BidController controller, Events events, String... showEvents) throws InterruptedException {
        controller.loadBid();
        assertEquals("request", events.next());
        assertEquals("loaded", events.next());
        assertTrue(controller.isCachedAd());
        controller.showBid();
        // A single task runs the show, so the ad view is on screen to be clicked before later
        // tasks close it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The click goes to the newest child of the content frame, which is the ad just shown.
        content.getChildAt(content.getChildCount() - 1).performClick();
        for (String expected : showEvents) {
            String event = events.next();
            // Only prefixes are compared, so "show:15" also matches a longer price text that
            // begins with 15.
            assertTrue(expected + " / " + event, event.startsWith(expected));
        }
    }

    @Test
    public void headerBiddingReportsWinAndLossThenShowsTheWinner() throws Exception {
        Events events = new Events();
        AdConfig gdt = plat(788, "1101,g788");
        BidController controller = controller(events, gdt, plat(791, "1101,g791"), plat(789, "m1,k1,m789"));
        // With bid platforms configured, the zone reports bidding as open.
        assertTrue(controller.isBidOpen());

        // The server bids 1.5 on GDT, the first impression. A full-screen loss is held; its price
        // has a decimal point on a device whose locale writes a comma.
        assertEquals("price:788", auction(controller, events));
        // A waterfall price of 2.0 beats the bid. With the third argument true, no loss report is
        // sent yet: none exists after 300 ms, and notifyBeforeWinner sends it.
        assertFalse(controller.isBidWon(2.0, 5, true));
        // losePlat names the bid platform that lost.
        assertEquals("788", controller.getWinPriceMap().get("losePlat"));
        Thread.sleep(300);
        assertTrue(server.reports.isEmpty());
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, and the report must still use a point.
        // The old default is restored in finally so other tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            controller.notifyBeforeWinner();
            String loss = report(1, "lurls");
            // The waterfall price 2.0 appears as 200000.00 in the loss URL.
            assertTrue(loss, loss.contains("price=200000.00&result=loss&seat=waterfall&loss=1"));
        } finally {
            Locale.setDefault(locale);
        }

        // Under the platform's floor the bid loses even to a lower waterfall price.
        assertEquals("price:788", auction(controller, events));
        // Floor 3 is above the bid, so the bid loses even to the 1.0 waterfall price. The loss URL
        // carries 300000.00, the floor on the same scale as above. The floor is reset to 0
        // afterwards.
        gdt.floorPrice = "3";
        assertFalse(controller.isBidWon(1.0, 5));
        assertTrue(report(2, "lurls").contains("price=300000.00"));
        gdt.floorPrice = "0";

        assertEquals("price:788", auction(controller, events));
        // With the floor back at 0 and a waterfall price of 1.0, the bid wins and a win notice
        // follows as the third report.
        assertTrue(controller.isBidWon(1.0, 5));
        // On a win, losePlat holds the second argument, 5.
        assertEquals("5", controller.getWinPriceMap().get("losePlat"));
        assertTrue(report(3, "nurls").endsWith("result=win"));

        // The click lands between show and close, yet reward and complete are logged before it, so
        // click is expected after completed.
        loadAndShow(controller, events, "show:15", "rewarded", "completed", "click", "closed");
        // The close starts the next auction.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("auction", events.next());
        assertEquals("price:788", events.next());

        // A zone with MTG alone: its impression is the first, so MTG wins and shows.
        Events mtgEvents = new Events();
        BidController mtg = controller(mtgEvents, plat(789, "m1,k1,m789"));
        assertEquals("price:789", auction(mtg, mtgEvents));
        assertTrue(mtg.isBidWon(1.0, 5));
        // Unlike the 788 show above, no completed callback is expected here.
        loadAndShow(mtg, mtgEvents, "show:15", "rewarded", "click", "closed");
    }

    /** A show failure that the winner reports is told once; the bid closes and the next auction follows. */
    @Test
    public void aShowFailureIsToldOnceAndStartsTheNextAuction() throws Exception {
        Events events = new Events();
        BidController controller = controller(events, plat(788, "1101,g788"));
        assertEquals("price:788", auction(controller, events));
        assertTrue(controller.isBidWon(1.0, 5));
        controller.showBid(); // nothing loaded, so nothing shows
        ((DAUBidAdapter) controller.getBidAdapter()).adapterBidAdListener.onAdShowFailed("not loaded");
        assertEquals("showFailed", events.next());
        assertEquals("closed", events.next());
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS); // past the show timeout
        assertEquals("auction", events.next());
        assertEquals("price:788", events.next());
        // Nothing more arrives within 300 ms, so the failure and its close were each told once.
        assertNull(events.queue.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void noBidPlatformsOrNoServerLeaveNoBid() throws Exception {
        Events events = new Events();
        BidController off = controller(events);
        assertFalse(off.isBidOpen());
        // With no bid platforms nothing starts: no callback comes after 5 s, and the controller
        // stays not ready.
        off.startGitBid();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(events.queue.poll());
        assertTrue(off.isNotReady());

        // The field is cleared so tearDown does not stop the server a second time.
        server.stop();
        server = null;
        BidController controller = controller(events, plat(788, "1101,g788"));
        // With no server the auction still runs, but it reports price 0.
        assertEquals("price:0", auction(controller, events));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Even a waterfall price of 0.0001 beats the missing bid, and losePlat is "-1".
        assertFalse(controller.isBidWon(0.0001, 5));
        assertEquals("-1", controller.getWinPriceMap().get("losePlat"));
    }
}
