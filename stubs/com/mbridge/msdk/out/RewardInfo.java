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
