/*
 * Sends main statistics events to the statistics service under the source name StatisticAgent,
 * either bare or with a level parameter.
 */
package com.wedobest.common.statistic;

import android.content.Context;

import com.usbx.kxfbt.standin.StatisticsService;

import java.util.HashMap;

/**
 * 主统计：事件交给统计服务
 */
public class StatisticAgent {

    public static void onEvent(String eventId) {
        StatisticsService.onEvent("StatisticAgent", eventId, new HashMap<String, Object>());
    }

    /** 等级事件：事件名带等级参数 level */
    public static void onEventLevel(Context context, String eventId, int level) {
        // The context is not used; the map holds only level, so level 3 sends {level=3}.
        HashMap<String, Object> param = new HashMap<>();
        param.put("level", level);
        StatisticsService.onEvent("StatisticAgent", eventId, param);
    }
}
