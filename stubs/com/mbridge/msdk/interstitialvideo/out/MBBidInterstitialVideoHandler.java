// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) bidding interstitial video: loads and shows
 * as the bidding rewarded video stand-in does; its cache can be cleared.
 */
public class MBBidInterstitialVideoHandler extends MBBidRewardVideoHandler {

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        setRewardVideoListener(listener);
    }

    public void clearVideoCache() {
        ready = false;
    }

    public void showFromBid() {
        showFromBid(null);
    }
}
