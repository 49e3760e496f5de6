// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.usbx.kxfbt.standin.AdViews;

/**
 * Stand-in for GroMore's (com.bytedance.msdk) interstitial: a load with a slot id becomes ready on
 * the main looper (an empty id fails); showAd lays a full-screen real view over the Activity whose
 * attach is the show, a click the click and its close mark the close. One show per load.
 */
public class GMInterstitialAd {
    private final String adUnitId;
    private final Handler handler = AdViews.mainHandler();
    private GMInterstitialAdListener listener;
    private boolean ready;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onInterstitialLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "empty ad unit id"));
                return;
            }
            ready = true;
            callback.onInterstitialLoad();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "not ready"));
            }
            return;
        }
        ready = false;
        activity.addContentView(AdViews.make(activity, "interstitial " + adUnitId,
                        () -> { if (listener != null) listener.onInterstitialAdClick(); },
                        () -> { if (listener != null) listener.onInterstitialClosed(); },
                        () -> { if (listener != null) listener.onInterstitialShow(); }),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The stand-in has no prices. */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        listener = null;
    }
}
