package com.jh.dbtbid.bidders;

/**
 * Why a bidder's bid did not show, or WIN when it did.
 */
public enum LossCode {
    /**
     * Code that stores or sends ordinal() depends on this order, so add new codes last.
     */
    WIN,
    OUTBID,
    TIMEOUT,
    DID_NOT_PARTICIPATE
}
