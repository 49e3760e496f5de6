// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

/** Stand-in for GroMore's (com.bytedance.msdk) banner events. */
public interface GMBannerAdListener {
    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdClicked();
}
