package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

/** A native ad without a main image, as a video ad comes. */
public class NoImageNativeAd extends GMNativeAd {

    public NoImageNativeAd(Context context) {
        super(context, "slot");
    }

    @Override
    public String getImageUrl() {
        // Empty, not null, is what the tested code sees when the main image is missing.
        return "";
    }
}
