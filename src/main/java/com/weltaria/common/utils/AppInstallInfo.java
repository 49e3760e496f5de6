/*
 * Eager singleton giving install facts: the version and open time recorded on first read in a
 * private preferences file, and the install time from PackageManager.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用安装信息：首次安装版本与首次打开时间在首次读取时记下，安装时间取自 PackageManager
 */
public class AppInstallInfo {

    private static final String PREFS = "app_install_info";
    private static final AppInstallInfo instance = new AppInstallInfo();

    public static AppInstallInfo getInstance() {
        return instance;
    }

    public String getInstallVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // null means nothing recorded yet; the current version is then stored, so after upgrades
        // this keeps returning the first version seen.
        String ver = sp.getString("install_version", null);
        if (ver == null) {
            ver = AppVersionProvider.getInstance().getAppVersion(context);
            sp.edit().putString("install_version", ver).apply();
        }
        return ver;
    }

    public long getInstallTime(Context context) {
        try {
            // Milliseconds since the epoch, or 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public long getFirstOpenTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long time = sp.getLong("first_open_time", 0);
        // 0 marks unset, so the first call stores the current time, which may be later than the
        // real first launch.
        if (time == 0) {
            time = System.currentTimeMillis();
            sp.edit().putLong("first_open_time", time).apply();
        }
        return time;
    }
}
