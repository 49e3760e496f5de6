/*
 * Forwards a secondary statistics event to the statistics service, tagged with the source
 * SecondaryStatisticAgent and an empty parameter map.
 */
package com.wedobest.common.statistic;

import com.usbx.kxfbt.standin.StatisticsService;

import java.util.HashMap;

/**
 * 次统计：事件交给统计服务
 */
public class SecondaryStatisticAgent {

    public static void onEvent(String eventId) {
        StatisticsService.onEvent("SecondaryStatisticAgent", eventId, new HashMap<String, Object>());
    }
}
