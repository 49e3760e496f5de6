/*
 * Sets up Mintegral as a bidding source. setConfig registers the config under ADPLAT_ID through
 * the base class and parses adIdVals to start the Mintegral SDK and record the ids. It also maps
 * adzType to an ad format and creates the ad controller once through BidAdFactory.
 * createAuctionBidder then packages the ids, format, buyer id and sdk info into an MtgBidder
 * request. setConfig must run first, or the bidder is built with null fields.
 */
package com.jh.dbtbid.mtg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jh.config.AdConfig;
import com.jh.config.BidConfig;
import com.jh.ad.MtgSdkManager;
import com.jh.utils.LogUtil;
import com.jh.adapters.DAUBidAdapter;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.biddingkit.mtg.MtgBidder;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.mintegral.bidding.BidAdFactory;
import com.weltaria.common.UserApp;

public class MtgBidAdapter extends DAUBidAdapter {

    public final static int ADPLAT_ID = 789;
    private static String TAG = " DAU-Bidding-MtgAdAdapter ";
    private String sdkInfo; // sdkVersion
    private String mAppId;
    private String mPlacementId; //广告位
    private String mBuyerId;
    private DAUAdBidFormat mBidAdFormat;

    public MtgBidAdapter(Context context) {
        ctx = context;
    }

    public void setConfig(BidConfig viewCfg, AdConfig config) {
        setConfig(viewCfg, ADPLAT_ID);
        bidConfig = config;
        setIDVals();
        DAUAdBidFormat bidFormat = getAdBidFormat();
        // The controller and format are fixed by the first setConfig. A later call with a
        // different adzType keeps the earlier format.
        if (mBidAdFormat == null) {
            mCurrentAdController = BidAdFactory.getDefault().make(bidFormat, bidConfig, ctx);
            mBidAdFormat = bidFormat;
        }
    }

    private void setIDVals() {
        // Below Android 6.0 (API 23) nothing is parsed, so the ids stay null and isCheck is not
        // set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
            return;
        }
        // The value needs three comma-separated parts. For "a,b,c", "a" is the app id, "b" goes to
        // initSDK as its third argument, and "c" is the placement id.
        String[] ids = bidConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return;
        }
        mAppId = ids[0];
        mPlacementId = ids[2]; // placementId
        // The SDK is initialised only once per process, even if several adapters configure it.
        if (!MtgSdkManager.getInstance().isInit()) {
            MtgSdkManager.getInstance().initSDK(UserApp.curApp(), mAppId, ids[1]);
        }
        sdkInfo = "MAL_15.8.07";
        log(" appId: " + mAppId);
        log( " pid: " + mPlacementId);
        if (!TextUtils.isEmpty(mPlacementId)) {
            // isCheck is only ever raised here, never lowered, and only when a non-empty placement
            // id was found.
            isCheck = true;
        }
        log(" create adapter isCheck :"+isCheck);
    }

    private DAUAdBidFormat getAdBidFormat() {
        DAUAdBidFormat bidFormat = DAUAdBidFormat.REWARDED_VIDEO;
        // Type 0 maps to BANNER, 1 to INTERSTITIAL and 4 to REWARDED_VIDEO. Any other value, such
        // as 2, falls through to REWARDED_VIDEO.
        switch (bidConfig.adzType) {
            case 0:
                bidFormat = DAUAdBidFormat.BANNER;
                break;
            case 1:
                bidFormat = DAUAdBidFormat.INTERSTITIAL;
                break;
            case 4:
                bidFormat = DAUAdBidFormat.REWARDED_VIDEO;
                break;
        }
        return bidFormat;
    }

    public Bidder createAuctionBidder() {
        // Fields are read at call time, so the bid request reflects the most recent setConfig.
        MtgBidder.MtgBidRequestData data = new MtgBidder.MtgBidRequestData(mAppId, mPlacementId, ADPLAT_ID,mBidAdFormat,mBuyerId,sdkInfo);
        Bidder bidder = data.build();
        return bidder;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" +msg);
    }
}
