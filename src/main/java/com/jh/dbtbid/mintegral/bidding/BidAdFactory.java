/*
 * Picks the Mintegral bid ad for a bid format: getDefault returns a factory whose make builds a
 * new interstitial or rewarded-video ad from the given context and config on each call.
 */
package com.jh.dbtbid.mintegral.bidding;

import android.content.Context;

import com.jh.config.AdConfig;
import com.jh.dbtbid.core.BidAd;
import com.jh.dbtbid.adformat.DAUAdBidFormat;

public abstract class BidAdFactory {

    abstract public BidAd make(DAUAdBidFormat bidFormat , AdConfig adConfig, Context context);

    public static BidAdFactory getDefault() {
        return new BidAdFactory() {
            @Override
            public BidAd make(DAUAdBidFormat bidFormat, AdConfig adConfig, Context context) {
                // Any format other than INTERSTITIAL or REWARDED_VIDEO throws
                // IllegalStateException, so callers may only request those two.
                switch (bidFormat) {
                    case INTERSTITIAL:
                        return new MtgInterstitialBidAd(context, adConfig);
                    case REWARDED_VIDEO:
                        return new MtgRewardedBidAd(context, adConfig);

                    default:
                        throw new IllegalStateException("Ad Format not matched Mtg by controller");
                }
            }
        };
    }
}
