// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.usbx.kxfbt.standin.AdScreen;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) bidding rewarded video: a load with a unit
 * id succeeds on the main looper, an empty unit id fails; the ad is ready until shown; a show
 * plays show and complete over the Activity, then closes it.
 */
public class MBBidRewardVideoHandler {

    private final Context context;
    private final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean rewardPlus;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void setRewardPlus(boolean rewardPlus) {
        this.rewardPlus = rewardPlus;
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

    public void showFromBid(String userId) {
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
