/*
 * Answers whether an ad kind is held back, true exactly when DeviceUtil sees a tablet.
 */
package com.weltaria.common.utils;

import android.content.Context;

public class TabletAdUtil {

    /** 平板上不请求这类广告 */
    public static boolean isBlockTabletAd(Context context) {
        return DeviceUtil.isTablet(context);
    }
}
