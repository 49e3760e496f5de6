/*
 * Static helpers for dp/px conversion, screen width and app identity strings.
 */
package com.weltaria.common.utils;

import android.content.Context;

public class CommonUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.625 is
        // 26.25 + 0.5, giving 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Key naming this app, e.g. for its folder under APP_TOOLS: the app name and the package name.
     */
    public static String getAppKey(String appName, Context context) {
        // For app name kxfbt and package p this gives "kxfbt_p".
        return appName + "_" + getAppPkgName(context);
    }
}
