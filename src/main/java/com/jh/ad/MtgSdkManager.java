/*
 * Process-wide singleton that initializes MBridgeSDK once with an app id and key: the first
 * initSDK call wins, later ones return at once, and isInit tells callers whether it has run.
 */
package com.jh.ad;

import android.content.Context;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

/**
 * Mintegral SDK 的初始化，整个进程只做一次
 */
public class MtgSdkManager {

    private static MtgSdkManager instance;

    public static synchronized MtgSdkManager getInstance() {
        if (instance == null) {
            instance = new MtgSdkManager();
        }
        return instance;
    }

    private boolean isInit = false;

    public boolean isInit() {
        return isInit;
    }

    public synchronized void initSDK(Context ctx, String appid, String appkey) {
        if (isInit) {
            return;
        }
        // Set before the SDK call, so an init that throws is not attempted again.
        isInit = true;
        LogUtil.LogDByDebug("MtgSdkManager initSDK appid : " + appid);
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The SDK builds its configuration map from id and key and is given the application
        // context rather than the caller's.
        sdk.init(sdk.getMBConfigurationMap(appid, appkey), ctx.getApplicationContext());
    }
}
