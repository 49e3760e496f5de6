package com.bytedance.msdk.api.v2;

/** Stand-in for GroMore's (com.bytedance.msdk) dislike callback: the ad's close mark selects. */
public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();

    void onRefuse();
}
