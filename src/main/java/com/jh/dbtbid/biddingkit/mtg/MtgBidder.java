/*
 * Bidder client that adds an impression to an outgoing bid request through MtgPayloadBuilder,
 * creates an MtgBid for each auction and routes later winner reports to that auction's
 * MtgNotifier. One MtgBidRequestData instance is shared by the bidder, every bid and every
 * notifier it creates. Both getPayload and requestBid overwrite its auction id, so whichever ran
 * last decides the id they all see. Notifiers are kept in a synchronized map keyed by auction id,
 * and reports for an auction that never went through requestBid are dropped. The constructor is
 * private, so instances come only from MtgBidRequestData.build.
 */
package com.jh.dbtbid.biddingkit.mtg;

import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.BidderClient;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.openrtb.BidRequest;
import com.jh.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MtgBidder implements BidderClient {
    public static String NAME = "MTG_BIDDER";
    private static final String TAG = "GdtBidder";
    protected final MtgBidRequestData mBidderData;
    /**
     * Auction id to notifier; entries are added in requestBid and not removed in this class.
     */
    private Map<String, MtgNotifier> mMtgNotifiers;
    protected final Configuration mConfiguration;

    @Override
    public String getBidderName() {
        return NAME;
    }

    /**
     * Called when a bid should be produced based on this configuration and auction id.
     *
     * @param auctionId Requested auction ID
     * @return the bid for this auction
     */
    @Override
    public BidResponse requestBid(String auctionId) {
        log(" start request bid");
        mBidderData.setAuctionId(auctionId);
        MtgNotifier notifier = new MtgNotifier(mBidderData, mConfiguration);
        // A repeated auction id replaces the earlier notifier and its link to the earlier bid.
        mMtgNotifiers.put(auctionId, notifier);
        MtgBid bid = new MtgBid(mBidderData);
        if (mMtgNotifiers.containsKey(auctionId)) {
            // Giving the notifier its bid makes getLossCode answer OUTBID rather than TIMEOUT for
            // a non-winning auction.
            mMtgNotifiers.get(auctionId).setMtgBid(bid);
        }
        return bid;
    }

    /**
     * Adds this bidder's impression to the request for the given auction id.
     */
    @Override
    public void getPayload(String auctionId, BidRequest request) {
        mBidderData.setAuctionId(auctionId);
        long fetchStartTime = System.currentTimeMillis();
        MtgPayloadBuilder.getPayload(mBidderData, request, fetchStartTime);
    }

    @Override
    public void notifyBidderWinner(String winnerAuctionId, Waterfall waterfall,
                                   String auctionId) {
        // A null waterfall is ignored before any lookup, so no request is sent.
        if (waterfall == null) {
            return;
        }
        MtgNotifier notifier = mMtgNotifiers.get(auctionId);
        if (notifier != null) {
            notifier.notifyBidderWinner(winnerAuctionId, waterfall);
        }
    }

    @Override
    public void notifyDisplayWinner(String winnerAuctionId, WaterfallEntry bid,
                                    String auctionId) {
        // A null entry sends nothing; otherwise the notifier reports the entry's own CPM.
        if (bid == null) {
            return;
        }
        MtgNotifier notifier = mMtgNotifiers.get(auctionId);
        if (notifier != null) {
            double billable = 0;
            notifier.notifyDisplayWinner(winnerAuctionId, bid, billable);
        }
    }


    private MtgBidder(MtgBidRequestData debugBidderData) {
        mBidderData = debugBidderData;
        mMtgNotifiers = Collections.synchronizedMap(new HashMap<String, MtgNotifier>());
        mConfiguration = new Configuration(AppContext.getConfiguration());
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "-" + msg);
    }

    /**
     * Settings for one placement; the auction id is the only field that can change after
     * construction.
     */
    public static class MtgBidRequestData {
        private String mAuctionId;
        private String mAppId;
        private DAUAdBidFormat mAdFormat;
        private String mBuyerId;
        private String mSdkInfo;
        private String mPlacementId;
        private int mPlatformId;
        protected static final String IMPRESSION_ID = "Gdt Ad Impression";

        public MtgBidRequestData(String appId, String placementId, int platformId, DAUAdBidFormat adFormat,
                                 String buyerId, String sdkInfo) {
            mAppId = appId;
            mPlacementId = placementId;
            mPlatformId = platformId;
            mAdFormat = adFormat;
            mBuyerId = buyerId;
            mSdkInfo = sdkInfo;
        }

        /**
         * Returns this so calls can be chained, as MtgNotifier's auction-id-only constructor does.
         */
        public MtgBidRequestData setAuctionId(String auctionId) {
            mAuctionId = auctionId;
            return this;
        }



        public String getAppId() {
            return mAppId;
        }

        public String getSdkInfo() {
            return mSdkInfo;
        }

        public String getBuyerId() {
            return mBuyerId;
        }

        protected String getPlacementId() {
            return mPlacementId;
        }

        protected DAUAdBidFormat getAdFormat() {
            return mAdFormat;
        }

        protected int getPlatformId() {
            return mPlatformId;
        }

        protected String getAuctionId() {
            return mAuctionId;
        }

        /**
         * Each call makes a new bidder with its own empty notifier map, but all of them share this
         * data object.
         */
        public Bidder build() {
            return new MtgBidder(this);
        }

        protected String getImpressionId() {
            return IMPRESSION_ID;
        }

        protected int getTimeoutMS() {
            return 1000;
        }
    }
}
