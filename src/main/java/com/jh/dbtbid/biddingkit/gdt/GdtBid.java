/*
 * Wraps gdt bidder data as the bid returned to the auction and forwards win and loss events to a
 * notifier that is set after construction. Until setNotifier is called, both events are dropped.
 */
package com.jh.dbtbid.biddingkit.gdt;

import com.jh.dbtbid.bid.BidLifecycle;
import com.jh.dbtbid.bid.BidResponse;

/**
 * Value class to encapsulate a bid.
 */
class GdtBid implements BidResponse, BidLifecycle {
    private static final String TAG = "GdtBid";
    private GdtBidder.BidderData mBidderData;
    private GdtNotifier mNotifier;

    protected GdtBid(final GdtBidder.BidderData bidderData) {
        this.mBidderData = bidderData;
    }

    public void setNotifier(final GdtNotifier notifier) {
        this.mNotifier = notifier;
    }

    @Override
    public void notifyWin() {
        if (mNotifier != null) {
            // Reports this bidder as winner with getPrice, which is 0 here, marked as a display
            // notice.
            mNotifier.notifyWinner("", getBidderName(), getPrice(),true);
        }
    }

    @Override
    public void notifyLoss() {
        if (mNotifier != null) {
            // A loss is reported as winner OTHER at price 0.0.
            mNotifier.notifyWinner("", "OTHER", 0.0,true);
        }
    }

    @Override
    public String getBidderName() {
        return GdtBidder.NAME;
    }

    @Override
    public String getPlacementId() {
        // Placement and platform ids are read live from the shared bidder data.
        return mBidderData.getPlacementId();
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public double getPrice() {
        return 0;
    }

    @Override
    public int getPrePrice() {
        return 0;
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public int getPlatId() {
        return mBidderData.getPlatformId();
    }
}
