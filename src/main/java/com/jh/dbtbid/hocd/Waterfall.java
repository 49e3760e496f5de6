package com.jh.dbtbid.hocd;

import com.jh.dbtbid.bid.BidResponse;

/**
 * A Waterfall is a bid auction waterfall.
 */
public interface Waterfall {

    void insert(BidResponse bid);

    void insert(WaterfallEntry entry);

    void insert(Object obj);

    Iterable<WaterfallEntry> entries();

    /**
     * @return A copy of itself
     */
    Waterfall createWaterfallCopy();
}
