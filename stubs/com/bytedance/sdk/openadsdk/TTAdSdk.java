// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's (com.bytedance.sdk.openadsdk) SDK entry: nothing to start, one ad manager. */
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
