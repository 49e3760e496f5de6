package com.jh.dbtbid.util;

import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;

public class BidEntryUtils {

    /**
     * The first two entries of the waterfall in its order (highest price first): the winner and
     * the runner-up. Either is null when the waterfall is shorter.
     */
    public static WaterfallEntry[] getFirstAndSecondBidderEntries(Waterfall waterfall) {
        WaterfallEntry[] entries = new WaterfallEntry[2];
        int i = 0;
        // Takes at most two entries in the waterfall's own order, so index 0 is the winner. An
        // empty waterfall gives two nulls.
        for (WaterfallEntry entry : waterfall.entries()) {
            if (i >= entries.length) {
                break;
            }
            entries[i++] = entry;
        }
        return entries;
    }
}
