/*
 * Callback receiving the bid-filled waterfall copy when an auction finishes.
 */
package com.jh.dbtbid.auction;

import com.jh.dbtbid.hocd.Waterfall;

public interface AuctionListener {
    void onAuctionCompleted(Waterfall waterfall);
}
