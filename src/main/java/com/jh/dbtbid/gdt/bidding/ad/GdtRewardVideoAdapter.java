/*
 * Wraps a GDT rewarded video behind the BidAd contract. loadAd builds a RewardVideoAD on the UI
 * thread with the placement id and the bid's getCurrency value. onADLoad reports the bid's
 * pre-price to the SDK, and onVideoCached marks the ad ready and tells the listener. showAd plays
 * the video only once it is ready. Other SDK events are relayed to the BidAdListener. setRootView
 * is ignored because the video shows full screen on its own.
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
import com.jh.dbtbid.config.BidSdkConfig;
import com.weltaria.common.utils.AdEcpmUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoAdapter implements BidAd, RewardVideoADListener{
    private static String TAG = " DAU-Bidding-GdtRewardedVideo ";
    private Context mContext;
    private RewardVideoAD mRewardVideoAD;
    /**
     * This is the gate for showAd. It is set true only in onVideoCached, and cleared on each
     * loadAd and in finishAd.
     */
    private boolean isLoaded = false;
    private AdConfig mConfig;
    private BidAdListener mBidAdListener;
    private BidResponse mBid;


    public GdtRewardVideoAdapter(Context context, AdConfig config) {
        mContext = context;
        mConfig = config;
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        log(" setRootView");
    }

    @Override
    public void setAdListener(BidAdListener listener) {
        mBidAdListener = listener;
    }

    @Override
    public void loadAd(final BidResponse bidResponse) {
        // When the context is null or the Activity is finishing, the method returns silently.
        // Neither onAdRequest nor onAdLoadFailed is sent in that case.
        if (mContext == null || ((Activity)mContext).isFinishing()) {
            return;
        }
        mBid = bidResponse;
        // adIdVals has the form "appId,pid", for example "123,456". With fewer than two parts
        // nothing is requested and the load fails. Only pid is used for the request.
        final String[] id = mConfig.adIdVals.split(",");
        if (id.length < 2) {
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoadFailed();
            }
            return;
        }
        String appId = id[0];
        final String pid = id[1];
        log( " loadAd 加载广告");
        log(" appId:" + appId);
        log( " pid:" + pid);
        log( " token" + bidResponse.getCurrency());
        // The flag is reset before the new request, so showAd refuses to play until this request's
        // video is cached.
        isLoaded = false;
        // Unlike the banner adapter, onAdRequest fires only after the id check passes.
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoAD = new RewardVideoAD(mContext, pid, GdtRewardVideoAdapter.this, false,bidResponse.getCurrency());
                mRewardVideoAD.loadAD();
            }
        });
    }

    @Override
    public void showAd() {
        log( " showAd ");
        if (mContext == null || ((Activity)mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAD != null && isLoaded) {
                    mRewardVideoAD.showAD();
                }
            }
        });
    }

    @Override
    public void finishAd() {
        log( " finishAd ");
        // Only the ready flag is cleared. The RewardVideoAD stays referenced until the next loadAd
        // replaces it.
        isLoaded = false;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" +msg);
    }

    @Override
    public void onADLoad() {
        log(" ==onADLoad== ");
        // No listener call happens here. The loaded signal waits for onVideoCached, so showAd is
        // not attempted before the video is cached.
        if (mRewardVideoAD != null && mBid != null) {
            log( "设置ECPM:"+ mBid.getPrePrice());
            mRewardVideoAD.setBidECPM(mBid.getPrePrice());
        }
    }

    @Override
    public void onVideoCached() {
        log( " onVideoCached 广告缓存成功");
        isLoaded = true;
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void onADShow() {
        //广告展示
        log( " onADShow 展示广告");
        if (mBidAdListener != null) {
            String ecpmStr = null;
            if (mRewardVideoAD != null && mBid != null) {
                // This scales the bid price by BidSdkConfig.rate and by 1000. For example, a price
                // of 0.002 with a rate of 1 gives 2.0 before formatting. If there is no ad or no
                // bid, a null string is passed instead.
                double ecpm = mBid.getPrice() * BidSdkConfig.rate * 1000.0;
                ecpmStr = AdEcpmUtil.format(ecpm);
                log( " price:" + mBid.getPrice() + " ecpm: "+ ecpmStr);
            }
            mBidAdListener.onAdShow(ecpmStr);
        }
    }

    @Override
    public void onADExpose() {
        log( " onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        log( " onReward 广告奖励");
        if (mBidAdListener != null) {
            // The SDK's reward map is ignored, and an empty string is passed to the listener.
            mBidAdListener.onAdRewarded("");
        }
    }

    @Override
    public void onADClick() {
        log( " onADClick 点击广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() {
        log( " onReward 播放完成");
        if (mBidAdListener != null) {
            mBidAdListener.onAdCompleted();
        }
    }

    @Override
    public void onADClose() {
        log( " onADClose 关闭广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClosed();
        }
    }

    @Override
    public void onError(AdError adError) {
        // Every SDK error, whenever it arrives, is reported to the listener as a load failure.
        log( " onError code: " + adError.getErrorCode() + " msg:"+adError.getErrorMsg());
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoadFailed();
        }
    }
}
