// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.usbx.kxfbt.standin.AdViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GroMore's (com.bytedance.msdk) native loader: a load with a slot id hands the
 * slot's count of ads on the main looper (an empty id fails).
 */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;
    private final Handler handler = AdViews.mainHandler();

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        handler.post(() -> {
            if (callback == null) {
                return; // nobody to hand the ads to
            }
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdLoadedFail(new AdError(AdError.ERROR_CODE_NO_AD, "empty ad unit id"));
                return;
            }
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new GMNativeAd(context, adUnitId));
            }
            callback.onAdLoaded(ads);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
