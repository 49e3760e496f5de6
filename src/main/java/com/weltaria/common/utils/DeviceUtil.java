/*
 * Classifies the device as a tablet by its screen size class.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** 屏幕尺寸类别为 large 及以上即平板 */
    public static boolean isTablet(Context context) {
        // Masked size classes rise from small to xlarge, so large and xlarge both pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
