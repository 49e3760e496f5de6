/*
 * Bid response returned by MtgBidder.requestBid; it reads its placement and platform ids from the
 * request data it shares with the bidder, and sends win or loss reports through
 * MtgNotifier.notifyWinner once a notifier has been set.
 */
package com.jh.dbtbid.biddingkit.mtg;

import com.jh.dbtbid.bid.BidLifecycle;
import com.jh.dbtbid.bid.BidResponse;

public class MtgBid implements BidResponse, BidLifecycle {
    private static final String TAG = "MtgBid";
    /**
     * The same object the bidder holds, so an auction id set on it later is visible here too.
     */
    private MtgBidder.MtgBidRequestData mBidderData;
    private MtgNotifier mNotifier;

    protected MtgBid(MtgBidder.MtgBidRequestData bidRequestData) {
        mBidderData = bidRequestData;
    }

    public void setNotifier(MtgNotifier notifier){
        mNotifier = notifier;
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public double getPrice() {
        return 0;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public int getPrePrice() {
        return 0;
    }

    public void notifyWin() {
        if(mNotifier!=null){
            // Reports this bid's own bidder name and price; when no notifier was set the report is
            // silently skipped.
            mNotifier.notifyWinner("",getBidderName(),getPrice(),true);
        }
    }

    public void notifyLoss() {
        if(mNotifier!=null){
            // A loss is reported as a win by "OTHER" at price 0.0.
            mNotifier.notifyWinner("", "OTHER",0.0,true);
        }
    }

    @Override
    public String getBidderName() {
        return MtgBidder.NAME;
    }

    @Override
    public String getPlacementId() {
        return mBidderData.getPlacementId();
    }

    @Override
    public int getPlatId() {
        return mBidderData.getPlatformId();
    }
}
