package com.weltaria.common.onlinetime;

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

    /** 本次运行的在线时长，单位秒 */
    public String getLiveTimeSp() {
        return String.valueOf((SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) / 1000);
    }
}
