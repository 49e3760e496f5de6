/*
 * Sends the bid request to a remote bidding server and later reports the winning display for that
 * auction. requestBids posts the PayloadBuilder body to the configured base URL plus a fixed
 * endpoint, parses the reply with ResponseParser and stores a RemoteNotifier under the auction ID.
 * notifyDisplayWinner then consumes that notifier, so requestBids must come first for the same
 * auction ID or the notification does nothing.
 */
package com.jh.dbtbid.remote;

import android.support.annotation.VisibleForTesting;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.http.client.HttpResponse;
import com.jh.dbtbid.http.util.HttpHelper;
import com.jh.dbtbid.hocd.WaterfallEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RemoteBidder implements Bidder {

    private static final String ENDPOINT = "/BiddingServer/bid/reqBid";
    private static final int DEFAULT_CONNECTION_TIMEOUT_MS = 1000;
    private static final String TAG = "RemoteBidder";
    public static final String NAME = "REMOTE_BIDDER";

    protected final RemoteBidderConfig mBidderData;
    /**
     * Keyed by auction ID and wrapped with Collections.synchronizedMap, so each put and remove is
     * synchronized on the map.
     */
    private final Map<String, RemoteNotifier> mRemoteNotifiers;

    private RemoteBidder(RemoteBidderConfig config) {
        mBidderData = config;
        mRemoteNotifiers = Collections.synchronizedMap(new HashMap<String, RemoteNotifier>());
    }

    public BidderResponse requestBids(String auctionId) {
        log(" requestBids: "+auctionId);
        long requestStart = System.currentTimeMillis();
        //http post
        HttpResponse httpResponse = HttpHelper.post(mBidderData.getAuctionUrlBase() + ENDPOINT, DEFAULT_CONNECTION_TIMEOUT_MS, buildPayload(auctionId));
        //build bid response in a structural way
        BidderResponse bidderResponse = ResponseParser.get(httpResponse, auctionId, requestStart);
        //add notifier
        mRemoteNotifiers.put(auctionId, new RemoteNotifier(
                mBidderData.getAuctionUrlBase(), auctionId, bidderResponse.getNotificationData()));
        return bidderResponse;
    }

    @Override
    public String getBidderName() {
        return NAME;
    }

    @VisibleForTesting
    String buildPayload(String auctionId) {
        // Must run before PayloadBuilder, which reads the auction ID from this same config.
        mBidderData.setAuctionId(auctionId);
        return PayloadBuilder.getPayload(mBidderData);
    }

    public void notifyDisplayWinner(String bidderName, WaterfallEntry entry, double price, String auctionId) {
        // Using remove makes the notification one-shot: a second call for the same auction finds
        // null and does nothing.
        RemoteNotifier notifier = mRemoteNotifiers.remove(auctionId);
        log(" notifier"+notifier);
        if(notifier != null) {
            notifier.notifyDisplayWinner(bidderName, entry, price);
        }

    }

    private void log(String log) {
        LogUtil.LogDByDebug("RemoteBidder-" + log);
    }

    public static class RemoteBidderConfig {

        /**
         * A config built without setters has an empty URL base and no bidders.
         */
        private String mAuctionId = "";
        private String mAuctionUrlBase = "";
        private List<Bidder> mBidders = new LinkedList<>();

        public RemoteBidderConfig setAuctionId(String auctionId) {
            mAuctionId = auctionId;
            return  this;
        }

        public String getAuctionId() {
            return mAuctionId;
        }

        public RemoteBidderConfig setAuctionUrlBase(String base) {
            mAuctionUrlBase = base;
            return this;
        }

        public String getAuctionUrlBase() {
            return mAuctionUrlBase;
        }

        public RemoteBidderConfig setBidders(List<Bidder> bidders) {
            mBidders = bidders;
            return  this;
        }

        public List<Bidder> getBidders() {
            return mBidders;
        }

        /**
         * The bidder keeps this config by reference, so later setter calls on the config still
         * affect it.
         */
        public Bidder build() {
            Bidder bidder = new RemoteBidder(this);
            return bidder;
        }
    }
}
