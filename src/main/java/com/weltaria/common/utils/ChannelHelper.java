/*
 * Eager singleton for channel data: the name is read from AdsContant.properties, while the flag,
 * country and group getters return empty strings.
 */
package com.weltaria.common.utils;

import com.weltaria.ad.AdsContantReader;

/**
 * 渠道信息：渠道名来自设置文件；渠道标记、国家、分组由渠道服务下发，未下发时为空
 */
public class ChannelHelper {

    private static final ChannelHelper instance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return instance;
    }

    public String getChannel() {
        // Key channel of the cached settings, "" when the key is absent.
        return AdsContantReader.getAdsContantValueString("channel", "");
    }

    /** 归因渠道，无归因时即发布渠道 */
    public String getTrackChannel() {
        return getChannel();
    }

    public String getChannelFlag() {
        return "";
    }

    public String getChannelCountry() {
        return "";
    }

    public String getChannelAzb() {
        return "";
    }

    public String getChannelAb() {
        return "";
    }

    public String getChannel2Flag() {
        return "";
    }
}
