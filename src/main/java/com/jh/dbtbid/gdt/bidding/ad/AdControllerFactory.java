/*
 * Chooses the ad controller for a bid ad format. getDefault returns a new anonymous factory on
 * each call, and its make maps banner, interstitial, half interstitial and rewarded video to their
 * matching controllers, each built from the context and the ad config.
 */
package com.jh.dbtbid.gdt.bidding.ad;

import android.content.Context;

import com.jh.config.AdConfig;
import com.jh.dbtbid.core.BidAd;
import com.jh.dbtbid.adformat.DAUAdBidFormat;

/**
 * AdControllerFactory for Gdt
 */
public abstract class AdControllerFactory {

    /**
     * @param adFormat see {@link DAUAdBidFormat}
     */
    public abstract BidAd make(DAUAdBidFormat adFormat, AdConfig adConfig, Context context);

    /**
     * Default AdControllerFactory creates the ad controller matching the ad format.
     */
    public static AdControllerFactory getDefault() {
        return new AdControllerFactory() {
            @Override
            public BidAd make(DAUAdBidFormat adFormat, AdConfig adConfig,Context context) {
                switch (adFormat) {
                    case BANNER:
                        return new GdtBannerAdapter(context, adConfig);
                    case INTERSTITIAL:
                        return new GdtInterstitial(context, adConfig);
                    case HALFINTERSTITIAL:
                        return new GdtHalfInterstitial(context, adConfig);
                    case REWARDED_VIDEO:
                        return new GdtRewardVideoAdapter(context, adConfig);
                    default:
                        // Any other format fails at once with IllegalStateException instead of
                        // returning a controller the caller could not drive.
                        throw new IllegalStateException("Ad Format not matched Gdt by controller");
                }
            }
        };
    }
}
