// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.interstitialvideo.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) interstitial video callbacks: the rewarded
 * video ones and a close with the interstitial's reward.
 */
public interface InterstitialVideoListener extends RewardVideoListener {
    void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo);
}
