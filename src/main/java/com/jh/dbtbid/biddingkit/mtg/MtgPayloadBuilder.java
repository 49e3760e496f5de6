/*
 * Adds this bidder's impression to a shared BidRequest. It reads the platform id, app id,
 * placement id and SDK info from the request data and asks the ad SDK's BidManager for a buyer
 * uid. It then writes the impression, buyer id and app id into the request's slots keyed by 15.
 */
package com.jh.dbtbid.biddingkit.mtg;

import com.jh.dbtbid.openrtb.BidRequest;
import com.jh.dbtbid.openrtb.Impression;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AdEcpmUtil;

import java.util.List;

class MtgPayloadBuilder {
    private static final String TAG = " MtgBidderPayloadBuilder";

    protected static void getPayload(MtgBidder.MtgBidRequestData bidderData, BidRequest request,
                                     long fetchStartTime) {
        int platId = bidderData.getPlatformId();
        String appId = bidderData.getAppId();
        String placementId = bidderData.getPlacementId();
        String sdkInfo = bidderData.getSdkInfo();
        // The buyer uid is fetched from the SDK on each call; the buyerId stored in the request
        // data is not read here.
        String bidderId = BidManager.getBuyerUid(UserApp.curApp());
        log(" platformId: " + platId + " placementId: " + placementId+" sdkInfo: "+sdkInfo);
        log(" buyerId: " + bidderId);

        Impression impression = new Impression();

        String adzTag = AdEcpmUtil.getAdzTag(platId);
        impression.setAdzTag(adzTag);
        impression.setTagId(placementId);
        impression.setDisplayManagerVer(sdkInfo);

        // Expects the request to already hold a list under 15; the impression is appended, so
        // repeated calls add repeated impressions.
        List<Impression> impList = request.getImpList().get(15);
        impList.add(impression);
        // These puts replace any buyer id or app id already stored under 15.
        request.getExt().getBuyerId().put(15, bidderId);
        request.getApp().getAppId().put(15, appId);
    }

    private static void log(String msg){
        LogUtil.LogDByDebug(TAG+"-"+msg);
    }
}
