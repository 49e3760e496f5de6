/*
 * Keeps one shared game name, empty until setGameName is called, and builds a map of it with the
 * two mode keys for each report.
 */
package com.wedobest.common.statistic;

import java.util.HashMap;

/**
 * 当前游戏信息（game_name、mode_name、mode_level），随广告上报
 */
public class GameStatisticHelper {
    private static GameStatisticHelper instance;
    private String gameName = "";

    public static synchronized GameStatisticHelper getInstance() {
        if (instance == null) {
            instance = new GameStatisticHelper();
        }
        return instance;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public HashMap<String, Object> getGameInfo() {
        // A new map is built on each call, so a caller may add keys without changing later
        // reports.
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("game_name", gameName);
        // No mode is ever entered, so the mode fields stay empty.
        info.put("mode_name", "");
        info.put("mode_level", "");
        return info;
    }
}
