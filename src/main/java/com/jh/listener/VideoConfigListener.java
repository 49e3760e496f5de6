/*
 * Receives the stages of a rewarded video, from load or load failure through start, click, reward
 * and completion to close, each event naming its adapter.
 */
package com.jh.listener;

import com.jh.ad.RewardVideoBase;

/**
 * 激励视频回调，由 RewardVideoBase 的 notify* 调用
 */
public interface VideoConfigListener {

    void onVideoAdLoaded(RewardVideoBase adapter);

    void onVideoAdFailedToLoad(RewardVideoBase adapter, String error);

    void onVideoStarted(RewardVideoBase adapter);

    void onVideoAdClicked(RewardVideoBase adapter);

    void onVideoRewarded(RewardVideoBase adapter, String rewardType);

    void onVideoCompleted(RewardVideoBase adapter);

    void onVideoAdClosed(RewardVideoBase adapter);
}
