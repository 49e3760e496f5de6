package com.jh.dbtbid.bid;

/**
 * One bid as the auction sees it: a remote bid from the bidding server or a client bidder's bid.
 */
public interface BidResponse {

    /**
     * Price compared with the waterfall prices.
     */
    double getPrice();

    /**
     * Price handed to the ad SDK as the bid eCPM.
     */
    int getPrePrice();

    String getBidderName();

    String getPlacementId();

    /**
     * The payload is opaque here; a remote bid's load token is in getCurrency, not here.
     */
    String getPayload();

    /**
     * For remote bids this carries the token the ad SDK loads the ad with.
     */
    String getCurrency();

    int getPlatId();
}
