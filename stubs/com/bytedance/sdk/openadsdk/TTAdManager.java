package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's (com.bytedance.sdk.openadsdk) ad manager: hands out loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
