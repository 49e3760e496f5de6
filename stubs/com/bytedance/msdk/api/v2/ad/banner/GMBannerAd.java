// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.usbx.kxfbt.standin.AdViews;

/**
 * Stand-in for GroMore's (com.bytedance.msdk) banner: a load with a slot id makes a real banner
 * view on the main looper (an empty id fails); its first attach is the show, a click the click,
 * its close mark (when allowed) the close.
 */
public class GMBannerAd {
    private final Activity activity;
    private final String adUnitId;
    private final Handler handler = AdViews.mainHandler();
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_NO_AD, "empty ad unit id"));
                return;
            }
            bannerView = AdViews.make(activity, "banner " + adUnitId,
                    () -> { if (listener != null) listener.onAdClicked(); },
                    slot.allowShowCloseBtn ? () -> { if (listener != null) listener.onAdClosed(); } : null,
                    () -> { if (listener != null) listener.onAdShow(); });
            callback.onAdLoaded();
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
