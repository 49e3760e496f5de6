// Stand-in for the GDT ad SDK (com.qq.e), written for this project from its callers; see README "Stand-ins".
package com.qq.e.comm.managers;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the GDT ad SDK (com.qq.e.*) entry point: init gives this install a buyer id for
 * bid requests.
 */
public class GDTAdSdk {

    private static GDTAdSdk manager;

    private final String buyerId = UUID.randomUUID().toString();

    public static synchronized void init(Context context, String appId) {
        if (manager == null) {
            manager = new GDTAdSdk();
        }
    }

    /**
     * Null until init.
     */
    public static GDTAdSdk getGDTAdManger() {
        return manager;
    }

    public String getBuyerId() {
        return buyerId;
    }
}
