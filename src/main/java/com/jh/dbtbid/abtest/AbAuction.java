package com.jh.dbtbid.abtest;

import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.auction.Auction;
import com.jh.dbtbid.auction.AuctionListener;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a wrapper class for running AB tests.
 *
 * ABAuction instances can be built through ABAuction.AbAuctionBuilder
 * that in turn takes an instance of AbTestSource as constructor argument, as a source of truth for
 * which of the segments to use for any new auction.
 * A new segment and Auction runner is added through .addBidder method. For segments
 * not added through the addBidder method, there will be no corresponding auction assigned in
 * an instance of AbAuction, and starting or notifying for such a segment does nothing.
 *
 * Once an instance of AbAuction is built, you can run startABAuction or startRemoteABAuction once.
 * This class runs the appropriate auction method in the underlying auction instance for the current segment.
 */
public class AbAuction {

    private static final String TAG = "ABAuction";

    private boolean mAbAuctionCalled = false;

    private final Map<String, Auction> mAuctionExperiments;
    private final AbTestSource mAbTest;
    private Auction mStartedAuction;

    private AbAuction(AbTestSource currentABTest, Map<String, Auction> auctionExperiments) {
        mAuctionExperiments = auctionExperiments;
        mAbTest = currentABTest;
    }


    public void startABAuction(Waterfall waterfall, AuctionListener listener) {
        internalStartABAuction(null, waterfall, listener);
    }

    public void startRemoteABAuction(String remoteUrl, Waterfall waterfall, AuctionListener listener) {
        if(TextUtils.isEmpty(remoteUrl)) {
            IllegalArgumentException exception = new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
            log(" ailed remote ABAuction: "+exception);
            throw exception;
        }
        internalStartABAuction(remoteUrl, waterfall, listener);
    }

    private void internalStartABAuction(String remoteUrl, Waterfall waterfall, AuctionListener listener) {
        if(mAbAuctionCalled) {
            IllegalStateException exception = new IllegalStateException("You should not call startABAuction more than once on a given instance." +
                    " Create a new instance of ABAuction and run startABAuction.");
            log(" Failed AbAuction: "+exception);
            throw exception;
        }
        // The segment current at start time picks the auction; the winner is told to that one.
        Auction auction = mAuctionExperiments.get(mAbTest.getCurrent().getSegment());
        mStartedAuction = auction;
        // A segment with no bidders added has no auction, so nothing starts, yet the instance is
        // still marked as used.
        if(auction != null) {
            if(remoteUrl == null) {
                log(" startAuction");
                auction.startAuction(waterfall, listener);
            } else {

                log(" startRemoteAuction");
                auction.startRemoteAuction(remoteUrl, waterfall, listener);
            }
        }
        // Set after the call, so if the underlying start throws, this instance may still be
        // started again.
        mAbAuctionCalled = true;
    }


    public void notifyDisplayWinner(WaterfallEntry entry, double revenue) {
        Auction auction = mStartedAuction;
        if(auction != null) {
            auction.notifyDisplayWinner(entry, revenue);
        }
    }


    private void log(String log) {
        LogUtil.LogDByDebug("ABAuction-" + log);
    }

    public static class AbAuctionBuilder {

        private Map<String, Auction.AuctionBuilder> mAuctionExperiments = new HashMap<>();
        private AbTestSource mAbTest;

        public AbAuctionBuilder(AbTestSource source) {
            mAbTest = source;
        }

        public AbAuctionBuilder addBidder(Segment segment, Bidder bidder) {
            addSegment(segment);
            // The get cannot return null because addSegment has just ensured an entry for this
            // key.
            mAuctionExperiments.get(segment.getSegment()).addBidder(bidder);
            return  this;
        }

        private AbAuctionBuilder addSegment(Segment segment) {

            // Reuses an existing builder so several bidders for one segment go into the same
            // auction.
            if(mAuctionExperiments.get(segment.getSegment()) == null) {
                Auction.AuctionBuilder auctionBuilder = new Auction.AuctionBuilder();
                mAuctionExperiments.put(segment.getSegment(), auctionBuilder);
            }
            return this;
        }

        public AbAuction build() {
           Map<String, Auction> auctions = new HashMap<>();
           for(String segment: mAuctionExperiments.keySet()) {
              auctions.put(segment, mAuctionExperiments.get(segment).setTestSegment(segment).build());
            }
           AbAuction auction = new AbAuction(mAbTest, auctions);
           return auction;
        }
    }
}
