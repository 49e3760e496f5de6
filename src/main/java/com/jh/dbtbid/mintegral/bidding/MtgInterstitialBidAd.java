/*
 * Wraps a Mintegral bidding interstitial video so the bid layer can load and show it through BidAd
 * and hear back through BidAdListener. loadAd reads the placement id from the config and stores
 * the bid. On the UI thread it then creates the SDK handler, registers this object as its listener
 * and loads from the bid. The SDK callbacks set isLoaded and forward load, show, click, close and
 * failure events to the listener. showAd plays the ad only after a load has succeeded and the
 * handler reports the bid ready. The context must be an Activity, because loadAd and showAd both
 * cast it.
 */
package com.jh.dbtbid.mintegral.bidding;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.AdConfig;
import com.jh.utils.LogUtil;
import com.jh.dbtbid.core.BidAd;
import com.jh.dbtbid.core.BidAdListener;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.config.BidSdkConfig;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.weltaria.common.utils.AdEcpmUtil;

public class MtgInterstitialBidAd implements BidAd, InterstitialVideoListener {

    private static String TAG = " DAU-Bidding-MtgInterstitial ";
    private AdConfig mConfig;
    private BidAdListener mBidAdListener;
    private Context mContext;
    /**
     * Bid passed to the latest loadAd: its getCurrency value goes to loadFromBid, and its price
     * feeds the eCPM reported on show.
     */
    private BidResponse mBid;

    private MBBidInterstitialVideoHandler mMBInterstitalVideoHandler;
    /**
     * Set false at each accepted loadAd and true only in onVideoLoadSuccess, so showAd ignores
     * calls made before the current load finishes.
     */
    private boolean isLoaded = false;

    public MtgInterstitialBidAd(Context context, AdConfig adConfig) {
        mContext = context;
        mConfig = adConfig;

    }

    @Override
    public void setRootView(ViewGroup viewGroup) {

        log(" setRootView");
    }

    @Override
    public void setAdListener(BidAdListener listener) {
        mBidAdListener = listener;
    }

    @Override
    public void loadAd(final BidResponse bid) {
        // With no context, or when its Activity is finishing, the request is dropped and the
        // listener hears nothing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBid = bid;
        // The third comma-separated value of adIdVals is the placement id. With fewer than three
        // values the load fails.
        String[] ids = mConfig.adIdVals.split(",");
        if (ids.length < 3) {
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoadFailed();
            }
            return;
        }

        final String pid = ids[2];
        log(" loadAd 加载广告");
        log(" pid:" + pid);
        log(" token" + bid.getCurrency());
        isLoaded = false;
        // onAdRequest fires before the SDK load is posted, so it comes ahead of any onAdLoaded or
        // onAdLoadFailed for this load.
        if (mBidAdListener != null)
            mBidAdListener.onAdRequest();
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMBInterstitalVideoHandler = new MBBidInterstitialVideoHandler(mContext, "", pid);
                mMBInterstitalVideoHandler.setInterstitialVideoListener(MtgInterstitialBidAd.this);
                mMBInterstitalVideoHandler.loadFromBid(mBid.getCurrency());
            }
        });
    }

    @Override
    public void showAd() {
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // If the handler is missing, the bid is not ready or no load has succeeded,
                // nothing is shown and the listener gets no callback.
                if (mMBInterstitalVideoHandler != null && mMBInterstitalVideoHandler.isBidReady() && isLoaded) {

                    mMBInterstitalVideoHandler.showFromBid();
                }
            }
        });
    }

    @Override
    public void finishAd() {
    }


    private void log(String content) {
        LogUtil.LogDByDebug(TAG + "---" + content);
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
        log(" ==onLoadSuccess== ");
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        log(" onVideoLoadSuccess 广告加载成功");
        isLoaded = true;
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String message) {
        log(" onError msg: " + message);
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        log(" onADShow 展示广告");
        if (mBidAdListener != null) {
            // ecpm stays null when the handler or bid is missing. Otherwise price times
            // BidSdkConfig.rate times 1000 is formatted; for example, a price of 0.002 with a rate
            // of 1 gives 2.0 before formatting.
            String ecpm = null;
            if (mMBInterstitalVideoHandler != null && mBid != null) {
                ecpm = AdEcpmUtil.formatEcpm(mBid.getPrice()* BidSdkConfig.rate * 1000.0);
                log(" price:" + mBid.getPrice() + " ecpm: " + ecpm);
            }
            mBidAdListener.onAdShow(ecpm);
        }

    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        log(" onADClose 关闭广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClosed();
        }
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String message) {
        log(" onShowFail msg: " + message);
        // Clears the SDK's cached video for this handler before the failure is reported.
        if (mMBInterstitalVideoHandler != null)
            mMBInterstitalVideoHandler.clearVideoCache();
        if (mBidAdListener != null) {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null on.
            mBidAdListener.onAdShowFailed(""+message);
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        log(" onADClick 点击广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClick();
        }
    }

    /**
     * Only logs, so the interstitial never reports a reward to the listener.
     */
    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        log(" onVideoComplete");
    }


    @Override
    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        log(" onAdCloseWithIVReward");
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
        log(" onEndcardShow");
    }

}
