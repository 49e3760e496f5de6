/*
 * Static shortcuts to the running app: its instance, build type, debuggable flag and debug
 * logging.
 */
package com.weltaria.common;

import android.content.pm.ApplicationInfo;

import com.weltaria.common.utils.SdkLogger;

public class UserAppHelper {

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    /**
     * This build is the game itself, not an SDK inside another app.
     */
    public static AppType getAppType() {
        return AppType.GAME;
    }

    public static boolean isDebugVersion() {
        UserApp app = UserApp.curApp();
        // False while the app is not yet created; otherwise true only when the manifest's
        // debuggable flag is set.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void LogD(String tag, String msg) {
        SdkLogger.logDebug(tag, msg);
    }
}
