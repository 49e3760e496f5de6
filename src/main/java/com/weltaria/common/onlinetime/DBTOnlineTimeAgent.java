/*
 * Eager singleton that reports how long the current process has been running, in whole seconds.
 */
package com.weltaria.common.onlinetime;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * 在线时长
 */
public class DBTOnlineTimeAgent {

    private static final DBTOnlineTimeAgent instance = new DBTOnlineTimeAgent();

    public static DBTOnlineTimeAgent instance() {
        return instance;
    }

    /** 本次运行的在线时长，单位秒；Android 7.0 以下系统不给进程启动时间，为空 */
    public String getLiveTimeSp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        // Elapsed realtime since process start, integer-divided by 1000: 90500 ms gives "90"; time
        // in deep sleep counts too.
        return String.valueOf((SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) / 1000);
    }
}
