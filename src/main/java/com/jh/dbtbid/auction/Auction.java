/*
 * Runs a one-shot auction over a set of bidders and merges the results into a copy of a waterfall,
 * either locally through BidRunner or through a remote bidding server through RemoteBidRunner. The
 * builder collects the bidders and a test segment, and the constructor draws an auction id and a
 * timeout from the app configuration. A start method may succeed only once per instance; it queues
 * the work on GENERAL_EXECUTOR and hands the filled copy to AuctionListener on that worker thread.
 * Afterwards, notifyDisplayWinner reports the shown entry to the client bidders, or to the remote
 * bidder if a remote auction was started.
 */
package com.jh.dbtbid.auction;

import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.util.AuctionIds;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.util.ThreadPools;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.BidderClient;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.remote.RemoteBid;
import com.jh.dbtbid.remote.RemoteBidder;

import java.util.LinkedList;
import java.util.List;

public class Auction {
    private final AuctionConfig mConfiguration;
    private List<Bidder> mBidderList;
    private final String mAuctionId;
    /**
     * Guards both start methods; once true, any further start throws IllegalStateException.
     */
    private boolean auctionCalled = false;
    /**
     * Passed along with every winner notification sent to bidders.
     */
    private String mTestSegment;
    // remoteBidder is not null when the auction is running remotely
    private RemoteBidder mRemoteBidder;
    private static final String TAG = "Auction";

    /**
     * Null bidders are dropped in addBidder; the test segment is an empty string unless set.
     */
    public static class AuctionBuilder {
        private List<Bidder> mBidderList;
        private String mTestSegment;

        public AuctionBuilder() {
            mBidderList = new LinkedList<>();
            mTestSegment = "";
        }

        public AuctionBuilder addBidder(Bidder bidder) {
            if (bidder != null) {
                mBidderList.add(bidder);
            }
            return this;
        }

        public AuctionBuilder setTestSegment(String segment) {
            mTestSegment = segment;
            return this;
        }

        public Auction build() {
            return new Auction(mBidderList, mTestSegment);
        }
    }

    private Auction(List<Bidder> bidders) {
        this(bidders, "");
    }

    private Auction(List<Bidder> bidders, String segment) {
        mBidderList = bidders;
        // Tags every bid request and winner notification of this auction.
        mAuctionId = AuctionIds.get();
        mTestSegment = segment;
        // Timeout comes from the AppContext configuration text, falling back to 10000 ms.
        mConfiguration = new AuctionConfig(AppContext.getConfiguration());
    }

    public void startAuction(final Waterfall waterfall, final AuctionListener listener) {
        // A second call throws here, before any work is queued.
        if (auctionCalled) {
            IllegalStateException e = new IllegalStateException(
                    "You should not call startAuction more than once on a given instance. "
                            + "Create a new instance of Auction and run startAuction.");
            log("Failed to get AdvertisingIdClient: " + e);
            throw e;
        }

        ThreadPools.GENERAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Bids go into the waterfall returned by createWaterfallCopy, not into the one
                // passed in.
                Waterfall waterfallCopy = waterfall.createWaterfallCopy();
                // Blocks this worker thread for up to the configured timeout; each element is a
                // BidResponse or a "bidderName,reason" string for a bidder without a usable bid.
                List<Object> bids = BidRunner.getBids(mAuctionId, mBidderList, mConfiguration);
                for (Object bid : bids) {
                    waterfallCopy.insert(bid);
                }

                // Notify the client bidders about the auction result
                ThreadPools.GENERAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Bidder bidder : mBidderList) {
                            if (bidder instanceof BidderClient) {
                                ((BidderClient) bidder).notifyBidderWinner(mTestSegment, waterfallCopy,
                                        mAuctionId);
                            }
                        }
                    }
                });
                // Called on the executor thread, not on the thread that started the auction.
                listener.onAuctionCompleted(waterfallCopy);
            }
        });
        auctionCalled = true;
    }

    public void startRemoteAuction(String auctionBaseUrl, final Waterfall waterfall,
            final AuctionListener listener) {
        // The URL is checked before the start flag, so a rejected URL leaves the instance still
        // startable.
        if (TextUtils.isEmpty(auctionBaseUrl)) {
            IllegalArgumentException e = new IllegalArgumentException(
                    "For running auction remotely, you have to supply the base URL of your "
                            + "bidding server that runs the auction");
            log("Failed to start remote auction: " + e);
            throw e;
        }
        if (auctionCalled) {
            IllegalStateException e = new IllegalStateException(
                    "You should not call startAuction or startRemoteAuction more than once on a "
                            + "given instance. "
                            + "Create a new instance of Auction and run startRemoteAuction.");
            log("Multiple attempts to starting auction: " + e);


            throw e;
        }
        log(" Remoter auction started Auction ID :" + mAuctionId);
        auctionCalled = true;
        // From here on mRemoteBidder is non-null, which switches notifyDisplayWinner to the server
        // path.
        mRemoteBidder = (RemoteBidder) new RemoteBidder.RemoteBidderConfig().setAuctionUrlBase(auctionBaseUrl)
                .setBidders(mBidderList).build();
        final RemoteBidder remoteBidder = mRemoteBidder;
        ThreadPools.GENERAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                List<RemoteBid> remoteBids =
                        RemoteBidRunner.getRemoteBids(mAuctionId, remoteBidder, mConfiguration);
                Waterfall waterfallCopy = waterfall.createWaterfallCopy();
                // Only the first bid's currency is inspected; a "priorityInList" bid against a
                // non-empty original waterfall just logs a warning and is still inserted.
                if (!remoteBids.isEmpty()) {
                    RemoteBid firstBid = remoteBids.get(0);
                    if (firstBid.getCurrency().equals("priorityInList")
                            && waterfall.entries().iterator().hasNext()) {
                        log("Got non-empty waterfall and bids with priorityInList instead "
                                + "of a monetary value. Inserting them into the waterfall might "
                                + "cause issues.");
                    }
                }
                for (BidResponse bid : remoteBids) {
                    waterfallCopy.insert(bid);
                }
                long auctionTimeMs = System.currentTimeMillis() - startTime;
                log("Auction finished after " + auctionTimeMs + "ms");
                listener.onAuctionCompleted(waterfallCopy);
            }
        });
    }

    /**
     * Price is used only on the server path; client bidders get the entry alone.
     */
    public void notifyDisplayWinner(final WaterfallEntry winner, final double price) {
        ThreadPools.GENERAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The choice of path is made when the task runs, not when this method is called.
                if (mRemoteBidder == null) {
                    notifyDisplayWinnerFromClient(winner);
                } else {
                    notifyDisplayWinnerFromServer(winner, price);
                }
            }
        });
    }

    private void notifyDisplayWinnerFromClient(WaterfallEntry winner) {
        // Only BidderClient instances are told; other bidders are skipped.
        for (Bidder bidder : mBidderList) {
            if (bidder instanceof BidderClient) {
                ((BidderClient) bidder).notifyDisplayWinner(mTestSegment, winner, mAuctionId);
            }
        }
    }

    private void notifyDisplayWinnerFromServer(WaterfallEntry winner, double price) {
        mRemoteBidder.notifyDisplayWinner(mTestSegment, winner, price, mAuctionId);
    }

    private void log(String string) {
        // Every message is prefixed with "Auction-".
        LogUtil.LogDByDebug("Auction" + "-" + string);
    }
}
