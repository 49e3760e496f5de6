package com.jh.dbtbid.bid;

/**
 * A bid that can be told whether it won or lost.
 */
public interface BidLifecycle {

    /**
     * The interface enforces no order or exclusivity between notifyWin and notifyLoss.
     */
    void notifyWin();

    void notifyLoss();
}
