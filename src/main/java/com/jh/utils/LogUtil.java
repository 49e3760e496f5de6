package com.jh.utils;

import android.util.Log;

import com.weltaria.common.utils.SdkLogger;

/**
 * Log of the ad code. LogD and LogE always print; LogDByDebug only when SdkLogger's debug flag or a
 * debug build allows.
 */
public class LogUtil {

    /**
     * One tag for every message, so filtering logcat on DBT-AD shows all of them.
     */
    private static final String TAG = "DBT-AD";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        SdkLogger.logDebug(TAG, msg);
    }
}
