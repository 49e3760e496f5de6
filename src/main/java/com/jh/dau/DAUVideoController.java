/*
 * Rewarded-video slot controller: DauGroupController runs the waterfall and calls newDAUAdsdapter
 * to build each platform's adapter, and this class, as their VideoConfigListener, feeds load,
 * failure, start and close events into that group logic. Click, reward and completion are only
 * logged.
 */
package com.jh.dau;

import android.content.Context;

import com.jh.ad.BaseAdAdapter;
import com.jh.ad.GdtRewardVideoAd;
import com.jh.ad.RewardVideoBase;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.VideoConfigListener;
import com.jh.utils.LogUtil;

/**
 * 激励视频广告位的瀑布流控制器，也是各视频适配器的回调
 */
public class DAUVideoController extends DauGroupController implements VideoConfigListener {

    public DAUVideoController(Context context, BidConfig config) {
        this.config = config;
        AdType = "video";
        // Two platform ids map to the same adapter class, so a config may list either one.
        adapterClasses.put(GdtRewardVideoAd.ADPLAT_ID, GdtRewardVideoAd.class);
        adapterClasses.put(GdtRewardVideoAd.ADPLAT_ID2, GdtRewardVideoAd.class);
        init(context);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig adPlatConfig) {
        try {
            // Each adapter class needs this public constructor; if reflection fails, the error is
            // logged and null is returned to the caller.
            return (BaseAdAdapter) clazz.getConstructor(Context.class, BidConfig.class, AdPlatConfig.class, VideoConfigListener.class)
                    .newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            LogUtil.LogE("DAUVideoController newDAUAdsdapter " + clazz + " : " + e);
            return null;
        }
    }

    @Override
    public void onVideoAdLoaded(RewardVideoBase adapter) {
        // Success is handled at once on the calling thread, unlike failure; the
        // notifyReceiveAdSuccess hook runs only after onAdLoaded has seen the adapter.
        onAdLoaded(adapter);
        notifyReceiveAdSuccess();
    }

    @Override
    public void onVideoAdFailedToLoad(final RewardVideoBase adapter, final String error) {
        // A failure can come inside handle() or on the request timer's thread, so the group is
        // judged later on the controller's own thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onAdFailedToLoad(adapter, error);
            }
        });
    }

    @Override
    public void onVideoStarted(RewardVideoBase adapter) {
        // Playback start counts as the show for the group logic.
        onAdStarted(adapter);
    }

    @Override
    public void onVideoAdClicked(RewardVideoBase adapter) {
        LogUtil.LogDByDebug("DAUVideoController onVideoAdClicked " + adapter.getAdPlatId());
    }

    @Override
    public void onVideoRewarded(RewardVideoBase adapter, String rewardType) {
        // The reward is only logged in this controller and does not change the waterfall state.
        LogUtil.LogDByDebug("DAUVideoController onVideoRewarded " + adapter.getAdPlatId() + " " + rewardType);
    }

    @Override
    public void onVideoCompleted(RewardVideoBase adapter) {
        LogUtil.LogDByDebug("DAUVideoController onVideoCompleted " + adapter.getAdPlatId());
    }

    @Override
    public void onVideoAdClosed(RewardVideoBase adapter) {
        // A close goes to the group logic after the adapter has reset its own state in
        // notifyCloseVideoAd.
        onAdClosed(adapter);
    }
}
