/*
 * Lazily creates one shared instance that reads appId from the settings file once, in the
 * constructor; a missing key gives an empty string.
 */
package com.jh.manager;

import com.weltaria.ad.AdsContantReader;

/**
 * 应用信息：appId 来自设置文件（assets/AdsContant.properties）
 */
public class AppInfoManager {

    private static AppInfoManager instance;

    /** 申请生成的appId */
    public String appId;

    /** 渠道 AB 测试后缀，未分组时为空 */
    public String chanl_TestAB = "";

    private AppInfoManager() {
        appId = AdsContantReader.getAdsContantValueString("appId", "");
    }

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }
}
