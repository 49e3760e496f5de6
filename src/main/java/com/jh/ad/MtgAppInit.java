/*
 * Starts the MTG SDK once, from either plain platform config or bid config. Both paths skip the
 * work when the SDK manager already reports init. Each reads an app id and key from the first two
 * comma-separated values of adIdVals, and stops below Android 6.0 (API 23) before calling initSDK.
 */
package com.jh.ad;

import android.app.Application;
import android.os.Build;

import com.jh.config.AdConfig;
import com.jh.config.AdPlatConfig;
import com.jh.utils.LogUtil;

public class MtgAppInit extends PlatformInitBase {

    private static String TAG = " MTG app";

    @Override
    public void initAppPlatID(Application application, AdPlatConfig config) {

        if (MtgSdkManager.getInstance().isInit()) {
            return;
        }
        // Only a config whose platId is 661 triggers init here; adIdVals must then hold at least
        // two comma-separated values, or the index lookups throw.
        if (config.platId == 661) {
            String appid = config.adIdVals.split(",")[0];
            String appkey = config.adIdVals.split(",")[1];

            LogUtil.LogDByDebug(TAG + " initApp appid : " + appid);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LogUtil.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
                return;
            }

            MtgSdkManager.getInstance().initSDK(application, appid, appkey);
        }
    }

    @Override
    public void initBidAppPlatID(Application application, AdConfig config) {
        if (MtgSdkManager.getInstance().isInit()) {
            return;
        }

        // Unlike the platform path, no platId check applies, and the version check runs before
        // adIdVals is split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
            return;
        }

        String appid = config.adIdVals.split(",")[0];
        String appkey = config.adIdVals.split(",")[1];

        LogUtil.LogDByDebug(TAG + " initApp appid : " + appid);

        MtgSdkManager.getInstance().initSDK(application, appid, appkey);
    }
}
