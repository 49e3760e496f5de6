/*
 * Forwards an enter-game notification to the shared ads manager instance, logging the game name
 * under a debug tag first; nothing is stored here.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.utils.SdkLogger;

@Keep
public class DBTEnterGameManagerImp implements DBTEnterGameManager {
    @Override
    public void onEnterGame(String gameName) {

        SdkLogger.logDebug("DBT-EnterGameManager", "DBTEnterGameManagerImp---onEnterGame---gameName:" + gameName);
        AdsManagerTemplate.getInstance().onEnterGame(gameName);
    }
}
