/*
 * Process-wide singleton that initializes GMMediationAdSdk once with an app id: the first initSDK
 * call wins, later ones return at once, and isSdkInit tells callers whether it has run.
 */
package com.jh.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.jh.utils.LogUtil;

/**
 * 聚合（GroMore）SDK 的初始化，整个进程只做一次
 */
public class TTSdkManager {

    private static TTSdkManager instance;

    public static synchronized TTSdkManager getInstance() {
        if (instance == null) {
            instance = new TTSdkManager();
        }
        return instance;
    }

    private boolean isInit = false;

    public boolean isSdkInit() {
        return isInit;
    }

    public synchronized void initSDK(Context ctx, String appid) {
        if (isInit) {
            return;
        }
        // Set before the SDK call, so an init that throws is not attempted again.
        isInit = true;
        LogUtil.LogDByDebug("TTSdkManager initSDK appid : " + appid);
        // The config carries only the app id and is built with the application context.
        GMMediationAdSdk.initialize(ctx.getApplicationContext(), new GMAdConfig.Builder().setAppId(appid).build());
    }
}
