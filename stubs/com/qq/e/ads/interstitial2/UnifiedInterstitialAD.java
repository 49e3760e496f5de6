// Stand-in for the GDT ad SDK (com.qq.e), written for this project from its callers; see README "Stand-ins".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.usbx.kxfbt.standin.AdScreen;

import java.util.Map;

/**
 * Stand-in for the GDT ad SDK (com.qq.e.*) interstitial, half screen or full screen alike: a load
 * with a slot id is received on the main looper, an empty slot id fails; the ad is valid until
 * shown; a show opens and exposes it over the Activity, then closes it.
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdScreen.load(posId, () -> {
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        }, () -> listener.onNoAD(new AdError(4001, "posId is empty")));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public void setBidECPM(int price) {
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(final Activity on) {
        valid = false;
        AdScreen.show(on, v -> listener.onADClicked(), () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClosed);
    }
}
