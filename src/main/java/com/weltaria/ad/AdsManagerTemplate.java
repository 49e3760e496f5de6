/*
 * Lazily created singleton that passes the name of the game being entered on to
 * GameStatisticHelper.
 */
package com.weltaria.ad;

import com.wedobest.common.statistic.GameStatisticHelper;

/**
 * 广告管理单例：记录当前进入的游戏，供广告上报携带
 */
public class AdsManagerTemplate {
    private static AdsManagerTemplate instance;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized AdsManagerTemplate getInstance() {
        if (instance == null) {
            instance = new AdsManagerTemplate();
        }
        return instance;
    }

    public void onEnterGame(String gameName) {
        GameStatisticHelper.getInstance().setGameName(gameName);
    }
}
