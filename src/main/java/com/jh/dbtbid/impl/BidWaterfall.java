/*
 * Collects bid results in a TreeSet ordered by BidResult.compareTo, with the highest price first.
 * It accepts a raw response, a "name,error" string or a ready-made entry. Callers read the order
 * through entries or getFirst.
 */
package com.jh.dbtbid.impl;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;

public class BidWaterfall implements Waterfall {
    //需要按cpm降序排序
    SortedSet<WaterfallEntry> bids = new TreeSet<WaterfallEntry>();

    @Override
    public Waterfall createWaterfallCopy() {
        // The copy is rebuilt by insertion with the same compareTo, so it keeps the same order.
        Waterfall copy = new BidWaterfall();
        Iterator<WaterfallEntry> bidIterator = bids.iterator() ;
        while (bidIterator.hasNext()){
            //数值为copy浅copy所以不要在这个方法调用后对waterfallEntry进行修改
            WaterfallEntry bidResult = bidIterator.next() ;
            copy.insert(bidResult);
        }
        return copy;
    }

    @Override
    public void insert(WaterfallEntry biddingResult) {
        // Adding to the TreeSet calls compareTo, so the entry must be comparable with the entries
        // already stored, as BidResult is.
        bids.add(biddingResult);

    }

    @Override
    public void insert(Object biddingResult) {
        // Example: "bidderA,timeout" gives the name bidderA and the error timeout. "bidderA", or a
        // string with three or more parts, keeps the error "success". Any other type adds an entry
        // with an empty name and the error "success".
        String bidderName = "" ;
        String errorMsg = "success";

        BidResponse result = null  ;
        if(biddingResult instanceof BidResponse){
            result = (BidResponse) biddingResult ;
        }else if(biddingResult instanceof String){
            String[] results = ((String) biddingResult ).split(",");
            bidderName = results[0];
            if(results.length == 2){
                errorMsg = results[1] ;
            }
        }

        if(result != null){
            bids.add(new BidResult(result,result.getPrice(),result.getBidderName()));
        }else{
            bids.add(new BidResult(bidderName,errorMsg));
        }
    }

    @Override
    public void insert(BidResponse bidResponse) {
        bids.add(new BidResult(bidResponse,bidResponse.getPrice(),bidResponse.getBidderName())) ;
    }

    @Override
    public Iterable<WaterfallEntry> entries() {
        return bids;
    }

    public WaterfallEntry getFirst(){
        // Throws NoSuchElementException when nothing has been inserted.
        return bids.first();
    }

    public int size(){return bids.size();}
}
