/*
 * Process-wide singleton that initializes GDTAdSdk once: the first initSDK call wins, and later
 * calls, even with another appid, return without doing anything.
 */
package com.jh.ad;

import android.content.Context;

import com.jh.utils.LogUtil;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 广点通 SDK 的初始化，整个进程只做一次
 */
public class GdtSdkManager {

    private static GdtSdkManager instance;

    public static synchronized GdtSdkManager getInstance() {
        if (instance == null) {
            instance = new GdtSdkManager();
        }
        return instance;
    }

    private boolean isInit = false;

    public synchronized void initSDK(Context ctx, String appid) {
        if (isInit) {
            return;
        }
        // The flag is set before the SDK call, so an init that throws is not attempted again.
        isInit = true;
        LogUtil.LogDByDebug("GdtSdkManager initSDK appid : " + appid);
        GDTAdSdk.init(ctx.getApplicationContext(), appid);
    }
}
