/*
 * Adapts one bidding placement to the auction. setConfig parses the "appId,placementId" string
 * from the ad config, starts the SDK with the app id, maps the slot type and platform id to an ad
 * format, and builds an ad controller for that format. createAuctionBidder then packs the parsed
 * ids, platform id and format into a bidder, so it relies on setConfig having run first; before
 * that, the ids and the format are null.
 */
package com.jh.dbtbid.gdt.bidding;

import android.content.Context;
import android.text.TextUtils;

import com.jh.config.AdConfig;
import com.jh.config.BidConfig;
import com.jh.ad.GdtSdkManager;
import com.jh.utils.LogUtil;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.biddingkit.gdt.GdtBidder;
import com.jh.dbtbid.gdt.bidding.ad.AdControllerFactory;
import com.jh.adapters.DAUBidAdapter;

/**
 * 广点通 SDK 竞价广告适配器
 */
public class GdtBidAdapter extends DAUBidAdapter {

    public static final int ADPLAT_ID = 788;  // * 平台id
    public static final int ADPLAT_ID2 = 791;  // * 平台id

    private static String TAG = " DAU-Bidding-GdtAdapter ";

    private String mAppId ;
    private String mPlacementId ;
    private String mBuyerId;

    /**
     * Platform id given at construction and passed to the parent config and to the bidder;
     * getAdBidFormat reads bidConfig.platformId instead.
     */
    private int mPlatformId;

    private DAUAdBidFormat mBidAdFormat;

    public GdtBidAdapter(Context ctx, int platId) {
        this.ctx = ctx;
        this.mPlatformId = platId;

    }

    public void setConfig(BidConfig config, AdConfig adConfig){
        super.setConfig(config,mPlatformId);
        this.bidConfig = adConfig;
        setIDVals();
        DAUAdBidFormat bidFormat = getAdBidFormat();
        // Only the first setConfig call builds a controller; later calls re-parse the ids but keep
        // the first controller and format, even if the slot type has changed.
        if (mBidAdFormat == null){
            mCurrentAdController = AdControllerFactory.getDefault().make(bidFormat, bidConfig, ctx);
            mBidAdFormat = bidFormat;
        }
    }

    /**
     * 解析 appId 和 placementId，并初始化 SDK
     */
    private void setIDVals() {
        String[] idVals = bidConfig.adIdVals.split(",");
        // With fewer than two comma-separated parts, for example "123" alone, the ids stay unset,
        // the SDK is not started and isCheck keeps its earlier value.
        if (idVals.length < 2){
            return;
        }
        mAppId = idVals[0];
        mPlacementId = idVals[1];

        GdtSdkManager.getInstance().initSDK(ctx, mAppId);

        log(" appId: " + mAppId);
        log(" pid: " + mPlacementId);

        // isCheck is only set to true here and never cleared, so an empty placement id leaves it
        // unchanged.
        if (!TextUtils.isEmpty(mPlacementId)){
            isCheck = true;
        }
        log( " create adapter isCheck :" + isCheck);
    }

    private DAUAdBidFormat getAdBidFormat() {
        // Rewarded video is the fallback for unknown slot types; type 1 with a platform id that is
        // neither ADPLAT_ID nor ADPLAT_ID2 also stays rewarded video.
        DAUAdBidFormat bidFormat = DAUAdBidFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType) {
            case 0:
                bidFormat = DAUAdBidFormat.BANNER;
                break;
            case 1:
                if (bidConfig.platformId == ADPLAT_ID){
                    bidFormat = DAUAdBidFormat.INTERSTITIAL;
                }else if (bidConfig.platformId == ADPLAT_ID2){
                    bidFormat = DAUAdBidFormat.HALFINTERSTITIAL;
                }
                break;
            case 4:
                bidFormat = DAUAdBidFormat.REWARDED_VIDEO;
                break;
            default:
                break;
        }

        return bidFormat;
    }

    public Bidder createAuctionBidder() {
        // Uses the cached format rather than recomputing it, so the bidder reflects the format
        // from the first setConfig call.
        Bidder bidder = new GdtBidder.BidderData(mAppId, mPlacementId , mPlatformId , mBidAdFormat, mBuyerId, "").build();
        return bidder;
    }

    private void log(String msg){
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }

}
