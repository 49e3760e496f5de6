/*
 * Base for rewarded-video adapters: handle starts the request through startRequestAd, and the
 * subclass then reports load, start, click, reward, completion and close through the notify
 * methods. Each one is forwarded to the VideoConfigListener given at construction, and all except
 * reward and close also send a BaseAdAdapter report.
 */
package com.jh.ad;

import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.VideoConfigListener;

/**
 * 激励视频适配器的基类：请求、开始播放、奖励、完成、关闭经 BaseAdAdapter 上报并告诉 VideoConfigListener
 */
public abstract class RewardVideoBase extends FormatAdapterBase {

    protected VideoConfigListener mVideoListener;

    public RewardVideoBase(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, VideoConfigListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.mVideoListener = listener;
    }

    /** 开始请求，参数无效或不能请求时返回 false */
    public abstract boolean startRequestAd();

    @Override
    boolean startRequest(int adPlatId) {
        return startRequestAd();
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (requestSucceeded()) {
            mVideoListener.onVideoAdLoaded(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        if (requestFailed(error)) {
            mVideoListener.onVideoAdFailedToLoad(this, error);
        }
    }

    @Override
    public void notifyShowAd() {
        // The show is counted when playback starts; notifyVideoStarted takes this same path under
        // a video name.
        reportShowAd();
        mVideoListener.onVideoStarted(this);
    }

    public void notifyVideoStarted() {
        notifyShowAd();
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        mVideoListener.onVideoAdClicked(this);
    }

    public void notifyVideoRewarded(String rewardType) {
        // The reward is only forwarded; no report is sent for it, unlike completion.
        mVideoListener.onVideoRewarded(this, rewardType);
    }

    public void notifyVideoCompleted() {
        reportVideoCompletedAd();
        mVideoListener.onVideoCompleted(this);
    }

    /** 关闭后这条广告已用掉，回到初始状态 */
    public void notifyCloseVideoAd() {
        // Unlike the interstitial base, close sends no duration report; it only resets the state
        // and tells the listener.
        mState = STATE_START;
        mVideoListener.onVideoAdClosed(this);
    }
}
