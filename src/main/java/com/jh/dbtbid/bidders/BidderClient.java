package com.jh.dbtbid.bidders;

import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.openrtb.BidRequest;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;

/**
 * Base interface for any object that can request a bid (aka Bidder Client).
 */
public interface BidderClient extends Bidder {

    /**
     * Adds this bidder's impression data to a shared request before it is sent.
     */
    void getPayload(String auctionId,BidRequest bidRequest);


    void notifyBidderWinner(String impId, Waterfall waterfall, String auctionId);

    void notifyDisplayWinner(String impId, WaterfallEntry waterfallEntry, String auctionId);

    /**
     * Each auction id gets its own bid, so later win and loss notices can be matched to it.
     */
    BidResponse requestBid(String auctionId);
}
