package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Stand-in for GroMore's (com.bytedance.msdk) native ad events. */
public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
