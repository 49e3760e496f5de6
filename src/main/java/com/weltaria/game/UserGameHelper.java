/*
 * Entry point through which ad code notifies the game; here the call is only logged.
 */
package com.weltaria.game;

import com.jh.utils.LogUtil;

/**
 * 广告侧通知游戏的入口
 */
public class UserGameHelper {

    /**
     * 结束大图广告时通知游戏；这个应用没有接游戏层，只记日志
     *
     * @param type 3 为用户点了关闭
     */
    public static void requestGameOverBigAdsCallback(int type) {
        LogUtil.LogDByDebug("requestGameOverBigAdsCallback type : " + type);
    }
}
