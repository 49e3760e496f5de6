/*
 * Holds, in final fields, the result of one remote bid request: parsed bids, notification data
 * that RemoteBidder hands to its RemoteNotifier, and elapsed time in milliseconds.
 */
package com.jh.dbtbid.remote;

import java.util.List;

public class BidderResponse {

    private final String mNotificationData;
    private final List<RemoteBid> mBids;
    private final long mLatency;

    public BidderResponse(String notificationData, List<RemoteBid> bids, long latency) {
        mNotificationData = notificationData;
        mBids = bids;
        mLatency = latency;
    }

    public List<RemoteBid> getBids() {
        return mBids;
    }

    public String getNotificationData() {
        return mNotificationData;
    }

    public long getLatency() {
        return mLatency;
    }
}
