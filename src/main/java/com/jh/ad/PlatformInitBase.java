package com.jh.ad;

import android.app.Application;

import com.jh.config.AdConfig;
import com.jh.config.AdPlatConfig;

/**
 * 在应用启动时按平台配置初始化广告 SDK；子类只处理自己的平台
 */
public abstract class PlatformInitBase {

    /** 按瀑布流的平台配置初始化 */
    public void initAppPlatID(Application application, AdPlatConfig config) {
    }

    /** 按竞价平台的配置初始化 */
    public void initBidAppPlatID(Application application, AdConfig config) {
    }
}
