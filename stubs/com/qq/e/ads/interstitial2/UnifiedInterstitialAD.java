// Stand-in for the GDT ad SDK (com.qq.e), written for this project from its callers; see README "Stand-ins".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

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
    private int bidECPM;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "posId is empty"));
                    return;
                }
                valid = true;
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(final Activity on) {
        valid = false;
        final View[] screen = new View[1];
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                screen[0] = AdScreen.open(on, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                AdScreen.close(screen[0]);
                listener.onADClosed();
            }
        });
    }
}
