/*
 * Builds one video impression for a gdt bid from the bidder data and writes it, the gdt SDK's
 * buyer id and the app id into the shared bid request at index or key 1. Dimensions follow the
 * global landscape setting.
 */
package com.jh.dbtbid.biddingkit.gdt;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.openrtb.BidRequest;
import com.jh.dbtbid.openrtb.Impression;
import com.weltaria.common.utils.AdEcpmUtil;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Fills a bid request with the gdt impression data.
 */
class GdtPayloadBuilder {
    private static final String TAG = " GdtBidderPayloadBuilder";

    protected static void getPayload(final GdtBidder.BidderData bidderData, final BidRequest bidRequest, final long tokenRequested) {
        final int adzTag = bidderData.getPlatformId();
        String appId =bidderData.getAppId();
        String placementID = bidderData.getPlacementId();
        // The buyer id comes from the gdt SDK, not from BidderData.getBuyerId.
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId();
        log(" appId: " + appId + " placementId: " + placementID + " buyerId: " + buyerId );
        Impression imp = new Impression();
        imp.setAdzTag(AdEcpmUtil.getAdzTag(adzTag));
        // Requires a non-null ad format; in landscape the dimensions are swapped, so BANNER
        // becomes width 50 and height 320.
        imp.getVideo().setHeight(bidderData.getAdFormat().getHeight(BidSdkConfig.getInstance().isLandscape()));
        imp.getVideo().setWeight(bidderData.getAdFormat().getWidth(BidSdkConfig.getInstance().isLandscape()));
        imp.getVideo().setMinDuration(5);
        imp.getVideo().setMaxDuration(45);
        imp.getVideo().setBoxingAllowed(0);
        imp.getVideo().setPos(7);
        imp.setTagId(placementID);
        // Appends to the impression collection returned by get(1), so repeated calls add more
        // impressions.
        bidRequest.getImpList().get(1).add(imp);
        bidRequest.getExt().getBuyerId().put(1, buyerId);
        bidRequest.getExt().setSupportH265(BidSdkConfig.getInstance().isH265EncoderSupport());
        bidRequest.getExt().setSupportSplashZoomout(1);
        bidRequest.getApp().getAppId().put(1, appId);
    }

    private static void log(String content) {
        LogUtil.LogDByDebug(TAG + "-" + content);
    }

}
