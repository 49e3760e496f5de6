/*
 * Tablet check that delegates to DeviceUtil.isTablet.
 */
package com.weltaria.common.utils;

import android.content.Context;

public class TabletUtils {

    public static boolean isTablet(Context context) {
        return DeviceUtil.isTablet(context);
    }
}
