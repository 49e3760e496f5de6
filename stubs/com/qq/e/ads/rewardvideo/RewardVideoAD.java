// Stand-in for the GDT ad SDK (com.qq.e), written for this project from its callers; see README "Stand-ins".
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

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
    private final String token;
    private boolean shown;
    private long expireTimestamp;
    private int bidECPM;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadAD() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(4001, "posId is empty"));
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        shown = true;
        if (listener == null) {
            return;
        }
        final View[] screen = new View[1];
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                screen[0] = AdScreen.open(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClick();
                    }
                });
                listener.onADShow();
                listener.onADExpose();
                listener.onReward(new HashMap<String, Object>());
                listener.onVideoComplete();
            }
        });
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                AdScreen.close(screen[0]);
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }
}
