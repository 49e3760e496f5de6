// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's (com.bytedance.sdk.openadsdk) ad manager: hands out loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
