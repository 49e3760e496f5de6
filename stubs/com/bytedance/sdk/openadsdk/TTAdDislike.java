package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's (com.bytedance.sdk.openadsdk) dislike: the ad's close mark selects. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
