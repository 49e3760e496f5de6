/*
 * Static helpers for activities: statistics events, online parameters and screen size.
 */
package com.weltaria.common;

import android.content.Context;

import com.usbx.kxfbt.standin.StatisticsService;
import com.weltaria.common.online.RemoteConfigStore;

import java.util.HashMap;

public class BaseActivityHelper {

    /**
     * 统计事件，交给统计服务
     *
     * @param platforms 事件要发往的统计平台
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        // The platforms array is ignored; every event goes to the statistics service under the
        // source onNewEvent, which the statistics test filters on.
        StatisticsService.onEvent("onNewEvent", eventId, params);
    }

    /** 在线参数，未配置时为 "" */
    public static String getOnlineConfigParams(String key) {
        // Reads the bundled online_params.properties through RemoteConfigStore; an unknown key
        // gives "", never null.
        return RemoteConfigStore.getRemoteConfig(key);
    }

    public static int getScreenWidth(Context context) {
        // Sizes are pixels from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
