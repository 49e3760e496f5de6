/*
 * Eagerly created singleton that gives the reporting switch and a map of base statistics
 * parameters.
 */
package com.wedobest.common.statistic;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AppVersionProvider;
import com.weltaria.common.utils.ChannelHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计配置：上报开关与每个事件都带的基础参数
 */
public class StatisticConfig {

    private static final StatisticConfig instance = new StatisticConfig();

    public static StatisticConfig getInstance() {
        return instance;
    }

    /** 统计上报开关，默认打开 */
    public boolean isReportEnabled() {
        // Hard-wired to true, so this method never switches reporting off.
        return true;
    }

    /** 基础参数：应用版本 appVer、渠道 chnl */
    public Map<String, Object> getBaseParem() {
        // A new map on each call, so callers may add keys freely; appVer is the installed version
        // name ("" if unreadable) and chnl is the channel key of AdsContant.properties.
        Map<String, Object> param = new HashMap<>();
        param.put("appVer", AppVersionProvider.getInstance().getAppVersion(UserApp.curApp()));
        param.put("chnl", ChannelHelper.getInstance().getChannel());
        return param;
    }
}
