/*
 * Lazily initializes TTAdSdk on the first createAdNative call and returns a new TTAdNative on
 * every call. Init runs once per process with the first appid; later appids are ignored.
 */
package com.jh.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jh.utils.LogUtil;

/**
 * 穿山甲 SDK：第一次取 TTAdNative 时初始化，整个进程只做一次
 */
public class TtAdManager {

    private static TtAdManager instance;

    public static synchronized TtAdManager getInstance() {
        if (instance == null) {
            instance = new TtAdManager();
        }
        return instance;
    }

    private boolean isInit = false;

    public synchronized TTAdNative createAdNative(Context ctx, String appid) {
        // Init and loader creation share one lock, so no caller gets a loader before the first
        // init has returned.
        if (!isInit) {
            isInit = true;
            LogUtil.LogDByDebug("TtAdManager init appid : " + appid);
            TTAdSdk.init(ctx.getApplicationContext(), new TTAdConfig.Builder().appId(appid).build());
        }
        // Init uses the application context, but the loader is created with ctx exactly as passed.
        return TTAdSdk.getAdManager().createAdNative(ctx);
    }
}
