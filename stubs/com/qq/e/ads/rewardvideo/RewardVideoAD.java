// Stand-in for the GDT ad SDK (com.qq.e), written for this project from its callers; see README "Stand-ins".
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.usbx.kxfbt.standin.AdScreen;

import java.util.HashMap;

/**
 * Stand-in for the GDT ad SDK (com.qq.e.*) rewarded video: a load with a slot id caches on the main
 * looper, an empty slot id fails; a show plays show, reward and complete, then closes. The ad is
 * good for 30 minutes after it caches. An ad made with a null listener reports nothing.
 */
public class RewardVideoAD {

    private static final long VALID_MS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        AdScreen.load(posId, () -> {
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(4001, "posId is empty")));
    }

    public void showAD() {
        shown = true;
        if (listener == null) {
            return;
        }
        AdScreen.show(context, v -> listener.onADClick(), () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(new HashMap<String, Object>());
            listener.onVideoComplete();
        }, listener::onADClose);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setBidECPM(int price) {
    }
}
