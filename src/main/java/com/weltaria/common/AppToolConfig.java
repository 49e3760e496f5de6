package com.weltaria.common;

/**
 * Developer-tool settings of the app.
 */
public class AppToolConfig {

    /** Turns SdkLogger's debug log on whatever is stored or on the device. */
    public static boolean forceDebugLog = false;

    /**
     * Public and mutable, so a change to appInfo.name is seen by every reader.
     */
    public static AppInfo appInfo = new AppInfo();

    public static class AppInfo {
        public String name = "kxfbt";
    }
}
