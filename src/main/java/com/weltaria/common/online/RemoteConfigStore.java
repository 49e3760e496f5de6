/*
 * Gives online parameters from the bundled online_params.properties, loaded once on first lookup.
 */
package com.weltaria.common.online;

import com.weltaria.common.UserApp;

import java.io.InputStream;
import java.util.Properties;

/**
 * 在线参数：随应用发布的 assets/online_params.properties，首次读取时加载；未配置的 key 返回 ""
 */
public class RemoteConfigStore {
    private static Properties params;

    /**
     * Synchronized so the first load happens once; the app must be created, as assets are opened
     * through UserApp.curApp().
     */
    public static synchronized String getRemoteConfig(String key) {
        if (params == null) {
            Properties loaded = new Properties();
            try (InputStream in = UserApp.curApp().getAssets().open("online_params.properties")) {
                loaded.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After any failure, including a missing file, the empty set is still cached, so every
            // key then gives "" and the file is not reread.
            params = loaded;
        }
        return params.getProperty(key, "");
    }
}
