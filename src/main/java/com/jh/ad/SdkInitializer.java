/*
 * Singleton that starts the TT SDK once per process for the platIds 729, 730, 731 and 803, passing
 * the first comma-separated value of adIdVals as the app id.
 */
package com.jh.ad;

import android.app.Application;

import com.jh.config.AdPlatConfig;
import com.jh.utils.LogUtil;

public class SdkInitializer extends PlatformInitBase{

    private static SdkInitializer instance;

    public static SdkInitializer getInstance(){
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so one init covers every instance; it is set before initSDK runs, so a later call is
     * skipped even if that init throws.
     */
    private static boolean isInit;

    private static String TAG = "Uye";

    @Override
    public void initAppPlatID(Application application, AdPlatConfig config) {
        if (isInit)
            return;
        if (config.platId ==729 || config.platId == 730 || config.platId == 731 || config.platId == 803){
            String appid = config.adIdVals.split(",")[0];

            LogUtil.LogDByDebug(TAG + " initApp appid : " + appid);
            isInit = true;
            TTSdkManager.getInstance().initSDK(application, appid);
        }

    }
}
