/*
 * Wraps a Mintegral bidding rewarded video behind BidAd, following the same load, show and
 * callback path as the interstitial wrapper. loadAd stores the bid and reads the placement id. On
 * the UI thread it builds the SDK handler with this object as listener, turns on reward plus and
 * loads from the bid. The callbacks set isLoaded and relay events to BidAdListener, and video
 * completion is reported as a reward. showAd passes the bid's getCurrency value again when it
 * shows the ad.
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
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.weltaria.common.utils.AdEcpmUtil;

public class MtgRewardedBidAd implements BidAd, RewardVideoListener {
    private static String TAG = " Bidding-MtgRewardedVideo ";
    private AdConfig mConfig;
    private BidAdListener mBidAdListener;
    private Context mContext;
    /**
     * Bid from the latest loadAd; it is read when loading, again when showing, and for the price
     * behind the eCPM.
     */
    private BidResponse mBid;

    private MBBidRewardVideoHandler mMBRewardVideoHandler;
    /**
     * False from the start of each accepted loadAd until onVideoLoadSuccess, so showAd does
     * nothing while a load is still pending or has failed.
     */
    private boolean isLoaded = false;

    public MtgRewardedBidAd(Context context, AdConfig adConfig) {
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
        // A missing context or a finishing Activity drops the request silently, with no listener
        // callback; the cast requires the context to be an Activity.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBid = bid;
        // adIdVals must hold at least three comma-separated values; only the third is used as the
        // placement id. With fewer, the load fails.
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
        // onAdRequest is reported before the SDK load is posted, ahead of any load result.
        if (mBidAdListener != null)
            mBidAdListener.onAdRequest();
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each load builds a fresh handler on the UI thread, replacing the previous one;
                // showAd reads it on that same thread.
                mMBRewardVideoHandler = new MBBidRewardVideoHandler(mContext, "", pid);
                mMBRewardVideoHandler.setRewardVideoListener(MtgRewardedBidAd.this);
                mMBRewardVideoHandler.setRewardPlus(true);
                mMBRewardVideoHandler.loadFromBid(mBid.getCurrency());
            }
        });
    }

    @Override
    public void showAd() {
        log(" showAd ");
        if (mContext == null || ((Activity)mContext).isFinishing()) {
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only when the handler exists, reports the bid ready and onVideoLoadSuccess
                // has run; otherwise nothing happens and nothing is reported.
                if (mMBRewardVideoHandler != null && mMBRewardVideoHandler.isBidReady() && isLoaded) {
                    // Uses mBid's getCurrency value, the same one given to loadFromBid unless a
                    // later loadAd has replaced mBid.
                    mMBRewardVideoHandler.showFromBid(mBid.getCurrency());
                }
            }
        });
    }

    @Override
    public void finishAd() {
        log(" finishAd");
    }


    private void log(String content) {
        LogUtil.LogDByDebug(TAG + "---" + content);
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
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
        log(" ==onLoadSuccess==");
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
        log(" onError msg: " + msg);
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        log(" onADShow 展示广告");
        if (mBidAdListener != null) {
            // ecpm is null without a handler or bid; otherwise, for example, a price of 0.002 with
            // a rate of 1 gives 2.0 before formatting.
            String ecpm = null;
            if (mMBRewardVideoHandler != null && mBid != null) {
                ecpm = AdEcpmUtil.formatEcpm(mBid.getPrice()* BidSdkConfig.rate * 1000.0);
                log(" price: " + mBid.getPrice() + " ecpm: " + ecpm);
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
    public void onShowFail(MBridgeIds mBridgeIds, String msg) {
        log(" onShowFail msg: " + msg);
        if (mBidAdListener != null) {
            // Prefixing an empty string makes a null message arrive as the text "null".
            mBidAdListener.onAdShowFailed(""+msg);
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        log(" onADClick 点击广告");

        if (mBidAdListener != null) {
            mBidAdListener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        // Finished playback is what triggers onAdRewarded with an empty string; onAdClose never
        // rewards, so closing before completion gives no reward callback.
        log(" onReward 播放完成");
        if (mBidAdListener != null) {
            mBidAdListener.onAdRewarded("");
        }
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
        log(" onEndcardShow");
    }
}
