/*
 * Callback interface told the name of the game being entered.
 */
package com.weltaria.common.managers;

/**
 * 进入游戏通知
 */
public interface DBTEnterGameManager {
    void onEnterGame(String gameName);
}
