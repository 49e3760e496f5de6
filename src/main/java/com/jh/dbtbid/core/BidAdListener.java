package com.jh.dbtbid.core;

/**
 * Callbacks of a bid ad, from the auction to its close.
 */
public interface BidAdListener {

    /**
     * onAdBidAuction and onAdBidPrice report the auction; the other callbacks report the ad loaded
     * from its result.
     */
    void onAdRequest();

    void onAdLoaded();

    void onAdLoadFailed();

    /**
     * @param iapAnalysis the shown ad's eCPM, or null when it is not known
     */
    void onAdShow(String iapAnalysis);

    void onAdClick();

    void onAdCompleted();

    void onAdShowFailed(String failedIapAnalysis);

    void onAdClosed();

    void onAdRewarded(String iapAnalysis);

    /**
     * An auction has started.
     */
    void onAdBidAuction();

    /**
     * The auction has ended: the winning platform id, or 0 when no bidder won.
     */
    void onAdBidPrice(int platId);
}
