// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.usbx.kxfbt.standin.AdScreen;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) bidding interstitial video: a load with a
 * unit id succeeds on the main looper, an empty unit id fails; the ad is ready until shown or its
 * cache is cleared; a show plays show and complete over the Activity, then closes it.
 */
public class MBBidInterstitialVideoHandler {

    private final Context context;
    private final MBridgeIds ids;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onVideoLoadFail(ids, "unitId is empty");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public void clearVideoCache() {
        ready = false;
    }

    public void showFromBid() {
        ready = false;
        final View[] screen = new View[1];
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                screen[0] = AdScreen.open(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onVideoAdClicked(ids);
                    }
                });
                listener.onAdShow(ids);
                listener.onVideoComplete(ids);
            }
        });
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                AdScreen.close(screen[0]);
                listener.onAdClose(ids, new RewardInfo(true));
            }
        });
    }
}
