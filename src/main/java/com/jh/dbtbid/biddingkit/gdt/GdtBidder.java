/*
 * Client-side gdt bidder that keeps one notifier per auction id. getPayload fills the outgoing bid
 * request through GdtPayloadBuilder, requestBid creates the bid and a fresh notifier for the
 * auction, and the two notify methods later look that notifier up by auction id to send win
 * results. A single BidderData instance is shared by the bidder, its bids and its notifiers, so
 * its auction id reflects whichever of requestBid or getPayload ran last. Instances are created
 * only through BidderData.build.
 */
package com.jh.dbtbid.biddingkit.gdt;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.BidderClient;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.openrtb.BidRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bidder client for gdt; each requested bid is returned as a {@link GdtBid}.
 */
public class GdtBidder implements BidderClient {

    private static final String TAG = "GdtBidder";

    /**
     * Compared against waterfall entry names to recognise this bidder's own entries.
     */
    public static String NAME =  "GDT_BIDDER";


    protected final Configuration mConfiguration;

    protected final BidderData mBidderData;
    private Map<String, GdtNotifier> mGdtNotifiers;


    private GdtBidder(final BidderData bidderData) {
        this.mBidderData = bidderData;
        // Synchronized wrapper so individual puts and gets are atomic; entries are not removed
        // anywhere in this class.
        mGdtNotifiers = Collections.synchronizedMap(new HashMap<String, GdtNotifier>());
        this.mConfiguration = new Configuration(AppContext.getConfiguration());
    }

    @Override
    public String getBidderName() {
        return NAME;
    }

    @Override
    public BidResponse requestBid(final String auctionId) {
        log( " start request bid");
        mBidderData.setAuctionId(auctionId);
        // A later requestBid with the same auction id replaces the notifier, dropping its link to
        // the earlier bid.
        mGdtNotifiers.put(auctionId, new GdtNotifier(mBidderData, mConfiguration));
        final GdtBid gdtBid = new GdtBid(mBidderData);
        // Linking the bid lets the notifier's getLossCode report OUTBID rather than TIMEOUT.
        if (mGdtNotifiers.containsKey(auctionId)) mGdtNotifiers.get(auctionId).setGdtBid(gdtBid);

        return gdtBid;
    }

    @Override
    public void getPayload(String auctionId,final BidRequest bidRequest) {
        mBidderData.setAuctionId(auctionId);
        final long start = System.currentTimeMillis();
        GdtPayloadBuilder.getPayload(mBidderData, bidRequest, start);
    }

    @Override
    public void notifyBidderWinner(String impId, Waterfall waterfall, String auctionId) {
        // Null waterfalls, and auction ids without a prior requestBid, are silently ignored.
        if (waterfall == null) return;

        final GdtNotifier gdtNotifier = mGdtNotifiers.get(auctionId);
        if (gdtNotifier != null) gdtNotifier.notifyBidderWinner(impId, waterfall);
    }

    @Override
    public void notifyDisplayWinner(String impId, WaterfallEntry waterfallEntry, String auctionId) {
        if (waterfallEntry == null) return;

        final GdtNotifier gdtNotifier = mGdtNotifiers.get(auctionId);
        // The price 0 passed here is not used by the notifier, which sends the entry's own CPM.
        if (gdtNotifier != null) gdtNotifier.notifyDisplayWinner(impId, waterfallEntry,0);
    }
    private void log(final String content) {
        LogUtil.LogDByDebug(TAG + "-" + content);
    }
    /**
     * Used to communicate the data required for gdt bidder.
     */
    public static class BidderData {

        /**
         * Fixed impression id returned by getImpressionId for every request.
         */
        protected static final String IMPRESSION_ID = "Gdt Ad Impression";

        private String mPlacementId;
        private DAUAdBidFormat mAdFormat;
        private int mPlatformId;
        private String mAuctionId;
        private String mAppId;
        private String mBuyerId;
        private String mSdkInfo;

        public BidderData(final String appId, final String placementId, final int platformId,
                          final DAUAdBidFormat adFormat, final String buyerId,
                          final String sdkInfo) {
            this.mAppId = appId;
            this.mPlacementId = placementId;
            this.mPlatformId = platformId;
            this.mAdFormat = adFormat;
            this.mBuyerId = buyerId;
            this.mSdkInfo = sdkInfo;
        }

        public BidderData setAuctionId(final String auctionId) {
            this.mAuctionId = auctionId;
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
         * Builds a bidder around this data object itself, so later setAuctionId calls from the
         * bidder mutate it.
         */
        public Bidder build() {
            return new GdtBidder(this);
        }

        protected String getImpressionId() {
            return IMPRESSION_ID;
        }

        protected int getTimeoutMS() {
            return 1000;
        }
    }
}
