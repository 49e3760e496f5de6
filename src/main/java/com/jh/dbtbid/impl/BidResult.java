/*
 * Holds one bidder's outcome for the waterfall. It is either a response with its price and bidder
 * name, or a bidder name with an error message, and results order by price with the highest first.
 */
package com.jh.dbtbid.impl;

import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.hocd.WaterfallEntry;

public class BidResult implements WaterfallEntry,Comparable<BidResult>{
    /**
     * bid in cents
     */
    private double mCpm;

    private BidResponse mBid ;

    /**
     * 出价的name
     */
    private String mBidderName ;

    private String mBidderError;


    /**
     * The price is passed in separately; its unit follows the field's comment.
     */
    public BidResult(BidResponse bidResponse,double cpm, String bidderName){
        mBid = bidResponse ;
        mCpm = cpm ;
        mBidderName = bidderName ;
    }

    /**
     * Error results keep mCpm at 0.0 and mBid at null, so they sort after any positive bid.
     */
    public BidResult(String bidderName,String errorMsg){
        mBidderName = bidderName ;
        mBidderError = errorMsg;
    }

    @Override
    public BidResponse getBid(){
        return mBid ;
    }

    /**
     * bid in cents
     */
    @Override
    public double getCPMCents(){
        return mCpm ;
    }

    @Override
    public String getEntryName(){
        return mBidderName ;
    }

    @Override
    public int compareTo(BidResult bidResult) {
        // Never returns 0: the higher CPM sorts first, and ties return -1, so a TreeSet keeps
        // every entry with an equal price. Example: A at 5 against B at 3 gives -1, so A comes
        // before B.
        return bidResult.getCPMCents() > this.getCPMCents() ? 1 : -1 ;
    }


    @Override
    public String getErrorMsg() {
        return mBidderError ;
    }
}
