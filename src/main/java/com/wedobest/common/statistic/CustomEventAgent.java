/*
 * Hands each custom event and its parameters to StatisticsService, tagged with the source name
 * "CustomEventAgent".
 */
package com.wedobest.common.statistic;

import com.usbx.kxfbt.standin.StatisticsService;

import java.util.HashMap;

/**
 * 自定义事件：事件与参数交给统计服务
 *
 * platforms 为事件要发往的统计平台
 */
public class CustomEventAgent {

    public static void onEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        StatisticsService.onEvent("CustomEventAgent", eventId, params);
    }
}
