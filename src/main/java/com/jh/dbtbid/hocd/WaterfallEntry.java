package com.jh.dbtbid.hocd;

import com.jh.dbtbid.bid.BidResponse;

/**
 * A Waterfall entry is an object that may be placed in a waterfall
 */
public interface WaterfallEntry {

    /**
     * Returns the entry name;
     */
    String getEntryName();

    /**
     * Returns the cpm value of the entry.
     */
    double getCPMCents();

    /**
     * @return The entry's error message
     */
    String getErrorMsg();

    /**
     * @return Underlying bid subject
     */
    BidResponse getBid();
}
