// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.usbx.kxfbt.standin.AdViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GroMore mediation SDK entry (com.bytedance.msdk). initialize loads the
 * mediation config (nothing to fetch here) on the main looper; callbacks registered before that
 * run once it has loaded.
 */
public class GMMediationAdSdk {

    private static boolean initialized;
    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static synchronized void initialize(Context context, GMAdConfig config) {
        if (initialized) {
            return;
        }
        initialized = true;
        AdViews.mainHandler().post(() -> {
            synchronized (GMMediationAdSdk.class) {
                configLoaded = true;
            }
            runCallbacks();
        });
    }

    public static synchronized boolean configLoadSuccess() {
        return configLoaded;
    }

    public static synchronized void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
        if (configLoaded) {
            AdViews.mainHandler().post(GMMediationAdSdk::runCallbacks);
        }
    }

    public static synchronized void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }

    private static void runCallbacks() {
        List<GMSettingConfigCallback> ready;
        synchronized (GMMediationAdSdk.class) {
            ready = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (GMSettingConfigCallback callback : ready) {
            callback.configLoad();
        }
    }
}
