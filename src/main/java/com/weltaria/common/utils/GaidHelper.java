package com.weltaria.common.utils;

/**
 * Google 广告 id。没有 Google Play 服务时为空
 */
public class GaidHelper {

    private static final GaidHelper instance = new GaidHelper();

    public static GaidHelper getInstance() {
        return instance;
    }

    /**
     * Always "" here, so callers must cope with having no ad id.
     */
    public String getGaid() {
        return "";
    }
}
