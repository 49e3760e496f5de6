/*
 * Wraps a GDT unified banner behind the BidAd contract. loadAd takes the placement id from the
 * config and builds a UnifiedBannerView on the UI thread, passing this adapter as its listener and
 * the bid's getCurrency value as its last argument. SDK callbacks are then forwarded to the
 * BidAdListener. showAd attaches the view to the container given by setRootView, and finishAd
 * detaches and destroys it. mBannerView and mBid are shared between loadAd, the SDK callbacks and
 * the UI-thread runnables.
 */
package com.jh.dbtbid.gdt.bidding.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.AdConfig;
import com.jh.utils.LogUtil;
import com.jh.dbtbid.core.BidAd;
import com.jh.dbtbid.core.BidAdListener;
import com.jh.dbtbid.bid.BidResponse;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAdapter implements BidAd, UnifiedBannerADListener{
    private static String TAG = " DAU-Bidding-GdtBanner ";
    private Context mContext;
    private UnifiedBannerView mBannerView;
    private AdConfig mConfig;
    private BidAdListener mBidAdListener;
    private BidResponse mBid;
    private ViewGroup rootView;

    /**
     * The context must be an Activity, because loadAd, showAd and finishAd all cast it to post
     * work on the UI thread. Any other Context fails with a ClassCastException.
     */
    public GdtBannerAdapter(Context context, AdConfig config) {
        mContext = context;
        mConfig = config;
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setAdListener(BidAdListener listener) {
        mBidAdListener = listener;
    }

    @Override
    public void loadAd(BidResponse bidResponse) {
        log( " loadAd");
        // onAdRequest fires before the id check; with fewer than two parts in adIdVals the load
        // fails.
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }
        // The first part (appId) is only logged. The second part is the placement id used for the
        // request.
        String[] id = mConfig.adIdVals.split(",");
        if (id.length < 2) {
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoadFailed();
            }
            return;
        }
        // The bid is stored only after the id check passes. A failed parse leaves any earlier bid
        // in place.
        mBid = bidResponse;
        final String appId = id[0];
        final String pid = id[1];
        log( " loadAd 加载广告");
        log(" appId:" + appId);
        log( " pid:" + pid);
        log( " token:" + bidResponse.getCurrency());
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view exists only once this runnable has run. Until then showAd and finishAd
                // see null and do nothing.
                mBannerView = new UnifiedBannerView(((Activity) mContext), pid,GdtBannerAdapter.this,null,mBid.getCurrency());
                // A refresh interval of 0 keeps the banner from rotating on its own, so the one
                // bid ad stays shown.
                mBannerView.setRefresh(0);
                mBannerView.loadAD();
            }
        });
    }

    @Override
    public void showAd() {
        log( " showAd ");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling showAd before a view exists, or without a root view, silently shows
                // nothing.
                if (rootView != null && mBannerView != null) {
                    rootView.addView(mBannerView);
                }
            }
        });
    }

    @Override
    public void finishAd() {
        log( " finishAd ");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes finishAd repeatable, so a second call does nothing.
                // Clearing the field means showAd adds nothing until the next loadAd.
                if (mBannerView != null) {
                    if (rootView != null) {
                        rootView.removeView(mBannerView);
                    }
                    mBannerView.destroy();
                    mBannerView = null;
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" +msg);
    }

    @Override
    public void onNoAD(AdError adError) {
        log( " onNoAD " + adError.getErrorMsg());
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onADReceive() {
        log( " onADReceive ");
        // The bid's pre-price is handed to the SDK through setBidECPM before onAdLoaded is
        // signalled. It is skipped if finishAd already cleared the view.
        if (mBannerView != null && mBid != null) {
            log( "设置ECPM:"+ mBid.getPrePrice());
            mBannerView.setBidECPM(mBid.getPrePrice());
        }
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void onADExposure() {
        log( " onADExposure ");
        if (mBidAdListener != null) {
            // The banner reports no price string, unlike the rewarded adapter's onADShow.
            mBidAdListener.onAdShow(null);
        }
    }

    @Override
    public void onADClosed() {
        log( " onADClosed ");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClosed();
        }
    }

    @Override
    public void onADClicked() {
        log( " onADClicked ");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClick();
        }
    }

    @Override
    public void onADLeftApplication() {
        // This callback and the two overlay callbacks below are only logged and never reach the
        // listener.
        log( " onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        log( " onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        log( " onADCloseOverlay");
    }
}
