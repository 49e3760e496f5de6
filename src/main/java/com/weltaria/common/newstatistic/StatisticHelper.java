/*
 * Lazily created singleton giving a map of the device's brand, manufacturer and model for
 * statistics.
 */
package com.weltaria.common.newstatistic;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计用的设备信息
 */
public class StatisticHelper {

    private static StatisticHelper instance;

    /**
     * The context argument is not used; synchronized so concurrent first calls share one instance.
     */
    public static synchronized StatisticHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticHelper();
        }
        return instance;
    }

    /** 品牌 _brand、制造商 _mfr、型号 _dev_model */
    public Map<String, Object> getDeviceInfo() {
        // A new map on each call, filled from the Build constants.
        Map<String, Object> info = new HashMap<>();
        info.put("_brand", Build.BRAND);
        info.put("_mfr", Build.MANUFACTURER);
        info.put("_dev_model", Build.MODEL);
        return info;
    }
}
