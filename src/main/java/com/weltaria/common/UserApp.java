/*
 * Application subclass that publishes itself as a static instance on creation and keeps int
 * parameters in the default SharedPreferences.
 */
package com.weltaria.common;

import android.app.Application;
import android.preference.PreferenceManager;

import com.jh.report.ReportHelper;
import com.weltaria.common.utils.SdkLogger;

/**
 * The application: holds the running instance and the app's int parameters in SharedPreferences.
 */
public class UserApp extends Application {

    private static UserApp instance;

    public static UserApp curApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the setup calls after it can reach the app through curApp(); until onCreate
        // runs, curApp() returns null.
        instance = this;
        SdkLogger.initDebugFlag(this);
        ReportHelper.getInstance().setReportParams(this);
    }

    public int getSharePrefParamIntValue(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        // apply() writes to disk asynchronously, but a following read already sees the new value
        // in memory.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, value).apply();
    }
}
