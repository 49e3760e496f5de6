/*
 * Collects bids locally by submitting one request per bidder to SCHEDULED_EXECUTOR in parallel,
 * then waiting on a latch bounded by the configured timeout. Afterwards, each future is read once,
 * without further waiting, and turned into either its BidResponse or a "bidderName,reason" string.
 * The waiting must finish before results are read, which is why getBids calls the map builder
 * first and the reader second.
 */
package com.jh.dbtbid.auction;

import android.support.annotation.WorkerThread;
import android.util.Pair;

import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.util.ThreadPools;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.BidderClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class BidRunner {

    private static final String TAG = "AuctionRunner";

    protected static List<Object> getBids(final String auctionId,
            List<Bidder> bidders, AuctionConfig config) {
        // Reorders the caller's list in place, so the Auction's own bidder order changes too.
        Collections.shuffle(bidders);
        HashMap<Bidder, Future<Pair<BidResponse, Long>>> pendingRequestMap =
                getPendingBiddingRequestsMap(bidders, auctionId, config);
        return getBidsFromFuture(pendingRequestMap, auctionId);
    }

    /**
     * @param bidders The list of bidders to get the bid for
     * @return HashMap of the bidder to the Future for getting the bid
     */
    private static HashMap<Bidder,Future<Pair<BidResponse, Long>>> getPendingBiddingRequestsMap(
            List<Bidder> bidders, final String auctionId, final AuctionConfig config) {

        final HashMap<Bidder,Future<Pair<BidResponse, Long>>> bidderToResultMap = new HashMap<>();
        int bidderCount = bidders.size();
        // One count per bidder; a bidder that is no BidderClient counts down at once.
        final CountDownLatch latch = new CountDownLatch(bidderCount);
        for (final Bidder bidder : bidders) {
            Future<Pair<BidResponse, Long>> bidderFuture = ThreadPools.SCHEDULED_EXECUTOR
                    .submit(new Callable<Pair<BidResponse, Long>>() {
                        @Override
                        public Pair<BidResponse, Long> call() {
                            final Long startTime = System.currentTimeMillis();
                            if (bidder instanceof BidderClient) {
                                BidResponse bidResponse = ((BidderClient) bidder)
                                        .requestBid(auctionId);
                                // Counted only after requestBid returns; if requestBid throws, its
                                // count stays, and the await below runs the full timeout.
                                latch.countDown();
                                final Long elapsedMs = System.currentTimeMillis() - startTime;
                                return new Pair<>(bidResponse, elapsedMs);
                            } else {
                                latch.countDown();
                                // The future then yields null, so reading .first later throws and
                                // the bidder is recorded as invalidrequest.
                                return null;
                            }
                        }
                    });
            bidderToResultMap.put(bidder,bidderFuture);
        }
        try {
            // Returns once every bidder has counted down or the timeout passes; with 3 bidders and
            // 10000 ms, it returns at the third countDown or after 10 s. An interrupt is swallowed
            // and collection proceeds with whatever is done.
            latch.await(config.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {}

        return bidderToResultMap;
    }

    @WorkerThread
    private static List<Object> getBidsFromFuture(
            HashMap<Bidder, Future<Pair<BidResponse, Long>>> pendingRequestMap, String auctionId) {

        // Result order follows HashMap iteration, not the shuffled bidder order.
        List<Object> bids = new LinkedList<>();

        Iterator<Map.Entry<Bidder, Future<Pair<BidResponse, Long>>>> it =
                pendingRequestMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Bidder, Future<Pair<BidResponse, Long>>> item = it.next();
            Bidder bidder = item.getKey();
            Future<Pair<BidResponse, Long>> bidderFutureRes = item.getValue();

            // A task that has counted down but not yet returned can still be unfinished here and
            // is treated as timed out.
            if (bidderFutureRes.isDone()){
                try {
                    // get() does not block on a done future; any exception from the request, or a
                    // null Pair, falls to the catch below.
                    BidResponse bidResponse = bidderFutureRes.get().first;
                    if(bidResponse!=null){
                        bids.add(bidResponse);
                    }else{
                        // For example, "MTG_BIDDER" with a null response becomes
                        // "MTG_BIDDER,nobid".
                        bids.add(bidder.getBidderName() + "," + AuctionConfig.NO_BID);
                    }
                } catch (Exception e) {
                    bids.add(bidder.getBidderName() + "," + AuctionConfig.INVAILID_REQUEST);
                }
            }else {
                bids.add(bidder.getBidderName() + "," + AuctionConfig.TIME_OUT);
                // Interrupts the request if it is still running; its late result is never read.
                bidderFutureRes.cancel(true);
            }
        }
        return bids;
    }

}
