// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.out;

import android.content.Context;

import com.usbx.kxfbt.standin.AdScreen;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) bidding rewarded video: a load with a unit
 * id succeeds on the main looper, an empty unit id fails; the ad is ready until shown; a show
 * plays show and complete over the Activity, then closes it.
 */
public class MBBidRewardVideoHandler {

    private final Context context;
    private final MBridgeIds ids = new MBridgeIds();
    private final String unitId;
    private RewardVideoListener listener;
    protected boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void setRewardPlus(boolean rewardPlus) {
    }

    public void loadFromBid(String token) {
        AdScreen.load(unitId, () -> {
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        }, () -> listener.onVideoLoadFail(ids, "unitId is empty"));
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid(String userId) {
        ready = false;
        AdScreen.show(context, v -> listener.onVideoAdClicked(ids), () -> {
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
        }, () -> listener.onAdClose(ids, new RewardInfo()));
    }
}
