// Stand-in for the GDT ad SDK (com.qq.e), written for this project from its callers; see README "Stand-ins".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.usbx.kxfbt.standin.AdScreen;

import java.util.Map;

/**
 * Stand-in for the GDT ad SDK (com.qq.e.*) banner: a real View. A load with a slot id is received
 * on the main looper, an empty slot id fails; a loaded banner is exposed once it is attached to a
 * window; a click on it is a click, a click on its close mark (tag "close") detaches and closes it.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> params, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedBannerView.this.listener.onADClicked();
            }
        });
        View close = new View(activity);
        close.setTag("close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdScreen.close(UnifiedBannerView.this);
                UnifiedBannerView.this.listener.onADClosed();
            }
        });
        addView(close, new LayoutParams(40, 40));
    }

    /**
     * The interval is ignored in this stub, so the banner never refreshes, unlike GDT, which
     * reloads it on that timer.
     */
    public void setRefresh(int seconds) {
    }

    public void setBidECPM(int price) {
    }

    public void loadAD() {
        AdScreen.load(posId, () -> {
            loaded = true;
            listener.onADReceive();
        }, () -> listener.onNoAD(new AdError(4001, "posId is empty")));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            AdScreen.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposure();
                }
            });
        }
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
        setOnClickListener(null);
    }
}
