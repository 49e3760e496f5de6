/*
 * Eager singleton reading the installed app's version name from PackageManager.
 */
package com.weltaria.common.utils;

import android.content.Context;

/**
 * Version facts of the installed app, from PackageManager.
 */
public class AppVersionProvider {
    private static final AppVersionProvider instance = new AppVersionProvider();

    public static AppVersionProvider getInstance() {
        return instance;
    }

    /**
     * 已安装版本名，读取失败时为 ""
     */
    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; that becomes "", the same as a
            // failed lookup.
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 上报用的应用版本（版本名）
     */
    public String getAppVersion(Context context) {
        // The report version is just the version name, so both methods give the same text.
        return getVersionName(context);
    }
}
