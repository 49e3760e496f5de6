/*
 * Tests AbAuction under Robolectric. A SegmentList with one current segment gets its bidders
 * through AbAuctionBuilder, and startABAuction hands a filled Waterfall to an AuctionListener that
 * the test reads through a blocking queue. The first test also checks that a second start throws,
 * and that the work notifyDisplayWinner queues on the general pool raises nothing. The second test
 * checks that a client bidder hears the result without the auction waiting on a remote bidder.
 * Each test calls AppContext.init with a fresh activity before it builds adapters or auctions.
 */
package com.jh.dbtbid.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.jh.config.AdConfig;
import com.jh.config.BidConfig;
import com.jh.dbtbid.auction.AuctionListener;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.bidders.BidderClient;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.gdt.bidding.GdtBidAdapter;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.impl.BidResult;
import com.jh.dbtbid.impl.BidWaterfall;
import com.jh.dbtbid.impl.SegmentList;
import com.jh.dbtbid.mtg.MtgBidAdapter;
import com.jh.dbtbid.openrtb.BidRequest;
import com.jh.dbtbid.remote.RemoteBidder;
import com.jh.dbtbid.util.ThreadPools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AbAuctionTest {

    /**
     * Builds one platform's AdConfig with adzType fixed at 4 and the given comma-separated ad ids.
     */
    private static AdConfig plat(int platformId, String adIdVals) {
        AdConfig plat = new AdConfig();
        plat.platformId = platformId;
        plat.adzType = 4;
        plat.adIdVals = adIdVals;
        return plat;
    }

    /**
     * Polls every 50 ms, at most 100 times (about 5 s), until the pool has finished at least the
     * given number of tasks and none is active. On timeout it returns silently, so a stuck pool
     * shows up only in the asserts that follow.
     */
    private static void awaitIdle(ThreadPoolExecutor pool, long completed) throws InterruptedException {
        for (int i = 0; i < 100 && (pool.getCompletedTaskCount() < completed || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void localAuctionAddsClientBidsToACopyAndNotifiesTheBidders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        BidConfig zone = new BidConfig();
        zone.AdType = "video";
        GdtBidAdapter gdt = new GdtBidAdapter(activity, 788);
        gdt.setConfig(zone, plat(788, "1101,g788"));
        MtgBidAdapter mtg = new MtgBidAdapter(activity);
        mtg.setConfig(zone, plat(789, "m1,k1,m789"));

        // The segment is registered and made current, and the same instance keys both bidders
        // added below.
        SegmentList source = new SegmentList();
        Segment test = new com.jh.dbtbid.impl.Segment("test");
        source.addSegment(test);
        source.setCurrent(test);
        AbAuction auction = new AbAuction.AbAuctionBuilder(source)
                .addBidder(test, gdt.createAuctionBidder())
                .addBidder(test, mtg.createAuctionBidder())
                .build();
        // The caller's waterfall starts with one network entry at price 0.5, so the result should
        // hold that entry plus the two client bidders, three in all.
        BidWaterfall waterfall = new BidWaterfall();
        waterfall.insert(new BidResult(null, 0.5, "NetworkA"));

        final BlockingQueue<Waterfall> completed = new LinkedBlockingQueue<>();
        AuctionListener listener = new AuctionListener() {
            @Override
            public void onAuctionCompleted(Waterfall result) {
                completed.add(result);
            }
        };
        auction.startABAuction(waterfall, listener);
        // poll gives null after 10 s, and the test would then fail with a NullPointerException at
        // copy.entries() rather than at an assert.
        Waterfall copy = completed.poll(10, TimeUnit.SECONDS);
        List<String> names = new ArrayList<>();
        for (WaterfallEntry entry : copy.entries()) {
            names.add(entry.getEntryName());
        }
        assertEquals("NetworkA", names.get(0));
        assertEquals(3, names.size());
        assertEquals(true, names.contains("GDT_BIDDER") && names.contains("MTG_BIDDER"));
        // The caller's waterfall still holds only its one entry, so the bids went into a different
        // waterfall object.
        assertEquals(1, waterfall.size());

        // An AbAuction may start only once; a second start must raise IllegalStateException.
        try {
            auction.startABAuction(waterfall, listener);
            fail("a second start must throw");
        } catch (IllegalStateException expected) {
        }

        // The notifiers run on the general pool; nothing they do may throw there.
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // An error thrown on a pool thread never reaches the test thread, so a default handler
        // records it instead; the previous handler is put back in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                error.set(e);
            }
        });
        try {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.GENERAL_EXECUTOR;
            // Draining the pool first makes the completed count a baseline, so done + 1 below
            // waits for the task that notifyDisplayWinner starts.
            awaitIdle(pool, 0);
            long done = pool.getCompletedTaskCount();
            // Reports the copy's first entry, NetworkA, as the display winner, with 0 as the
            // second argument.
            auction.notifyDisplayWinner(copy.entries().iterator().next(), 0);
            awaitIdle(pool, done + 1);
            // The extra 100 ms gives an error from the task time to reach the handler after the
            // task already counts as completed.
            Thread.sleep(100);
            assertNull(error.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The client bidders hear the auction's result; a bidder that is no client does not hold the auction up. */
    @Test
    public void localAuctionTellsClientsItsResultWithoutWaitingForOtherBidders() throws Exception {
        AppContext.init(Robolectric.buildActivity(Activity.class).setup().get());
        final BlockingQueue<Waterfall> notified = new LinkedBlockingQueue<>();
        // A client that offers no bid (requestBid returns null) but records each waterfall it is
        // told about as winner.
        BidderClient client = new BidderClient() {
            public String getBidderName() { return "CLIENT"; }
            public BidResponse requestBid(String auctionId) { return null; }
            public void getPayload(String auctionId, BidRequest bidRequest) { }
            public void notifyBidderWinner(String impId, Waterfall waterfall, String auctionId) { notified.add(waterfall); }
            public void notifyDisplayWinner(String impId, WaterfallEntry entry, String auctionId) { }
        };
        SegmentList source = new SegmentList();
        Segment test = new com.jh.dbtbid.impl.Segment("test");
        source.addSegment(test);
        source.setCurrent(test);
        AbAuction auction = new AbAuction.AbAuctionBuilder(source)
                .addBidder(test, client)
                .addBidder(test, new RemoteBidder.RemoteBidderConfig().build())
                .build();
        BidWaterfall waterfall = new BidWaterfall();
        waterfall.insert(new BidResult(null, 0.5, "NetworkA"));

        final BlockingQueue<Waterfall> completed = new LinkedBlockingQueue<>();
        long start = System.currentTimeMillis();
        auction.startABAuction(waterfall, new AuctionListener() {
            @Override
            public void onAuctionCompleted(Waterfall result) {
                completed.add(result);
            }
        });
        Waterfall copy = completed.poll(15, TimeUnit.SECONDS);
        // Completion must arrive in under 5 s; the message names the 10 s wait that a stalled
        // auction would run out.
        assertTrue("the auction waited out its 10 s", System.currentTimeMillis() - start < 5000);
        // The client is told about the very Waterfall object that the listener received.
        assertSame(copy, notified.poll(5, TimeUnit.SECONDS));
    }
}
