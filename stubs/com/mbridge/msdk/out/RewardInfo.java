// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*): whether the closed video was watched through.
 */
public class RewardInfo {

    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }
}
