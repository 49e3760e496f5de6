/*
 * Eager singleton whose attribution getters all return empty strings.
 */
package com.weltaria.common.utils;

import android.content.Context;

/**
 * 归因信息（归因 SDK 的 id、媒体、投放、站点、dbtId）。归因服务不在时都为空
 */
public class AttributionHelper {

    private static final AttributionHelper instance = new AttributionHelper();

    public static AttributionHelper getInstance() {
        return instance;
    }

    /**
     * The static getters ignore the context; callers always get "", never null, so their values
     * can go straight into report parameters.
     */
    public static String getAfId(Context context) {
        return "";
    }

    public static String getMediaSource(Context context) {
        return "";
    }

    public static String getCampaign(Context context) {
        return "";
    }

    public static String getSiteId(Context context) {
        return "";
    }

    public static String getDbtIdOfApp(Context context) {
        return "";
    }

    public String getDbtId() {
        return "";
    }
}
