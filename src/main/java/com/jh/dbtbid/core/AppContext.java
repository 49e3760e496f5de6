package com.jh.dbtbid.core;

import android.content.Context;

/**
 * The application context and configuration the bidding code shares.
 */
public class AppContext {

    private static Context sContext;

    public static void init(Context context) {
        // Keeping the application context means no Activity is held. A null argument throws
        // NullPointerException.
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until init is called.
        return sContext;
    }

    /**
     * Nothing in the bidding code reads the build type.
     */
    public static void setDebugBuild(boolean debugBuild) {
    }

    /**
     * The app hands no bidding configuration, so auctions and bidders run on their defaults.
     */
    public static String getConfiguration() {
        return null;
    }
}
