// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

/** Stand-in for GroMore's (com.bytedance.msdk) banner load result. */
public interface GMBannerAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
